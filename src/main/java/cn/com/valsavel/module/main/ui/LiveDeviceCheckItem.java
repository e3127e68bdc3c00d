/*
 * Shows one device check row that moves through three states: reset(type) picks icons and title
 * for types 0 to 3 and shows the pending state, startChecking runs the loading animation, and
 * setResult stores a result and shows success, a tappable repair link or an inline error. All
 * three public calls go through setState, which sets the visibility of the child views for that
 * state and starts or stops the loading animation. The type stored by reset is read later by the
 * repair link's click handler and by setState, so reset must run first.
 */
package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.res.AppResourceIds.AnimRes;
import cn.com.res.AppResourceIds.DrawableRes;
import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.res.AppResourceIds.StringRes;
import cn.com.valsavel.module.main.bean.DeviceCheckResult;
import com.calnodor.span.SpanBuilder;

public class LiveDeviceCheckItem extends LinearLayout implements IDeviceCheckItem {
    private Context context;
    private ImageView resultIcon;
    private ImageView checkingIcon;
    private RelativeLayout checkingLayout;
    private ImageView loadingIcon;
    private ImageView typeIcon;
    private TextView titleText;
    private ImageView statusIcon;
    private TextView errorText;
    private TextView repairText;
    private ImageView stateIcon;
    private View divider;

    /**
     * The animation running on loadingIcon, or null after stopLoadingAnimation; a fresh one is
     * loaded on every start.
     */
    private Animation animation;

    /**
     * Set by reset; values 0 to 3 select icons and title, and 3 also hides the indicator icon.
     */
    private int checkType;

    private DeviceCheckResult result;

    private OnEventListener eventListener;

