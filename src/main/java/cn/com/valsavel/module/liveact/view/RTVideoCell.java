package cn.com.valsavel.module.liveact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevo.common.utils.DimenUtils;
import com.valvirex.sdk.otf.VideoInfo;

/**
 * Render cell of one XY video in the live layout. It keeps the layout info of the video it shows
 * and draws a black frame on each render request; the XY SDK here carries no media, so there are
 * no video frames to draw. While the video is off, the status text is drawn in the middle.
 */
public class RTVideoCell extends View {

    private VideoInfo layoutInfo;
    private boolean muteAudio;
    private boolean videoOff;
    private String statusText;
    private Paint textPaint;

    public RTVideoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimenUtils.dpToPx(14.0F));
    }

    /**
     * The video this cell shows; the next render draws it.
     */
    public void setLayoutInfo(VideoInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
        invalidate();
    }

    /**
     * Called by the render loop about 15 times a second while the cell is visible.
     */
    public void requestRender() {
        invalidate();
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    /**
     * videoOff true draws the text, such as "camera closed", over the frame; false clears it.
     */
    public void setVideoStatus(boolean videoOff, String statusText) {
        this.videoOff = videoOff;
        this.statusText = statusText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        if (videoOff && !TextUtils.isEmpty(statusText)) {
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(statusText, getWidth() / 2f, y, textPaint);
        }
    }
}
