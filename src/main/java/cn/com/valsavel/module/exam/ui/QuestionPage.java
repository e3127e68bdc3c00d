package cn.com.valsavel.module.exam.ui;

/**
 * One page of the exam pager. The details screen asks the page on screen whether it holds an
 * answer, has it save that answer into its question bean, and hands it the seconds counted so far.
 */
public interface QuestionPage {
    boolean isAnswered();

    void saveAnswer();

    void setTime(int seconds);
}
