/*
 * Static helpers that build, show and return a MessageDialog for common cases. Each returns null
 * and shows nothing when the context is null or is an Activity that is finishing. The one-button
 * helpers use the confirm string for their single button and differ in their title and in how Back
 * and outside taps behave.
 */
package com.pelnevo.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelnevo.common.AppResources;

public class DialogUtils {

    /**
     * The left listener is attached to the confirm button and the right listener to the cancel
     * button. MessageDialog dismisses before calling either one. The cancel flags are set just
     * after show, making both Back and outside taps close the dialog.
     */
    public static Dialog showTwoButtonDialog(final Context context,String message, View.OnClickListener leftClickListener,View.OnClickListener rightClickListener){
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing())
                    return null;
            }
            Dialog dialog = new MessageDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(context.getString(AppResources.Strings.confirm), leftClickListener)
                    .setNegativeButton(context.getString(AppResources.Strings.cancel), rightClickListener)
                    .build();
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        } else
            return null;
    }

    /**
     * Passes a null listener, so the confirm button only dismisses the dialog.
     */
    public static Dialog showMessageDialog(final Context context, String title, String message) {
        return showMessageDialogWithListener(context, title, message, null);
    }

    /**
     * Always cancelable, both by Back and by outside taps.
     */
    public static Dialog showMessageDialogWithListener(final Context context, String title, String message, final View.OnClickListener clickListener) {
        return showCancelableDialog(context, title, message, true, clickListener);
    }

    /**
     * The title may be null or empty, in which case MessageDialog hides the title view.
     */
    public static Dialog showCancelableDialog(final Context context, String title, String message, boolean cancelAble, final View.OnClickListener clickListener) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing())
                    return null;
            }
            Dialog dialog = new MessageDialog.Builder(context)
                    .setTitleText(title)
                    .setMessage(message)
                    .setPositiveButton(context.getString(AppResources.Strings.confirm), clickListener)
                    .build();
            dialog.show();
            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(cancelAble);
            return dialog;
        } else
            return null;
    }

    /**
     * The title comes from the default title string resource. Outside taps never cancel;
     * cancelAble controls Back alone. Unlike the helpers above, both flags are set before show.
     */
    public static Dialog showTitledDialog(final Context context, String message, boolean cancelAble, final View.OnClickListener clickListener) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing())
                    return null;
            }
            Dialog dialog = new MessageDialog.Builder(context)
                    .setTitleText(context.getString(AppResources.Strings.defaultTitle))
                    .setMessage(message)
                    .setPositiveButton(context.getString(AppResources.Strings.confirm), clickListener)
                    .build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelAble);
            dialog.show();
            return dialog;
        } else
            return null;
    }

}