    public LiveDeviceCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Lookups run on this layout itself, which holds the children because init inflates with
     * attachToRoot true.
     */
    private void bindViews(View view) {
        this.resultIcon = ((ImageView) findViewById(IdRes.liveResultIcon));
        this.checkingIcon = ((ImageView) findViewById(IdRes.livePendingIcon));
        this.checkingLayout = ((RelativeLayout) findViewById(IdRes.checkingLayout));
        this.loadingIcon = ((ImageView) findViewById(IdRes.liveLoadingIcon));
        this.typeIcon = ((ImageView) findViewById(IdRes.liveTypeIcon));
        this.titleText = ((TextView) findViewById(IdRes.titleText));
        this.statusIcon = ((ImageView) findViewById(IdRes.statusIcon));
        this.errorText = ((TextView) findViewById(IdRes.errorText));
        this.repairText = ((TextView) findViewById(IdRes.liveRepairText));
        this.stateIcon = ((ImageView) findViewById(IdRes.indicatorIcon));
        this.divider = findViewById(IdRes.divider);
        // The repair wording comes from the layout and is set again wrapped in an UnderlineSpan,
        // so it reads as a link without changing the text.
        String str = this.repairText.getText().toString();
        SpanBuilder spanBuilder = new SpanBuilder();
        spanBuilder.appendSpan(str, new UnderlineSpan());
        this.repairText.setText(spanBuilder);
        this.repairText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the type this row was last reset to, so one listener shared by several
                // rows can tell which row asked for repair; with no listener the tap does nothing.
                if (LiveDeviceCheckItem.this.eventListener != null) {
                    LiveDeviceCheckItem.this.eventListener.onEvent(LiveDeviceCheckItem.this.checkType);
                }
            }
        });

    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // With attachToRoot true the layout's children go directly under this LinearLayout, so
        // bindViews can only find them after this call.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.liveDeviceCheckItem, this, true);
        bindViews(view);
    }

    private void startLoadingAnimation() {
        // Loads a new Animation on each call instead of reusing one.
        this.animation = AnimationUtils.loadAnimation(this.context, AnimRes.loading);
        this.loadingIcon.startAnimation(this.animation);
    }

    private void stopLoadingAnimation() {
        // clearAnimation detaches the animation from the view; cancel and null then release it,
        // and the null check makes a stop before any start harmless.
        this.loadingIcon.clearAnimation();
        if (this.animation != null) {
            this.animation.cancel();
            this.animation = null;
        }
    }

    private void setCheckType(int type) {
        // Types outside 0 to 3 match no case and leave the previous type's icons and title in
        // place.
        switch (type) {
            case 0:
                this.typeIcon.setImageResource(DrawableRes.liveTypeIcon0);
                this.checkingIcon.setImageResource(DrawableRes.livePendingIcon0);
                this.resultIcon.setImageResource(DrawableRes.liveResultIcon0);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle0));
                break;
            case 1:
                this.typeIcon.setImageResource(DrawableRes.liveTypeIcon1);
                this.checkingIcon.setImageResource(DrawableRes.livePendingIcon1);
                this.resultIcon.setImageResource(DrawableRes.liveResultIcon1);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle1));
                break;
            case 2:
                this.typeIcon.setImageResource(DrawableRes.liveTypeIcon2);
                this.checkingIcon.setImageResource(DrawableRes.livePendingIcon2);
                this.resultIcon.setImageResource(DrawableRes.liveResultIcon2);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle2));
                break;
            case 3:
                this.typeIcon.setImageResource(DrawableRes.liveTypeIcon3);
                this.checkingIcon.setImageResource(DrawableRes.livePendingIcon3);
                this.resultIcon.setImageResource(DrawableRes.liveResultIcon3);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle3));
                break;
        }
    }

    /**
     * Each case sets most views explicitly so the look does not depend on the previous state;
     * repairText uses INVISIBLE rather than GONE so it keeps its space when hidden.
     */
    private void setState(IDeviceCheckItem.CheckState state) {
        switch (state) {
            case STATE_UNCHECK:
                this.checkingIcon.setVisibility(View.VISIBLE);
                this.checkingLayout.setVisibility(View.GONE);
                this.resultIcon.setVisibility(View.GONE);
                this.statusIcon.setVisibility(View.GONE);
                this.errorText.setVisibility(View.GONE);
                this.repairText.setVisibility(View.INVISIBLE);
                this.stateIcon.setImageResource(DrawableRes.liveIndicatorIdle);
                this.divider.setVisibility(View.GONE);
                // Stopping here cancels an animation left running when reset interrupts a check.
                stopLoadingAnimation();
                break;
            case STATE_CHECKING:
                this.checkingIcon.setVisibility(View.GONE);
                this.checkingLayout.setVisibility(View.VISIBLE);
                this.resultIcon.setVisibility(View.GONE);
                this.statusIcon.setVisibility(View.GONE);
                this.errorText.setVisibility(View.GONE);
                this.repairText.setVisibility(View.INVISIBLE);
                this.stateIcon.setImageResource(DrawableRes.liveIndicatorIdle);
                this.divider.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                break;
            case STATE_FINISHED:
                this.checkingIcon.setVisibility(View.GONE);
                this.checkingLayout.setVisibility(View.GONE);
                this.resultIcon.setVisibility(View.VISIBLE);
                this.statusIcon.setVisibility(View.VISIBLE);
                this.stateIcon.setImageResource(DrawableRes.liveIndicatorDone);
                this.divider.setVisibility(View.VISIBLE);
                stopLoadingAnimation();
                // With no result the method returns here, so errorText and repairText keep their
                // earlier visibility and the type 3 indicator rule below is skipped.
                if (this.result == null) {
                    return;
                }
                // Success is tested first, so a result with both isSuccess and isRepairable true
                // shows the success icon and no repair link.
                if (this.result.isSuccess) {
                    this.statusIcon.setImageResource(DrawableRes.liveStatusSuccess);
                    this.errorText.setVisibility(View.GONE);
                    this.repairText.setVisibility(View.INVISIBLE);
                } else if (this.result.isRepairable) {
                    this.statusIcon.setImageResource(DrawableRes.liveStatusFail);
                    this.errorText.setVisibility(View.GONE);
                    this.repairText.setVisibility(View.VISIBLE);
                } else {
                    this.statusIcon.setImageResource(DrawableRes.liveStatusFail);
                    this.repairText.setVisibility(View.INVISIBLE);
                    this.errorText.setText(this.result.errorMsg);
                    this.errorText.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Type 3 hides the indicator with INVISIBLE, which keeps its space; this runs after the
        // switch, so it applies to every state except the early return above.
        if (this.checkType == 3) {
            this.stateIcon.setVisibility(View.INVISIBLE);
        } else {
            this.stateIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset(int type) {
        // checkType is stored before setState runs, because setState and the repair click handler
        // both read it.
        this.checkType = type;
        setCheckType(type);
        setState(CheckState.STATE_UNCHECK);
    }

    @Override
    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setResult(DeviceCheckResult result) {
        // The result must be stored before setState, which reads it in STATE_FINISHED; passing
        // null shows the finished icons but skips the success or failure display.
        this.result = result;
        setState(CheckState.STATE_FINISHED);
    }

    @Override
    public void startChecking() {
        // Any earlier result stays stored until the next setResult; only the views change.
        setState(CheckState.STATE_CHECKING);
    }
}
