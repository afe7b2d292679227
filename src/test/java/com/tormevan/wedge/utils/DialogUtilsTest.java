/*
 * Shows alert dialogs through DialogUtils on a bare Robolectric activity and records, through one
 * DialogActionListener, the action each pressed button reports; the recorded list then shows which
 * presses reached the listener and in what order.
 */
package com.tormevan.wedge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    /**
     * The screens act only on the action of the pressed button (1 = OK), and a dialog shown as not
     * cancelable, like the expired-licence notice, can only be closed by its button.
     */
    @Test
    public void buttonsReportTheirActionAndNotCancelableStays() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<Integer> actions = new ArrayList<>();
        DialogActionListener listener = new DialogActionListener() {
            @Override
            public void dialogAction(int action_type) {
                actions.add(action_type);
            }
        };

        // The false argument makes this dialog not cancelable, and with no text for its other
        // buttons the negative one is not shown.
        AlertDialog dialog = DialogUtils.showAlertDialog(activity,
                new DialogResourceStringRefObj("Licence", "Expired", "OK", null, null), listener, false);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        // A back press must leave a not-cancelable dialog open and must not reach the listener;
        // the count of two actions checked below relies on that.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog handles button clicks through a posted message, so the main looper is run
        // before the dialog's state or the listener is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // This overload takes no cancelable flag; pressing its negative button must report
        // CANCEL_ACTION.
        AlertDialog question = DialogUtils.showAlertDialog(activity,
                new DialogResourceStringRefObj("Leave?", "Yes", "No"), listener);
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, actions.size());
        assertEquals(DialogActionListener.OK_ACTION, (int) actions.get(0));
        assertEquals(DialogActionListener.CANCEL_ACTION, (int) actions.get(1));
    }
}
