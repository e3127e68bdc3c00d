/*
 * Runs the launch sequence: a mandatory agreement dialog on first run, a permission request, then
 * routing to login, first-time profile setup or the main tabs. Permission results never block the
 * flow, because every outcome continues to checkLoginState. For a logged-in user, a 2-second
 * timeout races a fresh user fetch, and the navigated flag lets only the first of them pick the
 * destination. Every goTo method starts its target after 500 ms and finishes this activity, and
 * onDestroy cancels all pending posts so that no navigation fires after the activity is gone.
 */
package cn.com.valsavel.module.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.app.res.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.me.FirstSetUserInfoActivity;
import cn.com.valsavel.module.me.PhoneUserAgreementActivity;
import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.third.BuglyInit;
import cn.com.valsavel.third.xy.sdk.NemoSdkManager;

import com.pelnevo.common.ui.dialog.BaseDialog;
import com.pelnevo.common.utils.AppUtils;
import com.calnodor.span.SpanBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class WelcomeActivity extends BaseActivity {
    private Handler handler;
    /**
     * Guards checkAutoLogin so that the timeout and the network callback navigate at most once
     * between them.
     */
    private boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.enterFullScreen(this);
        setContentView(R.layout.learn_quran_activity_welcome);

        setPageName("欢迎页");

        BuglyInit.initBugly();

        NemoSdkManager.logout();

        handler = new Handler();

        // Once agreed, the dialog is skipped on later launches.
        if (AppSettings.getInstance().isWelcomeAgreed()) {
            requestPermissions();
        } else {
            showAgreementDialog();
        }
    }

    private void requestPermissions() {
        try {
            // The grant result is ignored, so denying any permission still proceeds to routing.
            new RxPermissions(this).request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(this::onPermissionResult);
        } catch (Exception e) {
            e.printStackTrace();
            // If the request itself throws, the flow continues directly so the user is not stuck
            // on this screen.
            checkLoginState();
        }
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        checkLoginState();
    }

    private void checkLoginState() {
        if (!UserSession.isLoggedIn()) {
            goToLogin();
        } else {
            checkAutoLogin();
        }
    }

    private void showAgreementDialog() {
        BaseDialog dialog = new BaseDialog.Builder(activity)
                .setLayoutRes(R.layout.learn_quran_dialog_welcome_agreement)
                .setWidthRatio(0.85)
                .setCallback(new BaseDialog.DialogCallback() {
                    @Override
                    public void onCreated(final Dialog dlg) {
                        View ivClose = dlg.findViewById(R.id.iv_close);
                        View btnAgree = dlg.findViewById(R.id.tv_next);
                        TextView tv = dlg.findViewById(R.id.tv_content);
                        setAgreementText(tv);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining closes the app entry point. The dialog cannot be
                                // cancelled by back or an outside touch, so close and agree are
                                // the only ways out.
                                dlg.dismiss();
                                finish();
                            }
                        });
                        btnAgree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                // Both flags are stored before continuing, so the next launch goes
                                // straight to requestPermissions.
                                AppSettings.getInstance().setWelcomeAgreed(true);
                                AppSettings.getInstance().setPrivacyAgreed(true);
                                requestPermissions();
                            }
                        });
                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void setAgreementText(TextView tv) {
        SpanBuilder spe = new SpanBuilder();
        spe.append(getString(R.string.welcome_agreement_prefix));
        // Builds the text as prefix, a service-agreement link, a joining word, a privacy link and
        // a suffix. Each link opens the agreement screen with its own title and URL.
        spe.appendSpans(getString(R.string.welcome_service_agreement), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) { // 去掉点击高亮
                    ((TextView) widget).setHighlightColor(0);
                }
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this.activity, PhoneUserAgreementActivity.class);
                intent.putExtra("extra_title", getString(R.string.welcome_service_agreement));
                intent.putExtra("extra_url", NetUrls.getNoticeUrl());
                startActivity(intent);
            }
        }, new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.learn_quran_color_main_text_color));
                // Each link keeps the main text color and drops the underline, so it reads as
                // plain styled text.
                ds.setUnderlineText(false);
            }
        });

        spe.append(getString(R.string.welcome_and));
        spe.appendSpans(getString(R.string.welcome_privacy_agreement), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) { // 去掉点击高亮
                    ((TextView) widget).setHighlightColor(0);
                }
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this.activity, PhoneUserAgreementActivity.class);
                intent.putExtra("extra_title", getString(R.string.welcome_privacy_agreement));
                intent.putExtra("extra_url", NetUrls.getPrivacyUrl());
                startActivity(intent);
            }
        }, new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.learn_quran_color_main_text_color));
                ds.setUnderlineText(false);
            }
        });
        spe.append(getResources().getString(R.string.welcome_agreement_suffix));
        tv.setText(spe);
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void checkAutoLogin() {
        // Reset before the race starts, so a repeated call can navigate again.
        navigated = false;

        // 设置2秒超时，无论请求是否完成都进入首页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!navigated) {
                    navigated = true;
                    goToMain();
                }
            }
        }, 2000);

        // 并行执行：同时请求最新用户信息
        AccountUtils.loadCurrentUser(new AccountUtils.Callback2<UserBean>() {
            @Override
            public void onSuccess2(UserBean user) {
                if (!navigated) {
                    navigated = true;
                    // 如果返回了最新数据，更新本地缓存
                    if (user != null) {
                        // A fresh user is cached before routing, so the next screen reads current
                        // data.
                        UserSession.saveUser(user);
                        
                        // 检查是否需要首次设置信息
                        if (AccountUtils.isIncompleteUser(user)) {
                            goToFirstSetup();
                        } else {
                            goToMain();
                        }
                    } else {
                        goToMain();
                    }
                }
            }

            @Override
            public void onError3(ErrorCode code) {
                // Errors are passed to the default handling first, and any failure still leads to
                // the main tabs.
                super.onError3(code);
                if (!navigated) {
                    navigated = true;
                    // 出错时也进入首页
                    goToMain();
                }
            }
        });
    }

    private void goToFirstSetup() {
        // Each goTo posts the same 500 ms delayed start-and-finish, so this screen is removed from
        // the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, FirstSetUserInfoActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    private void goToLogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    private void goToMain() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, including the 2-second timeout and any
        // queued 500 ms navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
