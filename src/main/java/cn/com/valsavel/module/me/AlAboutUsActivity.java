/*
 * Shows the about page: the app version, a hotline line, links to the user agreement and privacy
 * policy, and an upgrade check. onCreate binds the views, highlights parts of the hotline and
 * version texts, starts checkVersion, and underlines the two legal links, which open
 * PhoneUserAgreementActivity with a title and a URL. The version check chooses between a
 * latest-version tip and an upgrade button. Only a non-latest answer stores versionBean, which
 * both the upgrade click and showUpgradeDialog require before a dialog is shown.
 */
package cn.com.valsavel.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.common.CommonCallBack;
import cn.com.valsavel.upgrade.UpgradeDialog;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.util.StatusBarHelper;

import com.pelnevo.common.utils.AppUtils;
import com.calnodor.span.SpanBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//关于我们
public class AlAboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private Context context;
    private VersionBean versionBean;
    private TextView versionText;
    private TextView userAgreementText;
    private TextView privacyPolicyText;
    private TextView hotlineText;
    private TextView latestVersionTip;
    private Button upgradeButton;
    private UpgradeDialog upgradeDialog;

    /**
     * Compiles regex and colours each match in source that Matcher.find returns, scanning left to
     * right over non-overlapping matches. If nothing matches, the text comes back with no spans.
     * Because regex is a regular expression, characters in it such as a dot keep their pattern
     * meaning.
     */
    public static SpannableString highlightMatches(int color, String source, String regex) {
        SpannableString spannableString = new SpannableString(source);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // A new span object is created per match, because setting the same span instance again
            // on a Spannable moves it instead of adding a second range.
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void showUpgradeDialog() {
        if(versionBean == null) {
            return;
        }
        // Any earlier dialog is dismissed first so that repeated clicks do not stack dialogs.
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
        upgradeDialog = new UpgradeDialog(context, AppResourceIds.LayoutRes.dialog_upgrade);
        upgradeDialog.showVersion(versionBean);
    }

    private void checkVersion() {
        Map<String, Object> params = new HashMap<>();
        // The request carries the app code and the current version code, sent as a string.
        params.put("appCode", ApiUrls.defaultServerUrl);
        params.put("versionNum", "" + AppUtils.getVersionCode());
        ServiceFactory.getCommonService().checkVersion(NetUrls.appVersionCheckUrl, params).enqueue(new CommonCallBack<VersionBean>() {
            @Override
            protected void onSuccess(VersionBean data) {
                // When the server reports the latest version, versionBean is not assigned, so the
                // upgrade path stays disabled.
                if (data.isLatest()) {
                    latestVersionTip.setVisibility(View.VISIBLE);
                    upgradeButton.setVisibility(View.GONE);
                } else {
                    versionBean = data;
                    latestVersionTip.setVisibility(View.GONE);
                    upgradeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                handleError(errorCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }else if (v == upgradeButton && versionBean != null) {
            showUpgradeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_about_us);

        StatusBarHelper.setStatusBarColor(this, getResources().getColor(AppResourceIds.ColorRes.about_us_status_bar));
        StatusBarHelper.setImmersive(this, true);
        backButton = findViewById(AppResourceIds.IdRes.iv_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(AppResourceIds.IdRes.tv_title);
        titleView.setText(AppResourceIds.StringRes.about_us);
        setPageName("关于我们");
        versionText = findViewById(AppResourceIds.IdRes.tv_version);
        userAgreementText = findViewById(AppResourceIds.IdRes.tv_user_agreement);
        privacyPolicyText = findViewById(AppResourceIds.IdRes.tv_privacy_policy);
        // context must be set before showUpgradeDialog runs, which only happens from a click after
        // onCreate.
        context = this;
        hotlineText = findViewById(AppResourceIds.IdRes.tv_hotline);
        // Language types 3, 1 and 4 get the number highlighted in the hotline text, with type 3
        // matching the comma-separated form. Any other type keeps the layout's text unchanged.
        int type = LanguageHelper.getLanguageType(this);
        if (type == 3) {
            hotlineText.setText(highlightMatches(getResources().getColor(AppResourceIds.ColorRes.highlight_text), getResources().getString(AppResourceIds.StringRes.hotline_tips), "30,000"));
        } else if (type == 1 || type == 4) {
            hotlineText.setText(highlightMatches(getResources().getColor(AppResourceIds.ColorRes.highlight_text), getResources().getString(AppResourceIds.StringRes.hotline_tips), "30000"));
        }
        latestVersionTip = findViewById(AppResourceIds.IdRes.tv_latest_version);
        // The version name is both formatted into the string and used as the pattern, so
        // highlightMatches colours it wherever it appears.
        String versionCheck = String.format(getResources().getString(AppResourceIds.StringRes.version_format), AppUtils.getVersionName());
        versionText.setText(highlightMatches(getResources().getColor(AppResourceIds.ColorRes.highlight_text), versionCheck, AppUtils.getVersionName()));
        upgradeButton = findViewById(AppResourceIds.IdRes.btn_upgrade);
        upgradeButton.setOnClickListener(this);

        // The check is enqueued and answers later, so the tip and the button stay as the layout
        // defines them until the callback runs.
        checkVersion();

        // Underlines the link text already set in the layout. That same text is later passed as
        // the page title.
        SpanBuilder userSpan = new SpanBuilder();
        userSpan.appendSpan(userAgreementText.getText(), new UnderlineSpan());
        userAgreementText.setText(userSpan);
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, PhoneUserAgreementActivity.class);
                intent.putExtra("extra_title", userAgreementText.getText().toString());
                // Each link passes its visible text as extra_title and its own URL as extra_url.
                intent.putExtra("extra_url", NetUrls.getNoticeUrl());
                startActivity(intent);
            }
        });
        SpanBuilder privacySpan = new SpanBuilder();
        privacySpan.appendSpan(privacyPolicyText.getText(), new UnderlineSpan());
        privacyPolicyText.setText(privacySpan);
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, PhoneUserAgreementActivity.class);
                intent.putExtra("extra_title", privacyPolicyText.getText().toString());
                intent.putExtra("extra_url", NetUrls.getPrivacyUrl());
                startActivity(intent);
            }
        });
    }

}
