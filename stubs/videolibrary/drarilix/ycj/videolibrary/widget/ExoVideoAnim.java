package drarilix.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's ExoVideoAnim (renamed drarilix.ycj.videolibrary,
 * not served): a small "playing" animation, a row of bars that rise and fall, one colour each.
 */
public class ExoVideoAnim extends View {

    private static final long PERIOD_MS = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.WHITE, Color.WHITE, Color.WHITE};

    public ExoVideoAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One bar per colour, left to right.
     */
    public void setColors(int[] colors) {
        this.colors = colors.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = colors.length;
        if (count == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        float barWidth = slot * 0.6f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < count; i++) {
            // Each bar runs the same wave, a third of a period behind the one before it.
            double phase = 2 * Math.PI * ((now + i * PERIOD_MS / 3) % PERIOD_MS) / PERIOD_MS;
            float level = 0.3f + 0.7f * (float) (0.5 + 0.5 * Math.sin(phase));
            float left = i * slot + (slot - barWidth) / 2;
            paint.setColor(colors[i]);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
