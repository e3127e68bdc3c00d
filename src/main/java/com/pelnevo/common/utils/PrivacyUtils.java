package com.pelnevo.common.utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.module.me.PhoneUserAgreementActivity;
import cn.com.valsavel.network.NetUrls;

/**
 * 隐私政策：是否已同意，以及打开隐私政策页面。
 */
public class PrivacyUtils {

    /**
     * The agreement flag that the welcome dialog and the login screen store in AppSettings.
     */
    public static boolean isPrivacyAccepted() {
        return AppSettings.getInstance().isPrivacyAgreed();
    }

    /**
     * Opens the privacy policy page, the same page that the login screen links to.
     */
    public static void openAgreement(Activity activity) {
        Intent intent = new Intent(activity, PhoneUserAgreementActivity.class);
        intent.putExtra("extra_title", activity.getString(AppResourceIds.StringRes.privacy_policy));
        intent.putExtra("extra_url", NetUrls.getPrivacyUrl());
        activity.startActivity(intent);
    }
}
