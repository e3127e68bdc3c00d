/*
 * Shows one lesson's description in the inherited web view and lets the user request an
 * appointment for it. The lesson arrives as the "course_bean" extra. Its reserves_status sets the
 * status view's look and what a tap on that view opens: the refusal sheet for refused, nothing for
 * unreviewed, an already-appointed dialog for passed, and the appointment form otherwise. The
 * form's region comes from a default loaded at startup, or later from RegionActivity through
 * onActivityResult. After a successful submit the lesson is marked unreviewed locally, the status
 * view is redrawn and AppointSubmittedEvent is posted.
 */
package cn.com.valsavel.module.appoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valsavel.base.BaseWebViewActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.appoint.event.AppointSubmittedEvent;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.RegionActivity;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.app.R;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.dialog.BaseDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约课程详情
 */
public class AppointDetailsActivity extends BaseWebViewActivity {

    private TextView statusView;
    private CommonTitleBar titleBar;

    /**
     * Must be present in the intent, since onCreate reads it right away. Both dialogs read it, and
     * a successful submit changes its status.
     */
    private LessionBean lesson;

    private AppointFormDialog appointDialog;
    private RefusedReasonDialog refusedDialog;

    /**
     * Stays null if the default region load fails or returns null. The form reads it only when its
     * own onCreate runs.
     */
    private RegionBean region;

