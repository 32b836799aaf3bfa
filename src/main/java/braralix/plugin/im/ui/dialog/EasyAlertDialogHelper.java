/*
 * Builds, but does not show, a standard AlertDialog whose positive and negative buttons forward to
 * an OnDialogActionListener; the short overload labels the buttons with the platform's own OK and
 * Cancel strings.
 */
package braralix.plugin.im.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs with an OK and a cancel button.
 */
public class EasyAlertDialogHelper {

    /**
     * Each button click calls exactly one of these methods.
     */
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static Dialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                              boolean cancelable, OnDialogActionListener listener) {
        return createOkCancelDiolag(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), cancelable, listener);
    }

    /**
     * cancelable controls dismissal by the back key; a dialog dismissed that way calls neither
     * listener method, since no cancel listener is set.
     */
    public static Dialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                              CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                              final OnDialogActionListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must be non-null; it is first used here, when a button is
                        // pressed, so a null one still builds.
                        listener.doOkAction();
                    }
                })
                .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after either button, so the listener does
                        // not need to close it.
                        listener.doCancelAction();
                    }
                })
                .create();
    }
}
