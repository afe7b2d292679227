/*
 * Hosts a note editor and returns the edited note to the activity that launched it. onCreate takes
 * the starting note text and a reference id from the launching intent, or from saved state after
 * recreation, and then attaches a NotesFragment. That fragment pulls the starting text through
 * activityAction(GET_NOTE_VALUE). The activity later asks the fragment for the current text
 * through fragmentListener.fragmentAction with the same code when saving, going back or saving
 * instance state. Saving returns the trimmed text and the reference id as a RESULT_OK result;
 * going back asks for confirmation unless the text still matches the starting note.
 */
package com.tormevan.wedge.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.common.fragment.NotesFragment;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.pojo.DialogResourceIdRefObj;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.views.CustomTextView;

public class NotesActivity extends BaseActivity {

    /**
     * Action code used in both directions: the fragment sends it here to read notes_value, and
     * this activity sends it to the fragment to read the edited text.
     */
    public static final int GET_NOTE_VALUE = 1862;
    private static final String ADD_NOTES_FRAGMENT_TAG = "add_notes_fragment";
    /**
     * The note as first received; it is compared with the edited text to decide whether leaving
     * needs confirmation.
     */
    private String existing_note_value = "";
    /**
     * Text handed to the fragment when it builds its view; after recreation it holds the edited
     * text from onSaveInstanceState instead of the original note.
     */
    private String notes_value = "";
    /**
     * -1 means no reference id was supplied; the value is passed back unchanged in the result.
     */
    private long ref_id = -1;

    private void backAction() {
        String notes_values = "";
        if (fragmentListener != null) {
            notes_values = (String) fragmentListener.fragmentAction(GET_NOTE_VALUE, null);
        }
        // The comparison ignores case, so changing "Milk" to "milk" counts as unchanged and
        // finishes without asking. With no fragment listener the text stays "", so only an empty
        // original note finishes directly.
        if (existing_note_value.equalsIgnoreCase(notes_values)) {
            finish();
        } else {
            DialogUtils.showAlertDialog(NotesActivity.this, new DialogResourceIdRefObj(R.string.note_back_msg, R.string.yes_label, R.string.no_label), new DialogActionListener() {
                @Override
                public void dialogAction(int yesNo) {
                    switch (yesNo) {
                        // Only answer code 1 finishes; any other answer leaves the editor open.
                        case 1:
                            finish();
                            break;
                    }
                }
            });
        }
    }

    private void save_note_details() {
        String notes_values = "";
        if (fragmentListener != null) {
            // Trimmed here but not in backAction, so the returned note loses leading and trailing
            // whitespace.
            notes_values = ((String) fragmentListener.fragmentAction(GET_NOTE_VALUE, null)).trim();
        }
        Intent notes_intent = new Intent();
        notes_intent.putExtra("notes_values", notes_values);
        notes_intent.putExtra("notes_ref_values", ref_id);
        setResult(RESULT_OK, notes_intent);
        finish();
    }

    @Override
    public Object activityAction(int actionCode, Object information) {
        switch (actionCode) {
            case GET_NOTE_VALUE:
                return notes_value;
        }
        return super.activityAction(actionCode, information);
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        currentContext = this;
        setTitleContent(getString(R.string.add_note_title));
        initializeBackButton(true);
        if (getIntent() != null) {
            existing_note_value = getIntent().getStringExtra("notes_values");
            ref_id = getIntent().getLongExtra("notes_ref_values", -1);
        }
        // getStringExtra yields null when the extra is absent, so the value goes through
        // Utility.emptyString before backAction compares it.
        existing_note_value = Utility.emptyString(existing_note_value);
        // After recreation the saved values replace the intent values, so the edited text survives
        // and the original note still drives the back check.
        if (savedInstanceState != null) {
            existing_note_value = savedInstanceState.getString("notes_existing_values", "");
            notes_value = savedInstanceState.getString("notes_values", "");
            ref_id = savedInstanceState.getLong("notes_ref_values", -1);
        } else {
            notes_value = existing_note_value;
        }
        notes_value = Utility.emptyString(notes_value);


        CustomTextView saveTextView = (CustomTextView) findViewById(R.id.saveTextView);
        if (saveTextView != null) {
            saveTextView.setVisibility(View.VISIBLE);
            saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save_note_details();
                }
            });
        }
        NotesFragment notesFragment = NotesFragment.getInstance();
        // The new fragment becomes the listener that backAction, save_note_details and
        // onSaveInstanceState query for the edited text.
        fragmentListener = notesFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_layout, notesFragment, ADD_NOTES_FRAGMENT_TAG);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (fragmentListener != null) {
            // Stored under "notes_values", the key onCreate reads back into notes_value.
            outState.putString("notes_values", (String) fragmentListener.fragmentAction(GET_NOTE_VALUE, null));
        }
        outState.putString("notes_existing_values", existing_note_value);
        outState.putLong("notes_ref_values", ref_id);
        super.onSaveInstanceState(outState);
    }
}
