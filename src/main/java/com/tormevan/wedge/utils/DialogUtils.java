/*
 * Builds an AlertDialog from either resource ids or strings, adding only the title, message and
 * buttons that are present, then creates it, sets whether it can be cancelled and shows it through
 * one shared helper. Each button gets a click listener that dismisses the dialog and then calls
 * dialogAction with that button's action constant, so the caller learns which button was pressed.
 * The id form is always cancelable. The string form lets the caller choose, and its three-argument
 * overload passes true. Every method returns a dialog that is already showing.
 */
package com.tormevan.wedge.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.pojo.DialogResourceIdRefObj;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;

/**
 * Shows alert dialogs described by DialogResourceIdRefObj or DialogResourceStringRefObj and reports
 * the pressed button to a DialogActionListener (OK_ACTION, CANCEL_ACTION or NEUTRAL_ACTION).
 */
public class DialogUtils {

    /**
     * Ids of -1 leave the title or a button out.
     */
    public static AlertDialog showAlertDialog(Activity activity, DialogResourceIdRefObj resObj, DialogActionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (resObj.getTitle_id() != -1)
            builder.setTitle(resObj.getTitle_id());
        if (resObj.getMsg_id() != -1)
            builder.setMessage(resObj.getMsg_id());
        if (resObj.getPositive_btn_msg_id() != -1)
            builder.setPositiveButton(resObj.getPositive_btn_msg_id(), buttonAction(listener, DialogActionListener.OK_ACTION));
        if (resObj.getNegative_btn_msg_id() != -1)
            builder.setNegativeButton(resObj.getNegative_btn_msg_id(), buttonAction(listener, DialogActionListener.CANCEL_ACTION));
        if (resObj.getNeutral_btn_msg_id() != -1)
            builder.setNeutralButton(resObj.getNeutral_btn_msg_id(), buttonAction(listener, DialogActionListener.NEUTRAL_ACTION));
        // Being cancelable, the dialog also closes on back press or an outside touch, and no
        // dialogAction call is made then.
        return show(builder, true);
    }

    public static AlertDialog showAlertDialog(Activity activity, DialogResourceStringRefObj resObj, DialogActionListener listener) {
        // Same as the four-argument form with cancelable set to true.
        return showAlertDialog(activity, resObj, listener, true);
    }

    /**
     * Null or empty texts leave the title or a button out. A dialog that is not cancelable closes
     * only through its buttons.
     */
    public static AlertDialog showAlertDialog(Activity activity, DialogResourceStringRefObj resObj, DialogActionListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // isNotNullOrEmpty trims the text first, so a blank title such as " " is left out just
        // like null or "".
        if (Utils.isNotNullOrEmpty(resObj.getTitle_str()))
            builder.setTitle(resObj.getTitle_str());
        if (Utils.isNotNullOrEmpty(resObj.getMsg_str()))
            builder.setMessage(resObj.getMsg_str());
        if (Utils.isNotNullOrEmpty(resObj.getPositive_btn_msg_str()))
            builder.setPositiveButton(resObj.getPositive_btn_msg_str(), buttonAction(listener, DialogActionListener.OK_ACTION));
        if (Utils.isNotNullOrEmpty(resObj.getNegative_btn_msg_str()))
            builder.setNegativeButton(resObj.getNegative_btn_msg_str(), buttonAction(listener, DialogActionListener.CANCEL_ACTION));
        if (Utils.isNotNullOrEmpty(resObj.getNeutral_bnt_msg_str()))
            builder.setNeutralButton(resObj.getNeutral_bnt_msg_str(), buttonAction(listener, DialogActionListener.NEUTRAL_ACTION));
        return show(builder, cancelable);
    }

    private static AlertDialog show(AlertDialog.Builder builder, boolean cancelable) {
        // Cancelability is set on the created dialog; with false, back press and outside touches
        // no longer close it.
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Dismisses the dialog, then passes the action to the listener.
     */
    private static DialogInterface.OnClickListener buttonAction(final DialogActionListener listener, final int action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissal comes before the callback, so the dialog is already closing when the
                // listener acts. The listener is called without a null check and must be given.
                dialog.dismiss();
                listener.dialogAction(action);
            }
        };
    }
}
