/*
 * Shows a short toast through the application context and does nothing for null or empty text. The
 * text is applied with setText after makeText.
 */
package com.pelnevo.common.ui.dialog;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelnevo.common.app.BaseApplication;

public class ToastUtils {

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message))
            return;
        Toast toast = Toast.makeText(BaseApplication.getAppContext(), "", Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

}
