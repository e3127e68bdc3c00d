/*
 * Collects a code of up to six characters: text typed into codeInput is split into single
 * characters appended to codes, and the input is then emptied so it only ever holds the newest
 * keystrokes. The delete key removes the last character. After every change refreshCodes rebuilds
 * displayCodes, the list the grid adapter shows, padded with empty strings to six cells, and tells
 * the listener whether the code is complete. codes is the source of truth; displayCodes only
 * mirrors it for the six-column grid.
 */
package cn.com.valsavel.module.login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.login.adapter.SectionListAdapter;

import com.pelnevo.common.ui.SpacingItemDecoration;
import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeView extends RelativeLayout {
    /**
     * Holds exactly six entries after each refreshCodes: the typed characters followed by empty
     * strings.
     */
    private              List<String>                displayCodes;
    /**
     * Typed characters in order, never more than six.
     */
    private              List<String>                codes;
    private              EditText                    codeInput;
    private              Context                     context;
    private              RecyclerView                codeList;
    private              SectionListAdapter          adapter;
    private              InputMethodManager          inputMethodManager;
    private OnInputListener inputListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public interface OnInputListener {
        void onCodeComplete(String code);
        void onCodeIncomplete();
    }

    private void init() {
        displayCodes = new ArrayList<>();
        codes = new ArrayList<>();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.view_verify_code, this);
        bindViews(view);
        setupListeners();
    }

    private void bindViews(View view) {
        codeInput = view.findViewById(AppResourceIds.IdRes.et_code);
        codeList = findViewById(AppResourceIds.IdRes.rv_code);

        adapter = new SectionListAdapter(getContext(), displayCodes);
        // Six columns put all six cells in one row, matching the code length.
        codeList.setLayoutManager(new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false));
        codeList.addItemDecoration(new SpacingItemDecoration(6, DimenUtils.dpToPx(9.0F), false));
        codeList.setAdapter(adapter);

        // Fills the grid with six empty cells before any input; inputListener is still null here,
        // so no callback fires.
        refreshCodes();
    }

    private void setupListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing codeInput below runs this callback again with empty text; this early
                // return stops that second pass.
                if (s == null || s.length() <= 0) {
                    return;
                }

                String code = s.toString();
                if (!TextUtils.isEmpty(code)) {
                    // Characters past the sixth are dropped: with four stored and "123" pasted,
                    // only "1" and "2" are kept.
                    for (int i = 0; i < code.length(); i++) {
                        if (codes.size() < 6) {
                            codes.add(code.substring(i, i + 1));
                        }
                    }
                }
                refreshCodes();
                // Emptying the field means the next change holds only new characters, so none are
                // counted twice.
                codeInput.setText("");
            }
        });

        codeInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete is handled, so one press removes one character. With
                // nothing stored it returns false and the event goes on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                        refreshCodes();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void refreshCodes() {
        displayCodes.clear();
        displayCodes.addAll(codes);
        // With two characters stored, count is 6 - 2 = 4 empty strings, making six cells.
        int count = 6 - codes.size();
        for (int i = 0; i < count; i++) {
            displayCodes.add("");
        }
        adapter.notifyDataSetChanged();
        notifyInputListener();
    }

    private void notifyInputListener() {
        if (inputListener == null) {
            return;
        }
        // the code counts as complete at exactly six characters
        if (codes.size() == 6) {
            inputListener.onCodeComplete(getVerifyCode());
        } else {
            inputListener.onCodeIncomplete();
        }
    }

    public String getVerifyCode() {
        StringBuilder result = new StringBuilder();
        for (String code : codes) {
            result.append(code);
        }
        return result.toString();
    }

    public void setOnInputListener(OnInputListener listener) {
        this.inputListener = listener;
    }
}
