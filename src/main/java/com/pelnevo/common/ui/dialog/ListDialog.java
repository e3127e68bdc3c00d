/*
 * A dialog that shows a vertical RecyclerView list under an optional title, with up to two
 * buttons. The constructor inflates the layout and wires the buttons at once. Setters only store
 * the title, button texts, listeners and adapter. show applies these through updateViews each time
 * it is called, so values changed between shows take effect.
 */
package com.pelnevo.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.ui.list.StringListAdapter;
import com.pelnevo.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {

    private RecyclerView recyclerView;
    private TextView titleView, confirmButton, cancelButton;
    private View divider;
    private String title;
    private RecyclerView.Adapter adapter;
    private List<String> items = new ArrayList<>();
    private View.OnClickListener positiveListener, negativeListener;
    private Context context;
    private String confirmText, cancelText;
    public ListDialog(Context context) {
        this(context, AppResources.Styles.dialogTheme);
    }

    public ListDialog(Context context, int theme) {
        super(context, AppResources.Styles.dialogTheme);
        this.context = context;
        initView();
    }

    /**
     * Called from the constructor, so every view exists before any setter runs. Width is 80% of
     * the screen; for example, 1080 pixels gives 864.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(AppResources.Layouts.listDialog, null);
        setContentView(mainView);
        titleView = findViewById(AppResources.Ids.title);
        recyclerView = findViewById(AppResources.Ids.recyclerView);
        confirmButton = findViewById(AppResources.Ids.confirm);
        cancelButton = findViewById(AppResources.Ids.cancel);
        divider = findViewById(AppResources.Ids.divider);
        // The default adapter wraps items, which starts empty. setAdapter can replace it before
        // show.
        adapter = new StringListAdapter(getContext(), items);

        // Each button dismisses the dialog first, then calls its listener if one was given.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (AppUtils.getScreenWidth(context) * 0.8);
        dialogWindow.setAttributes(params);
    }

    /**
     * Takes effect at the next show, when updateViews attaches it. Passing null makes updateViews
     * fall back to a new StringListAdapter over items.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.cancelText = text;
        this.negativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.confirmText = text;
        this.positiveListener = listener;
    }

    /**
     * Runs on every show and sets a fresh LinearLayoutManager each time. A null or empty title or
     * button text hides that view.
     */
    public void updateViews() {
        if (adapter == null) {
            adapter = new StringListAdapter(getContext(), items);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }


        // The divider appears only when both buttons are shown. For example, with only confirm
        // text set it is hidden.
        divider.setVisibility((TextUtils.isEmpty(confirmText) || TextUtils.isEmpty(cancelText)) ? View.GONE : View.VISIBLE);
    }


    @Override
    public void show() {
        updateViews();
        super.show();
    }
}