    @Override
    protected JsInterface getJsInterface() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_details;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call made from the form's region view.
        // The result reaches the form only if the form has been created.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            RegionBean bean = (RegionBean) data.getSerializableExtra("phone_area_bean");
            if (appointDialog != null) {
                appointDialog.setRegion(bean);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Loading is hidden first. Back then walks the web view's history before it closes the
        // screen.
        hideLoading();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lesson = (LessionBean) getIntent().getSerializableExtra("course_bean");

        titleBar = findViewById(R.id.titleBar);
        statusView = findViewById(R.id.statusView);
        setPageName("预约课程详情");

        loadData(lesson.getDescription());

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unreviewed is the only status for which a tap does nothing, because that branch
                // has no action.
                if ("refused".equals(lesson.getReserves_status())) {
                    if (refusedDialog == null) {
                        refusedDialog = new RefusedReasonDialog(activity);
                    }
                    refusedDialog.show();
                } else if (!"unreviewed".equals(lesson.getReserves_status())) {
                    if ("passed".equals(lesson.getReserves_status())) {
                        showDialog(getString(R.string.alreadyAppointedTitle), getString(R.string.alreadyAppointedMessage));
                    } else {
                        // Both dialogs are created on first use and reused, so typed form input
                        // stays between openings until a successful submit clears it.
                        if (appointDialog == null) {
                            appointDialog = new AppointFormDialog(activity);
                        }
                        appointDialog.show();
                    }
                }
            }
        });

        // The status view is drawn from the intent's status at once. The default region loads
        // asynchronously, and a value that arrives after the form is built is not pushed into it.
        updateStatusView();
        loadDefaultRegion();
    }

    /**
     * Maps the known statuses unreviewed, passed and refused to their own background, text and
     * colour, and any other value, including null, to the default style.
     */
    private void updateStatusView() {
        if ("unreviewed".equals(lesson.getReserves_status())) {
            statusView.setBackgroundResource(R.drawable.bg_unreviewed);
            statusView.setText(R.string.statusUnreviewed);
            statusView.setTextColor(getResources().getColor(R.color.colorUnreviewed));
        } else if ("passed".equals(lesson.getReserves_status())) {
            statusView.setBackgroundResource(R.drawable.bg_passed);
            statusView.setText(R.string.statusPassed);
            statusView.setTextColor(getResources().getColor(R.color.colorPassed));
        } else if ("refused".equals(lesson.getReserves_status())) {
            statusView.setBackgroundResource(R.drawable.bg_refused);
            statusView.setText(R.string.statusRefused);
            statusView.setTextColor(getResources().getColor(R.color.colorRefused));
        } else {
            statusView.setBackgroundResource(R.drawable.bg_default);
            statusView.setText(R.string.statusDefault);
            statusView.setTextColor(getResources().getColor(R.color.colorDefault));
        }
    }

    private void loadDefaultRegion() {
        AccountUtils.loadDefaultRegion(new AccountUtils.Callback2<RegionBean>() {
            @Override
            public void onSuccess2(RegionBean regionBean) {
                if (regionBean != null) {
                    region = regionBean;
                }
            }

            // Load errors are ignored, so region keeps its previous value.
            @Override
            public void onError3(ErrorCode code) {
            }
        });
    }

    /**
     * Full-width, cancelable sheet at the bottom that shows the lesson's refused_cause and closes
     * on its button.
     */
    private class RefusedReasonDialog extends BaseDialog {

        public RefusedReasonDialog(Context context) {
            super(context);
            setLayoutRes(R.layout.layout_refused_dialog);
            setCancelable(true);
            setWidthRatio(1.0);
        }

        private TextView causeView;
        private View closeButton;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            causeView = findViewById(R.id.causeView);
            // This findViewById searches the dialog's own layout, where the close button uses the
            // id statusView.
            closeButton = findViewById(R.id.statusView);

            // The cause is set once, when the dialog is first built.
            causeView.setText(lesson.getRefused_cause());
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Full-width, cancelable bottom form that collects first name, last name, region, contact and
     * remark, and submits them as an appointment for the lesson.
     */
    private class AppointFormDialog extends BaseDialog {

        private EditText firstNameInput;
        private EditText lastNameInput;
        private TextView regionView;
        private EditText contactInput;
        private EditText remarkInput;
        private View submitButton;

        public AppointFormDialog(Context context) {
            super(context);
            setLayoutRes(R.layout.layout_appoint_dialog);
            setCancelable(true);
            setWidthRatio(1.0);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            firstNameInput = findViewById(R.id.firstName);
            lastNameInput = findViewById(R.id.lastName);
            regionView = findViewById(R.id.region);
            contactInput = findViewById(R.id.contact);
            remarkInput = findViewById(R.id.remark);

            submitButton = findViewById(R.id.submit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });

            regionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RegionActivity.class);
                    // Dialog has no startActivityForResult, so this resolves to the enclosing
                    // activity and the result comes back to its onActivityResult with code 1.
                    startActivityForResult(intent, 1);
                }
            });

            getWindow().setGravity(Gravity.BOTTOM);

            // Applies the default region if it has loaded by now; a null value leaves the field
            // empty.
            setRegion(region);
        }

        private void submitForm() {
            String firstName = firstNameInput.getText().toString().trim();
            String lastName = lastNameInput.getText().toString().trim();
            // This local shadows the field: it is the displayed region text, not a RegionBean.
            String region = regionView.getText().toString().trim();
            String contact = contactInput.getText().toString().trim();
            String remark = remarkInput.getText().toString().trim();

            // The remark is the only optional field. The checks use trimmed text, so input made
            // only of spaces counts as empty.
            if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(region) || TextUtils.isEmpty(contact)) {
                AppointDetailsActivity.this.showToast(getString(R.string.requiredFieldsError));
                return;
            }

            // Limits apply to the trimmed lengths: a 21-character first name or a 51-character
            // contact is rejected, while exactly 20 or 50 passes.
            if (firstName.length() > 20 || lastName.length() > 20 || contact.length() > 50 || remark.length() > 50) {
                AppointDetailsActivity.this.showToast(getString(R.string.lengthError));
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("lesson_id", lesson.getId());
            params.put("student_id", UserSession.getInstance().getUserId());
            params.put("reserve_info", remark);
            params.put("contack", contact);
            params.put("first_name", firstName);
            params.put("last_name", lastName);
            params.put("region", region);

            // The loading indicator stays up until one of the two callbacks dismisses it.
            showLoading();
            ServiceFactory.getAiLessionService().commitAppoint(params).enqueue(new ValsaVelCallBack<Object>() {
                @Override
                protected void onError(ErrorCode code) {
                    dismissLoading();
                    AppointDetailsActivity.this.handleError(code);
                }

                @Override
                protected void onSuccess(Object o) {
                    dismissLoading();
                    dismiss();

                    // The fields are cleared because the dialog is reused. The region text is
                    // cleared too, and this callback does not restore the default.
                    remarkInput.setText("");
                    firstNameInput.setText("");
                    lastNameInput.setText("");
                    contactInput.setText("");
                    regionView.setText("");

                    AppointDetailsActivity.this.showToast(getString(R.string.submitSuccess));
                    // This status change is local only. From here on, taps on the status view do
                    // nothing.
                    lesson.setReserves_status("unreviewed");
                    updateStatusView();
                    EventBus.getDefault().post(new AppointSubmittedEvent());
                }
            });
        }

        public void setRegion(RegionBean bean) {
            // regionView is null until the dialog's onCreate runs, so earlier calls are ignored.
            if (regionView == null) return;

            // Only getName is checked for emptiness, yet in Chinese the text comes from
            // getName_zh.
            if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                if (LanguageHelper.isChinese()) {
                    regionView.setText(bean.getName_zh());
                } else {
                    regionView.setText(bean.getName());
                }
            }
        }
    }
}
