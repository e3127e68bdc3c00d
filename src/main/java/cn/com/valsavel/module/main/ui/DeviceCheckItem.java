/*
 * A list-row view for one device check that shows one of four check kinds and moves through three
 * display states. The constructors inflate the row layout into the view itself and bind its
 * children. Callers first call showItem to pick the kind and reset to the unchecked state, then
 * startChecking to show the spinning loading icon, then setResult to show the outcome. setState
 * sets the visibility of nearly every child in each branch, so a state looks the same whatever
 * state came before it. A click on the underlined operation text passes the current checkType to
 * the registered listener.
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

import cn.com.valsavel.app.R;
import cn.com.valsavel.module.main.bean.DeviceCheckResult;

import com.calnodor.span.SpanBuilder;

public class DeviceCheckItem extends LinearLayout {

    private OnEventListener eventListener;

    private ImageView checkedIcon;
    private ImageView uncheckIcon;
    private RelativeLayout checkingLayout;
    private ImageView loadingIcon;
    private ImageView checkingIcon;
    private TextView contentText;
    private ImageView resultIcon;
    private TextView errorText;
    private TextView resultOpText;
    private ImageView linkIcon;
    private View divider;
    /**
     * Non-null only between startLoadingAnimation and the next stopLoadingAnimation, which treats
     * null as "nothing running".
     */
    private Animation loadingAnimation;
    /**
     * Set only by showItem and stays 0 until then, so a click that comes before showItem reports
     * 0.
     */
    private int checkType;
    /**
     * Last value given to setResult, and read only by the finished branch of setState.
     */
    private DeviceCheckResult checkResult;
    private Context context;

    public DeviceCheckItem(Context context) {
        super(context);
        init(context, null);
    }

    public DeviceCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeviceCheckItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor calls this, so each one inflates the layout and binds
     * the child views.
     */
    private void init(Context context, AttributeSet attr) {
        this.context = context;
        // With attachToRoot true, the layout's children are added under this LinearLayout, so the
        // findViewById calls in bindViews search this item's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.al_me_item_device_check, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        checkedIcon = findViewById(R.id.iv_icon_checked);
        uncheckIcon = findViewById(R.id.iv_icon_uncheck);
        checkingLayout = findViewById(R.id.ly_icon_checking);
        loadingIcon = findViewById(R.id.iv_icon_loading);
        checkingIcon = findViewById(R.id.iv_icon_checking);
        contentText = findViewById(R.id.txt_content);
        resultIcon = findViewById(R.id.iv_check_result);
        errorText = findViewById(R.id.tv_error_msg);
        resultOpText = findViewById(R.id.tv_result_op);
        linkIcon = findViewById(R.id.iv_link);
        divider = findViewById(R.id.view_divider);

        // The label keeps the text it has in the layout and is only rewrapped with an
        // UnderlineSpan, so it looks like a link.
        String underlineText = resultOpText.getText().toString();
        SpanBuilder sb = new SpanBuilder();
        sb.appendSpan(underlineText, new UnderlineSpan());
        resultOpText.setText(sb);

        resultOpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set at any point or never set.
                if (eventListener != null) {
                    eventListener.onItemClick(checkType);
                }
            }
        });
    }

    private void startLoadingAnimation() {
        // A fresh animation is loaded on each start and kept in the field so that
        // stopLoadingAnimation can cancel it.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.load_anim);
        loadingIcon.startAnimation(loadingAnimation);
    }

    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            // Clearing the field makes a second stop do nothing.
            loadingAnimation = null;
        }
    }

    // 0: network, 1: microphone, 2: speaker, 3: camera
    private void setCheckType(int position) {
        // A position outside 0..3 matches no case and leaves the icons and label as they were.
        switch (position) {
            case 0:
                checkingIcon.setImageResource(R.drawable.al_de_ic_net_checking);
                uncheckIcon.setImageResource(R.drawable.al_de_ic_net_uncheck);
                checkedIcon.setImageResource(R.drawable.al_de_ic_net_checked);
                contentText.setText(getContext().getString(R.string.al_device_net_work));
                break;
            case 1:
                checkingIcon.setImageResource(R.drawable.al_de_ic_mic_checking);
                uncheckIcon.setImageResource(R.drawable.al_de_ic_mic_uncheck);
                checkedIcon.setImageResource(R.drawable.al_de_ic_mic_checked);
                contentText.setText(getContext().getString(R.string.al_device_microphone));
                break;
            case 2:
                checkingIcon.setImageResource(R.drawable.al_de_ic_speaker_checking);
                uncheckIcon.setImageResource(R.drawable.al_de_ic_speaker_uncheck);
                checkedIcon.setImageResource(R.drawable.al_de_ic_speaker_checked);
                contentText.setText(getContext().getString(R.string.al_device_speaker));
                break;
            case 3:
                checkingIcon.setImageResource(R.drawable.al_de_ic_camera_checking);
                uncheckIcon.setImageResource(R.drawable.al_de_ic_camera_uncheck);
                checkedIcon.setImageResource(R.drawable.al_de_ic_camera_checked);
                contentText.setText(getContext().getString(R.string.al_device_camera));
                break;

        }
    }

    // 0: not checked yet, 1: checking, 2: check finished
    private void setState(int state) {
        // Any other state value changes nothing here but still reaches the camera check below.
        switch (state) {
            case 0:
                uncheckIcon.setVisibility(View.VISIBLE);
                checkingLayout.setVisibility(View.GONE);
                checkedIcon.setVisibility(View.GONE);
                resultIcon.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the text's space in the layout, so the row does
                // not reflow when the text appears after a result.
                resultOpText.setVisibility(View.INVISIBLE);
                linkIcon.setImageResource(R.drawable.al_de_ic_link_gray);
                divider.setVisibility(View.GONE);
                stopLoadingAnimation();
                break;
            case 1:
                uncheckIcon.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.VISIBLE);
                checkedIcon.setVisibility(View.GONE);
                resultIcon.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                resultOpText.setVisibility(View.INVISIBLE);
                linkIcon.setImageResource(R.drawable.al_de_ic_link_gray);
                divider.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                break;
            case 2:
                uncheckIcon.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.GONE);
                checkedIcon.setVisibility(View.VISIBLE);
                resultIcon.setVisibility(View.VISIBLE);
                linkIcon.setImageResource(R.drawable.al_de_ic_link_green);
                divider.setVisibility(View.VISIBLE);
                stopLoadingAnimation();
                // With no result set, the finished state shows the checked and result icons but
                // leaves errorText and resultOpText as they were, and this return also skips the
                // camera link rule below.
                if (checkResult == null) {
                    return;
                }

                // isSuccess takes precedence over isRepairable. Only a failure that is repairable
                // shows the clickable operation text. Any other failure shows errorMsg instead.
                if (checkResult.isSuccess) {
                    resultIcon.setImageResource(R.drawable.al_de_ic_ok);
                    errorText.setVisibility(View.GONE);
                    resultOpText.setVisibility(View.INVISIBLE);
                } else if (checkResult.isRepairable) {
                    resultIcon.setImageResource(R.drawable.al_de_ic_failed);
                    errorText.setVisibility(View.GONE);
                    resultOpText.setVisibility(View.VISIBLE);
                } else {
                    resultIcon.setImageResource(R.drawable.al_de_ic_failed);
                    resultOpText.setVisibility(View.INVISIBLE);
                    // errorMsg is shown as given, and the text is set before the view is made
                    // visible.
                    errorText.setText(checkResult.errorMsg);
                    errorText.setVisibility(View.VISIBLE);
                }

                break;
        }

        // the camera item shows no link icon
        if (checkType == 3) {
            // Nothing in this class sets the link icon back to visible once it has been hidden
            // here.
            linkIcon.setVisibility(INVISIBLE);
        }
    }

    public void startChecking() {
        // checkType is left as it is, so the icons match the check only if showItem ran first.
        setState(1);
    }

    public void showItem(int checkType) {
        // checkType is stored before setState so that the camera rule in setState sees the new
        // kind. For example, showItem(3) loads the camera icons and label, shows the unchecked
        // state and hides the link icon.
        this.checkType = checkType;
        setCheckType(checkType);
        setState(0);
    }

    public interface OnEventListener {
        void onItemClick(int checkType);
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setResult(DeviceCheckResult checkResult) {
        // The field is stored before setState(2) because that branch reads it. Passing null shows
        // the finished icons with no outcome detail.
        this.checkResult = checkResult;
        setState(2);
    }
}
