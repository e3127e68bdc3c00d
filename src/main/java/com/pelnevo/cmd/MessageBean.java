/*
 * A SuperSender whose only state is one LoginMsg, created with fixed command and request values
 * when the bean is built.
 */
package com.pelnevo.cmd;

import com.pelnevo.easysocket.entity.basemsg.SuperSender;

import java.io.Serializable;

public class MessageBean extends SuperSender {

    private LoginMsg LoginMsg;

    public MessageBean(){
        // Created in the constructor, so the field is set on every instance.
        LoginMsg=new LoginMsg();
    }
    /**
     * Non-static inner class, so each instance needs an enclosing MessageBean.
     */
    public class LoginMsg implements Serializable{

        public String cmd;
        public String req;

        public LoginMsg() {
            this.cmd="777";
            this.req = "小组2";
        }

        public String getCmd() {
            return cmd;
        }

        public String getReq() {
            return req;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setReq(String req) {
            this.req = req;
        }
    }
}
