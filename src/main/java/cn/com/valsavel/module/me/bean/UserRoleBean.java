/*
 * Pairs a long user_id with a list of long role ids. role_id_list starts as an empty ArrayList, so
 * it is non-null until the setter stores another reference.
 */
package cn.com.valsavel.module.me.bean;

import java.util.ArrayList;
import java.util.List;

public class UserRoleBean {
    private long user_id;
    private List<Long> role_id_list = new ArrayList<>();

    public List<Long> getRole_id_list() {
        return role_id_list;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setRole_id_list(List<Long> role_id_list) {
        this.role_id_list = role_id_list;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
