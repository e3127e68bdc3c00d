/*
 * Wraps one QuestionOverallBean, given at construction, and hands it back unchanged through
 * getBean; it has no setter.
 */
package cn.com.valsavel.module.task.c;

import cn.com.valsavel.module.task.bean.QuestionOverallBean;

public class QuestionOverallHolder {

    private QuestionOverallBean bean;

    public QuestionOverallHolder(QuestionOverallBean b){
        this.bean = b;
    }

    public QuestionOverallBean getBean(){
        return bean;
    }

}
