/*
 * Edits the user's nickname. initViews prefills the field from the session, shows an inline hint
 * while the text contains emoji, and wires the save button to saveNickname. saveNickname rejects
 * empty, too short or too long, and emoji input with toasts. It then sends only a "nickname" field
 * through updateUserInfo for the current user id. On success it stores the returned user, posts
 * NickNameChangedEvent and closes; on error it shows the server message and stays open.
 */
package cn.com.valsavel.module.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.misc.NickNameChangedEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.RegexValidator;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;

import com.pelnevo.common.ui.CommonTitleBar;

import java.util.HashMap;

/**
 * 修改昵称的页面
 */
public class ChangeNickNameActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private EditText nicknameInput;
    private View saveButton;
    private ViewGroup invalidHintLayout;

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(IdRes.title_bar);
        nicknameInput = (EditText) findViewById(IdRes.et_nickname);

        invalidHintLayout = (ViewGroup) findViewById(IdRes.layout_nickname_invalid);
        saveButton = findViewById(IdRes.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
        // The hint starts hidden; afterTextChanged then shows or hides it on every edit.
        invalidHintLayout.setVisibility(View.INVISIBLE);

        // The initial text is set before the watcher is attached, so the prefilled nickname is not
        // checked for emoji until the user edits it.
        nicknameInput.setText(UserSession.getInstance().getNickName());
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0 && RegexValidator.containsEmoji(s.toString())) {
                    invalidHintLayout.setVisibility(View.VISIBLE);
                } else {
                    invalidHintLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void saveNickname() {
        String nickname = nicknameInput.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            showToast(getString(StringRes.nickname_empty));
            return;
        }
        // Length is counted on the trimmed string in Java chars: "ab" (2) passes, while "a" (1) or
        // a 13-char name is rejected.
        if (nickname.length() > 12 || nickname.length() < 2) {
            showToast(getString(StringRes.nickname_length_invalid));
            return;
        }
        // Emoji are checked again at save time, because the inline hint only warns and never
        // blocks the button.
        if (RegexValidator.containsEmoji(nickname)) {
            showToast(getString(StringRes.text_contains_emoji));
            return;
        }
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("nickname", nickname);

        ServiceFactory.getAiAccountService()
                .updateUserInfo(UserSession.getInstance().getUserId(), map)
                .enqueue(new ValsaVelCallBack<UserBean>() {
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        showToast(errorCode.getMessage());
                    }

                    @Override
                    protected void onSuccess(UserBean result) {
                        hideLoading();
                        showToast(getString(StringRes.nickname_changed));
                        // The session is updated from the response before the event is posted, so
                        // subscribers that read UserSession see the new nickname.
                        UserSession.saveUser(result);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NickNameChangedEvent());
                        finish();
                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_change_nickname);
        initViews();
        setPageName("修改昵称");
    }
}
