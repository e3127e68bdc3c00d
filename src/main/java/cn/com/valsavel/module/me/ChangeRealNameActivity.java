/*
 * Edits the user's real name. The field is prefilled from the saved user. Save checks for empty
 * input, a trimmed length over 30 and emoji, then sends only a "name" field through updateUserInfo
 * for the current user id. On success it stores the returned user, posts RealNameChangedEvent and
 * closes without a toast; on error it shows the server message and stays open.
 */
package cn.com.valsavel.module.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.misc.RealNameChangedEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.RegexValidator;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;

import com.pelnevo.common.ui.CommonTitleBar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改真实姓名的页面
 */
public class ChangeRealNameActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private EditText nameInput;
    private View saveButton;

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(IdRes.title_bar);
        nameInput = (EditText) findViewById(IdRes.et_real_name);
        saveButton = findViewById(IdRes.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRealName();
            }
        });
        // The prefill comes from the saved user object, not from the UserSession instance that the
        // nickname page reads.
        UserBean userBean = UserSession.getSavedUser();
        nameInput.setText(userBean.getName());
    }

    private void saveRealName() {
        String name = nameInput.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast(getString(StringRes.real_name_empty));
            return;
        }
        // The limit applies after trimming: 30 characters pass and 31 are rejected; there is no
        // minimum beyond being non-empty.
        if (name.length() > 30) {
            showToast(getString(StringRes.real_name_too_long));
            return;
        }
        if (RegexValidator.containsEmoji(name)) {
            showToast(getString(StringRes.text_contains_emoji));
            return;
        }
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);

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
                        // The user is saved before the event is posted, so subscribers that read
                        // the session get the updated name.
                        UserSession.saveUser(result);
                        EventBus.getDefault().post(new RealNameChangedEvent());
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_change_real_name);
        initViews();
        setPageName("修改真实姓名");
    }
}
