package cn.com.valsavel.module.preview.event;

/**
 * EventBus event: a preview was completed, so lesson screens that show preview status reload.
 * Carries no data.
 */
public class PreviewSuccess {

}
