/*
 * Builds a labelled text field from an inflated layout and XML attributes: a hint, a floating
 * label, an optional clear icon and an underline. Attributes are read first, then the layout is
 * inflated and its views bound, and last the listeners tie them together. While the text is empty
 * the label is invisible, the text is smaller and the icon hidden; once text appears the label
 * shows, the text grows and the icon, if configured, appears and clears the field when tapped.
 * Focus changes only recolour the underline.
 */
package cn.com.valsavel.module.login.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;

import com.pelnevo.common.utils.DimenUtils;

public class LngEditText extends FrameLayout {
    private TextView labelView;
    private EditText editText;
    private ImageView iconView;
    private View underlineView;
    private String hint = "";
    private String labelText = "";
    private Drawable iconDrawable;
    private int iconSize;

    public LngEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes, hint and label stay empty strings and no drawable is set, so the
        // icon never shows.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.LngEditText);
            hint = typedArray.getString(AppResourceIds.StyleableRes.LngEditText_hint);
            labelText = typedArray.getString(AppResourceIds.StyleableRes.LngEditText_label);
            iconDrawable = typedArray.getDrawable(AppResourceIds.StyleableRes.LngEditText_icon);
            iconSize = typedArray.getDimensionPixelOffset(AppResourceIds.StyleableRes.LngEditText_iconSize, 0);
            typedArray.recycle();
        }

        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.view_lng_edit_text, this);
        labelView = findViewById(AppResourceIds.IdRes.tv_label);
        editText = findViewById(AppResourceIds.IdRes.et_content);
        iconView = findViewById(AppResourceIds.IdRes.iv_icon);
        underlineView = findViewById(AppResourceIds.IdRes.view_line);

        editText.setHint(hint);
        labelView.setText(labelText);

        iconView.setVisibility(View.GONE);
        // The icon is used only when both a drawable and a positive iconSize are given. Its box is
        // iconSize plus the padding on each side: with iconSize 48 px and a padding of 36 px, the
        // view is 48 + 72 = 120 px square.
        if (iconDrawable != null && iconSize > 0) {
            int padding = DimenUtils.dpToPx(12.0F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
            layoutParams.width = iconSize + padding * 2;
            layoutParams.height = iconSize + padding * 2;
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setLayoutParams(layoutParams);
            iconView.setImageDrawable(iconDrawable);
        }
        // The label starts hidden to match the empty field; the text watcher toggles it from then
        // on.
        labelView.setVisibility(View.INVISIBLE);

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which hides the label and the icon again.
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                underlineView.setBackgroundColor(hasFocus ? getResources().getColor(AppResourceIds.ColorRes.line_focused) : getResources().getColor(AppResourceIds.ColorRes.line_normal));
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // beforeTextChanged has already set size 16, so an empty result is dropped back to
                // 13 here.
                if (TextUtils.isEmpty(s)) {
                    labelView.setVisibility(View.INVISIBLE);
                    editText.setTextSize(13);
                    setIconVisible(false);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                    editText.setTextSize(16);
                    setIconVisible(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editText.setTextSize(16);
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses the same check as init, so an icon that was never configured stays GONE whatever the
     * text.
     */
    private void setIconVisible(boolean visible) {
        if (iconDrawable != null && iconSize > 0) {
            iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Returns the text without leading and trailing whitespace; getEditText gives the raw content.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }
}
