/*
 * A second IDeviceCheckItem row with the same reset, startChecking and setResult flow as the live
 * row but a different layout: the pending icon stays shown while the loading icon animates, type 3
 * hides the arrow icon in setCheckType, and a failure that cannot be repaired goes to the
 * listener's onError instead of being shown in the row. setState sets view visibility per state
 * and starts or stops the loading animation, and the checkType set in reset is what the repair
 * link reports.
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
import android.widget.TextView;

import cn.com.res.AppResourceIds.AnimRes;
import cn.com.res.AppResourceIds.DrawableRes;
import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.res.AppResourceIds.StringRes;
import cn.com.valsavel.module.main.bean.DeviceCheckResult;
import com.calnodor.span.SpanBuilder;

public class MeDeviceCheckItem extends LinearLayout implements IDeviceCheckItem {
    private Context context;
    private ImageView resultIcon;
    private ImageView spinnerIcon;
    private TextView titleText;
    private ImageView loadingIcon;
    private ImageView statusIcon;
    private TextView repairText;
    private ImageView arrowIcon;

    /**
     * The last loaded animation; unlike the live row it is not set to null on stop, so the
     * reference stays until the next start replaces it.
     */
    private Animation animation;

    private int checkType;


    private DeviceCheckResult result;

    private OnEventListener eventListener;

    public MeDeviceCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void bindViews(View view) {
        this.resultIcon = ((ImageView) findViewById(IdRes.meResultIcon));
        this.spinnerIcon = ((ImageView) findViewById(IdRes.mePendingIcon));
        this.titleText = ((TextView) findViewById(IdRes.titleText));
        this.loadingIcon = ((ImageView) findViewById(IdRes.meLoadingIcon));
        this.statusIcon = ((ImageView) findViewById(IdRes.statusIcon));
        this.repairText = ((TextView) findViewById(IdRes.meRepairText));
        this.arrowIcon = ((ImageView) findViewById(IdRes.indicatorIcon));
        // The loading icon starts hidden, and only STATE_CHECKING shows it.
        this.loadingIcon.setVisibility(View.GONE);

        // The layout's repair wording is set again wrapped in an UnderlineSpan so it reads as a
        // link.
        String str = this.repairText.getText().toString();
        SpanBuilder spanBuilder = new SpanBuilder();
        spanBuilder.appendSpan(str, new UnderlineSpan());
        this.repairText.setText(spanBuilder);
        this.repairText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the type from the last reset; with no listener the tap is ignored.
                if (MeDeviceCheckItem.this.eventListener != null) {
                    MeDeviceCheckItem.this.eventListener.onEvent(MeDeviceCheckItem.this.checkType);
                }
            }
        });

    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with attachToRoot true puts the children under this view, which is why
        // bindViews can find them on this.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.meDeviceCheckItem, this, true);
        bindViews(view);
    }

    private void startLoadingAnimation() {
        this.animation = AnimationUtils.loadAnimation(this.context, AnimRes.loading);
        this.loadingIcon.startAnimation(this.animation);
    }

    private void stopLoadingAnimation() {
        // clearAnimation always runs; cancel runs only once an animation has been started, and any
        // exception from it is printed and swallowed so the state change goes on.
        this.loadingIcon.clearAnimation();
        if (this.animation != null) {
            try {
                this.animation.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setCheckType(int type) {
        // Values outside 0 to 3 hit default and change nothing, leaving the previous type's icons,
        // title and arrow.
        switch (type) {
            default:
                break;
            case 0:
                this.resultIcon.setImageResource(DrawableRes.meResultIcon0);
                this.spinnerIcon.setImageResource(DrawableRes.mePendingIcon0);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle0));
                this.arrowIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.resultIcon.setImageResource(DrawableRes.meResultIcon1);
                this.spinnerIcon.setImageResource(DrawableRes.mePendingIcon1);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle1));
                this.arrowIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.resultIcon.setImageResource(DrawableRes.meResultIcon2);
                this.spinnerIcon.setImageResource(DrawableRes.mePendingIcon2);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle2));
                this.arrowIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.resultIcon.setImageResource(DrawableRes.meResultIcon3);
                this.spinnerIcon.setImageResource(DrawableRes.mePendingIcon3);
                this.titleText.setText(getContext().getString(StringRes.checkTypeTitle3));
                // Only type 3 hides the arrow, with GONE so it takes no space; resetting to any
                // other type shows it again.
                this.arrowIcon.setVisibility(View.GONE);
                break;

        }
    }

    private void setState(IDeviceCheckItem.CheckState state) {
        // Hidden first so every state begins with the loading icon off; only STATE_CHECKING turns
        // it back on.
        this.loadingIcon.setVisibility(View.GONE);
        switch (state) {
            case STATE_UNCHECK:
                this.spinnerIcon.setVisibility(View.VISIBLE);
                this.resultIcon.setVisibility(View.GONE);
                this.loadingIcon.setVisibility(View.GONE);
                this.statusIcon.setVisibility(View.GONE);
                this.repairText.setVisibility(View.INVISIBLE);
                stopLoadingAnimation();
                break;

            case STATE_CHECKING:
                // Unlike the live row, the pending icon stays visible during checking together
                // with the loading icon.
                this.spinnerIcon.setVisibility(View.VISIBLE);
                this.resultIcon.setVisibility(View.GONE);
                this.loadingIcon.setVisibility(View.VISIBLE);
                this.statusIcon.setVisibility(View.GONE);
                this.repairText.setVisibility(View.INVISIBLE);
                startLoadingAnimation();

                break;

            case STATE_FINISHED:
                this.spinnerIcon.setVisibility(View.GONE);
                this.resultIcon.setVisibility(View.VISIBLE);
                this.loadingIcon.setVisibility(View.GONE);
                this.statusIcon.setVisibility(View.VISIBLE);
                stopLoadingAnimation();
                // A null result returns here, leaving repairText as the previous state left it and
                // the status icon with its last image.
                if (this.result == null) {
                    return;
                }
                // isSuccess is tested first, so a successful result never shows the repair link
                // even when isRepairable is set.
                if (this.result.isSuccess) {
                    this.statusIcon.setImageResource(DrawableRes.meStatusSuccess);
                    this.repairText.setVisibility(View.INVISIBLE);
                } else if (this.result.isRepairable) {
                    this.statusIcon.setImageResource(DrawableRes.meStatusFail);
                    this.repairText.setVisibility(View.VISIBLE);
                } else {
                    this.statusIcon.setImageResource(DrawableRes.meStatusFail);
                    this.repairText.setVisibility(View.INVISIBLE);
                    // The message is not shown in the row but passed to the listener; with no
                    // listener it is dropped.
                    if (this.eventListener != null) {
                        this.eventListener.onError(this.result.errorMsg);
                    }
                }
                break;
        }

    }

    @Override
    public void reset(int type) {
        // Stored first so later repair taps report the new type.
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
        // Must come before setState, which reads result in STATE_FINISHED.
        this.result = result;
        setState(CheckState.STATE_FINISHED);
    }

    @Override
    public void startChecking() {
        setState(CheckState.STATE_CHECKING);
    }
}
