package cn.com.valsavel.module.exam.bean;

/**
 * How the exam pages are opened: EIDT to answer the exam, VIEW to look at the submitted answers.
 */
public enum ExamState {
    EIDT,
    VIEW
}
