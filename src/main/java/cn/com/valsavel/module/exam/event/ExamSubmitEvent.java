package cn.com.valsavel.module.exam.event;

/**
 * EventBus event: the answers of an exam were submitted, which finishes the exam, so it also
 * counts as an ExamFinishSuccess. Carries no data.
 */
public class ExamSubmitEvent extends ExamFinishSuccess {

}
