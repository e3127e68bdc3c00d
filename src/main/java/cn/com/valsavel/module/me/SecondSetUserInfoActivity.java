/*
 * Second step of profile setup: it takes the name, nickname and sex passed in the launching
 * Intent, lets the user pick a birthday and a region, and sends all five to the account service.
 * initViews pre-fills birthday and region from the saved user, or loads a default region
 * asynchronously if none is saved. Region picks come back through onActivityResult under request
 * code 100, and birthday picks come through the date picker listener. Both paths go through
 * setRegion and setBirthDate, which hold the state that submitUserInfo reads. A successful save
 * stores the returned user, opens the main tabs and closes this screen.
 */
package cn.com.valsavel.module.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.RegionActivity;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.bean.DateBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.DatePickerDialog;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;

import java.util.Calendar;
import java.util.HashMap;

public class SecondSetUserInfoActivity extends BaseActivity {
    /**
     * Required before submitting; it is set only through setRegion, so it stays null until a
     * saved, default or picked region arrives.
     */
    private RegionBean region;
    private String realName;
    private String nickName;
    private String sexType;
    /**
     * The month is zero-based like Calendar.MONTH; null means no birthday, which is sent as an
     * empty string.
     */
    private DateBean birthDate;
    private View saveButton;
    private EditText birthdayEdit;
    private EditText regionEdit;
    private DatePickerDialog datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_set_user_info);
        // These three extras go unchanged into the update request; this screen does not edit them.
        realName = getIntent().getStringExtra("name");
        nickName = getIntent().getStringExtra("nick_name");
        sexType = getIntent().getStringExtra("sex_type");
        initViews();
    }

    private void initViews() {
        birthdayEdit = (EditText) findViewById(R.id.et_birthday);
        regionEdit = (EditText) findViewById(R.id.et_region);
        saveButton = findViewById(R.id.btn_save);
        UserBean user = UserSession.getSavedUser();
        // The stored birthday is parsed to millis and split in the default time zone, so DateBean
        // receives Calendar's zero-based month.
        if (!StringUtils.isEmpty(user.getBirthday())) {
            long bdmillis = TimeUtils.parseGmtTime(user.getBirthday());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(bdmillis);
            setBirthDate(new DateBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)));
        }
        if (user.getRegion() != null) {
            setRegion(user.getRegion());
        } else {
            // With no saved region, the field stays empty until this call returns; on error
            // nothing is set, and submitting asks the user to pick a region.
            AccountUtils.loadDefaultRegion(new AccountUtils.Callback2<RegionBean>() {
                @Override
                public void onSuccess2(RegionBean bean) {
                    setRegion(bean);
                }

                @Override
                public void onError3(ErrorCode code) {

                }
            });
        }
        // Non-focusable, so a tap fires the click listeners below instead of opening the keyboard.
        birthdayEdit.setFocusable(false);
        regionEdit.setFocusable(false);
        saveButton.setOnClickListener(v -> onSaveClicked(v));
        birthdayEdit.setOnClickListener(v -> onBirthdayClicked(v));
        regionEdit.setOnClickListener(v -> onRegionClicked(v));
        saveButton.setOnClickListener(v -> onSubmitClicked(v));
    }

    private void onSubmitClicked(View view) {
        submitUserInfo();
    }

    private void setRegion(RegionBean regionBean) {
        if (regionBean == null) {
            return;
        }
        region = regionBean;
        // Only the display name depends on locale; the request sends just the region id.
        if (LanguageHelper.isChinese()) {
            regionEdit.setText(region.getName_zh());
        } else {
            regionEdit.setText(region.getName());
        }
    }

    private void setBirthDate(DateBean dateBean) {
        if (dateBean == null) {
            return;
        }
        birthDate = dateBean;
        // Adds one to the zero-based month for display, without zero padding: DateBean(1990, 2, 5)
        // shows "1990-3-5".
        birthdayEdit.setText(String.format("%d-%d-%d", birthDate.getYear(), birthDate.getMonth() + 1, birthDate.getDay()));
    }

    private void onRegionClicked(View view) {
        Intent region = new Intent(activity, RegionActivity.class);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(region, 100);
    }

    private void onBirthdayClicked(View view) {
        showDatePicker();
    }

    private void showDatePicker() {
        // The dialog and its listener are created once and reused; each call seeds it with the
        // current birthDate, which may be null.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this);
            datePicker.setOnDateConfirmListener(new DatePickerDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirm(DateBean date) {
                    setBirthDate(date);
                }
            });
        }
        datePicker.setSelectedDate(birthDate);
    }

    private void onSaveClicked(View view) {
        submitUserInfo();
    }

    private void submitUserInfo() {
        if (region == null) {
            showToast(getString(R.string.select_region_tip));
            return;
        }
        String birthday = "";
        if (birthDate != null) {
            // Turns the chosen day into its start instant and formats it as an ISO UTC string for
            // the "birthday" field.
            long start = TimeUtils.dateStartMillis(birthDate.getYear(), birthDate.getMonth(), birthDate.getDay());
            birthday = TimeUtils.formatIsoUtc(start);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", realName);
        map.put("nickname", nickName);
        map.put("sex", sexType);
        map.put("birthday", birthday);
        map.put("region_id", region.getId());
        showLoading();
        // The request targets the session's user id; both the error and success paths hide the
        // loading indicator shown above.
        ServiceFactory.getAiAccountService().updateUserInfo(UserSession.getInstance().getUserId(), map).enqueue(new ValsaVelCallBack() {
            @Override
            protected void onError(ErrorCode code) {
                hideLoading();
                handleError(code);
            }

            protected void onUserSaved(UserBean userBean) {
                UserSession.saveUser(userBean);
                hideLoading();
                Intent mainIntent = new Intent(activity, MainTabActivity.class);
                startActivity(mainIntent);
                finish();
            }

            @Override
            protected void onSuccess(Object data) {
                // The payload is cast to UserBean, so this endpoint's callback must deliver a user
                // object.
                onUserSaved((UserBean) data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // RegionActivity returns its choice as a serializable extra under "phone_area_bean"; a
            // null extra leaves the current region as it is.
            setRegion((RegionBean) data.getSerializableExtra("phone_area_bean"));
        }
    }
}
