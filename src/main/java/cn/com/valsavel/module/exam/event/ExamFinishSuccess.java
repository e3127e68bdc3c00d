package cn.com.valsavel.module.exam.event;

/**
 * EventBus event: an exam was finished, so lesson screens that show exam status reload. Carries
 * no data.
 */
public class ExamFinishSuccess {

}
