/*
 * Shows the signed-in user's profile and lets them change it, either in place (sex, birthday) or
 * by opening another screen (avatar, real name, email, phone). onCreate draws right away from the
 * user cached in the session, then fetches the current user from the server and draws again.
 * In-place edits go through updateUserInfo, which sends only the changed fields, saves the user
 * the server returns into the session and redraws. mUser is the state that refreshUserInfo reads,
 * so every path sets it before calling refreshUserInfo. EventBus events from the other edit
 * screens trigger a redraw from the session.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.app.res.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.ChangeAvatarActivity;
import cn.com.valsavel.module.main.misc.AvatarChangedEvent;
import cn.com.valsavel.module.main.misc.RealNameChangedEvent;
import cn.com.valsavel.module.main.ui.SettingRowItem;
import cn.com.valsavel.module.me.bean.DateBean;
import cn.com.valsavel.module.me.bean.SexBean;
import cn.com.valsavel.module.me.organization.SexAdapter;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.DatePickerDialog;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.IntentUtils;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.ui.dialog.ListDialog;
import com.pelnevo.common.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * One listener serves every clickable row; onClick tells them apart by comparing the clicked view
 * with the bound fields by identity.
 */
public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private ImageView avatarView;
    private TextView idView;
    private SettingRowItem realNameItem;
    private View copyIdRow;
    private SettingRowItem sexItem;
    private SettingRowItem birthdayItem;
    private SettingRowItem emailItem;
    private SettingRowItem phoneItem;
    private SettingRowItem regionItem;
    private LinearLayout logoutLayout;

    /**
     * The user on screen. refreshUserInfo reads it with no null check, so it must hold a user
     * before any redraw.
     */
    private UserBean mUser;

    /**
     * Maps a server sex key to its label. Null, or any key other than "MAN" and "WOMAN" (for
     * example "UNKNOWN"), gets the other-sex label.
     */
    private String getSexText(String sex) {
        if ("MAN".equals(sex)) {
            return getString(R.string.man);
        } else if ("WOMAN".equals(sex)) {
            return getString(R.string.woman);
        } else {
            return getString(R.string.other_sex);
        }
    }

    /**
     * Must run after setContentView, because every lookup searches the current layout.
     */
    private void bindViews() {
        backView = findViewById(R.id.back_view);
        avatarView = findViewById(R.id.avatar_view);
        idView = findViewById(R.id.id_view);
        copyIdRow = findViewById(R.id.copy_id_row);
        realNameItem = findViewById(R.id.real_name_row);
        sexItem = findViewById(R.id.sex_row);
        birthdayItem = findViewById(R.id.birthday_row);
        emailItem = findViewById(R.id.email_row);
        phoneItem = findViewById(R.id.phone_row);
        regionItem = findViewById(R.id.region_row);
        logoutLayout = findViewById(R.id.logout_layout);

        backView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        copyIdRow.setOnClickListener(this);

        realNameItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    /**
     * Last known birthday. It is set from a confirmed picker date or parsed from the server value
     * in refreshUserInfo, and it is handed to the picker as its starting selection.
     */
    private DateBean birthday;
    /**
     * A null date is ignored. Otherwise the date becomes the millis at the start of that day,
     * which are formatted as an ISO UTC string and sent as the single "birthday" field.
     */
    private void updateBirthday(DateBean date) {
        if (date == null) {
            return;
        }
        // Stored before the request is sent, so the field holds the new date even if the server
        // rejects it.
        birthday = date;
        long time = TimeUtils.dateStartMillis(
                birthday.getYear(),
                birthday.getMonth(),
                birthday.getDay()
        );
        String timeStr = TimeUtils.formatIsoUtc(time);
        HashMap<String, Object> params = new HashMap<>();
        params.put("birthday", timeStr);
        updateUserInfo(params);
    }

    private SexBean sex;
    /**
     * Expects a non-null SexBean; only its key (for example "WOMAN") is sent to the server.
     */
    private void updateSex(SexBean sex2) {
        this.sex = sex2;
        HashMap<String, Object> map = new HashMap<>();
        map.put("sex", this.sex.getKey());
        updateUserInfo(map);
    }

    /**
     * Partial update for the session user's id. On success the returned user replaces both the
     * session copy and mUser before the redraw. On error the rows keep their old values and the
     * error goes to handleError.
     */
    private void updateUserInfo(HashMap<String, Object> params) {
        showLoading();
        ServiceFactory.getAiAccountService().updateUserInfo(UserSession.getInstance().getUserId(), params).enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onSuccess(UserBean userBean) {
                UserSession.saveUser(userBean);
                mUser = userBean;
                refreshUserInfo();
                hideLoading();
            }

            @Override
            protected void onError(ErrorCode error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    /**
     * Redraws every row from mUser. The avatar is the exception: its URL comes from the session,
     * not from mUser.
     */
    private void refreshUserInfo() {
        ImageLoader.loadWithPlaceholder(
                activity,
                UserSession.getInstance().getAvatarUrl(),
                R.drawable.icon_default_avatar,
                avatarView
        );
        // An empty username still leaves the prefix, so the label reads just "ID:".
        String un = mUser.getUsername();
        if (StringUtils.isEmpty(un)) {
            un = "";
        }
        idView.setText("ID:" + un);
        realNameItem.setSummaryText(
                StringUtils.isEmpty(mUser.getName())
                        ? getString(R.string.not_set)
                        : mUser.getName()
        );
        sexItem.setSummaryText(getSexText(mUser.getSex()));

        if (StringUtils.isEmpty(mUser.getBirthday())) {
            birthdayItem.setSummaryText(getString(R.string.not_set));
        } else {
            // The server value is parsed as GMT and then read through a default (local) Calendar.
            // The stored DateBean and the shown date are therefore local calendar dates, and the
            // month is Calendar's zero-based value.
            long time = TimeUtils.parseGmtTime(mUser.getBirthday());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            birthday = new DateBean(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            birthdayItem.setSummaryText(
                    TimeUtils.formatLocal(time, "yyyy-MM-dd")
            );
        }

        // An unbound email or phone shows the "not bound" text in the highlight color. A bound one
        // shows the value in the normal color. Both branches set the color, so a reused row never
        // keeps the wrong color.
        if (StringUtils.isEmpty(mUser.getEmail())) {
            emailItem.setSummaryText(getString(R.string.not_bind));
            emailItem.setSummaryTextColor(getResources().getColor(R.color.text_highlight));
        } else {
            emailItem.setSummaryText(mUser.getEmail());
            emailItem.setSummaryTextColor(getResources().getColor(R.color.text_normal));
        }

        if (StringUtils.isEmpty(mUser.getMobile())) {
            phoneItem.setSummaryText(getString(R.string.not_bind));
            phoneItem.setSummaryTextColor(getResources().getColor(R.color.text_highlight));
        } else {
            phoneItem.setSummaryText(mUser.getMobile());
            phoneItem.setSummaryTextColor(getResources().getColor(R.color.text_normal));
        }

        // With no region the row is blanked. Otherwise the Chinese or the default name is chosen
        // by the current language.
        if (mUser.getRegion() == null) {
            regionItem.setSummaryText("");
        } else {
            if (LanguageHelper.isChinese()) {
                regionItem.setSummaryText(mUser.getRegion().getName_zh());
            } else {
                regionItem.setSummaryText(mUser.getRegion().getName());
            }
        }
    }

    /**
     * Fetches the current user from the server. A null result only hides the loading indicator and
     * leaves the cached view as it was.
     */
    private void loadUserInfo() {
        showLoading();
        AccountUtils.loadCurrentUser(new AccountUtils.Callback2<UserBean>() {
            @Override
            public void onSuccess2(UserBean userBean) {
                hideLoading();
                if (userBean != null) {
                    UserSession.saveUser(userBean);
                    mUser = userBean;
                    refreshUserInfo();
                }
            }

            @Override
            public void onError3(ErrorCode error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    /**
     * Clears app state, then starts login with NEW_TASK and CLEAR_TASK. This removes every
     * activity in the task, so Back cannot return to this screen.
     */
    private void logout() {
        IntentUtils.clearAppState(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    /**
     * Created lazily on first use and then reused; the confirm listener is attached only at
     * creation.
     */
    private DatePickerDialog datePicker;
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this);
            datePicker.setOnDateConfirmListener(new DatePickerDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirm(DateBean date) {
                    updateBirthday(date);
                }
            });
        }
        // Passes the current birthday, which is still null if the user has none and none was
        // picked.
        datePicker.setSelectedDate(birthday);
    }

    /**
     * A new dialog and option list are built on every call.
     */
    private void showSexPicker() {
        final ListDialog dialog = new ListDialog(activity);

        dialog.setTitleText(getString(R.string.select_sex));
        dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The keys match the ones getSexText recognises, and the list order fixes which position
        // maps to which key.
        final List<SexBean> sexes = new ArrayList<>();
        sexes.add(new SexBean("MAN", getString(R.string.man)));
        sexes.add(new SexBean("WOMAN", getString(R.string.woman)));
        sexes.add(new SexBean("UNKNOWN", getString(R.string.other_sex)));

        SexAdapter adapter = new SexAdapter(activity, sexes);
        adapter.setListener(new SexAdapter.OnSexClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list that backs the adapter. The dialog closes
                // only after the update request has been started.
                updateSex(sexes.get(position));
                dialog.dismiss();
            }
        });

        dialog.setAdapter(adapter);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Branches that act in place return early. Navigation branches only set intent, and the
        // shared startActivity at the end launches it.
        Intent intent = null;
        if (view == backView) {
            finish();
        } else if (view == avatarView) {
            intent = new Intent(this, ChangeAvatarActivity.class);
        } else if (view == copyIdRow) {
            // Copies the raw username, without the "ID:" prefix shown on screen.
            IntentUtils.copyToClipboard(getString(R.string.id), mUser.getUsername());
            showToast(getString(R.string.copied));
            return;
        } else if (view == realNameItem) {
            intent = new Intent(this, ChangeRealNameActivity.class);
        } else if (view == sexItem) {
            showSexPicker();
            return;
        } else if (view == birthdayItem) {
            showDatePicker();
            return;
        } else if (view == emailItem) {
            intent = new Intent(this, BindEmailActivity.class);
        } else if (view == phoneItem) {
            intent = new Intent(this, BindPhoneActivity.class);
        } else if (view == regionItem) {

        } else if (view == logoutLayout) {
            // Logout runs only from the confirm button; cancel passes no listener.
            new MessageDialog.Builder(activity)
                    .setTitleText(getString(R.string.confirm_logout))
                    .setMessage(getString(R.string.confirm_logout_msg))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            logout();
                        }
                    })
                    .build()
                    .show();
            return;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The order matters: the layout must exist before bindViews, and mUser must be set before the
     * first refreshUserInfo. The server fetch then overwrites that first draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        mUser = UserSession.getSavedUser();
        bindViews();
        refreshUserInfo();
        loadUserInfo();
    }

    /**
     * A RealNameChangedEvent reloads the whole user from the session. An AvatarChangedEvent reloads
     * only the avatar.
     */
    @Override
    /* EventBus */
    @Subscribe
    public void onEventMainThread(Object event) {
        // Because the parameter type is Object, EventBus delivers every posted event here. Types
        // other than these two fall through with no effect.
        if (event instanceof RealNameChangedEvent) {
            mUser = UserSession.getSavedUser();
            refreshUserInfo();
        } else if (event instanceof AvatarChangedEvent) {
            // mUser is left unchanged here; only the image is reloaded from the session's avatar
            // URL.
            ImageLoader.loadWithPlaceholder(
                    activity,
                    UserSession.getInstance().getAvatarUrl(),
                    R.drawable.icon_default_avatar,
                    avatarView
            );
        }
    }
}
