/*
 * Editor view for the note. When the view is built, it asks the host activity for the starting
 * text with NotesActivity.GET_NOTE_VALUE, fills the edit field and puts the cursor at the end. The
 * same code sent back through fragmentAction returns the field's current text.
 */
package com.tormevan.wedge.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.common.NotesActivity;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.views.CustomEditView;

public class NotesFragment extends BaseFragment {

    private CustomEditView notesEditTextView;
    private String note_details;

    public static NotesFragment getInstance() {
        return new NotesFragment();
    }

    private void initializeView(View view) {
        notesEditTextView = (CustomEditView) view.findViewById(R.id.notesEditTextView);
        if (activityListener != null) {
            // note_details stays null when there is no listener; TextUtils.isEmpty treats null as
            // empty, so the field then stays blank.
            note_details = (String) activityListener.activityAction(NotesActivity.GET_NOTE_VALUE, null);
        }
        if (!TextUtils.isEmpty(note_details)) {
            notesEditTextView.setText(note_details);
            notesEditTextView.setSelection(note_details.length());
        }
    }

    @Override
    public Object fragmentAction(int actionCode, Object information) {
        switch (actionCode) {
            case NotesActivity.GET_NOTE_VALUE:
                // Reads the live field; notesEditTextView is set only in initializeView, so this
                // needs the view to have been created.
                return notesEditTextView.getText().toString();
        }
        return super.fragmentAction(actionCode, information);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_add_note, container, false);
        initializeView(view);
        return view;
    }
}
