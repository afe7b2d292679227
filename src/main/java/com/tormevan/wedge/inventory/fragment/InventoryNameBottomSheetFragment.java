/*
 * Shows a bottom-sheet dialog that asks for an inventory name and passes it to a listener shared
 * across instances. The RequestFrom argument picks the mode. NewInventory sets the new-inventory
 * title and a start button; EditInventory sets the edit title and fills in the stored name; any
 * other value leaves the layout's own text. Done rejects a blank name with an info dialog and
 * otherwise closes the sheet and passes the typed text on, while Close only closes the sheet. The
 * soft keyboard is hidden on both buttons and again in onStop and onDestroy.
 */
package com.tormevan.wedge.inventory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevan.wedge.R;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

public class InventoryNameBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * The listener is static, so it is shared by every sheet and stays set until bindListener
     * replaces it. If it is null when Done succeeds, the sheet still closes but the name is passed
     * to nothing.
     */
    private static InventoryNameInterface listener;
    private String requestFrom = "";
    private String inventoryName="";
    private TextView tv_title,tv_close;
    private EditText et_inventory_name;
    private ConstraintLayout cl_parent;
    private Button btn_done;
    public interface InventoryNameInterface{
        void getInventoryName(String inventory_name);
    }
    public static void bindListener(InventoryNameInterface inventoryNameInterface){
        listener=inventoryNameInterface;
    }

    private void init(View view){
        tv_title=view.findViewById(R.id.tv_title);
        tv_close=view.findViewById(R.id.tv_close);
        et_inventory_name=view.findViewById(R.id.et_inventory_name);
        // Focus goes to the name field as soon as the view is built.
        et_inventory_name.requestFocus();
        cl_parent=view.findViewById(R.id.cl_parent);
        btn_done=view.findViewById(R.id.btn_done);
        tv_close.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        setRoundedBackgroundColor();
    }
    private void setRoundedBackgroundColor(){
        Utils.setRoundedBackgroundColors(getContext(),cl_parent,R.color.white,R.color.white);
        Utils.setRoundedBackgroundColors(getContext(),btn_done, R.color.colorPrimary,R.color.colorPrimary);
    }
    /**
     * Builds a separate fragment that carries the mode and the name as arguments; onCreate reads
     * them back under the same keys. The instance this is called on is left unchanged.
     */
    public InventoryNameBottomSheetFragment newInstance(String from,String inventory_name) {
        InventoryNameBottomSheetFragment sampleBottomSheetDialog = new InventoryNameBottomSheetFragment();
        Bundle argument = new Bundle();
        argument.putString("RequestFrom", from);
        argument.putString("InventoryName", inventory_name);
        sampleBottomSheetDialog.setArguments(argument);
        return sampleBottomSheetDialog;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle);
        if (getArguments() != null) {
            // With no arguments, both fields keep their empty-string defaults, which match neither
            // mode in onCreateView.
            inventoryName=getArguments().getString("InventoryName");
            requestFrom = getArguments().getString("RequestFrom");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_name_bottom_sheet,container,false);
        init(view);
        switch (requestFrom){
            case "NewInventory":{
                tv_title.setText(getActivity().getResources().getString(R.string.new_inventory));
                btn_done.setText(getActivity().getResources().getString(R.string.start_label));
                break;
            }

            case "EditInventory":{
                tv_title.setText(getActivity().getResources().getString(R.string.edit_inventory));
                if(Utils.isNotNullOrEmpty(inventoryName)){
                    et_inventory_name.setText(inventoryName);
                    // Puts the cursor after the filled-in name so that typing adds to the end of
                    // it.
                    et_inventory_name.setSelection(inventoryName.length());
                }
                break;
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity is checked first here and in onStop because the fragment may already be
        // detached from its activity.
        if (getActivity() != null)
            Utility.hideKeyboard(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null)
            Utility.hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_done:{
                if (getActivity() != null)
                    Utility.hideKeyboard(getActivity());
                // A name made only of whitespace counts as empty, but the listener receives the
                // untrimmed text, so leading and trailing spaces reach it.
                if(et_inventory_name.getText().toString().trim().isEmpty()){
                    Utility.showInfoDialog(getActivity(), -1, R.string.inventory_name_empty, 1);
                }
                else {
                    // The sheet is dismissed before the listener runs, so the listener acts after
                    // the sheet has started closing.
                    this.dismiss();
                    if(listener !=null){
                        listener.getInventoryName(et_inventory_name.getText().toString());
                    }
                }
                break;
            }
            case R.id.tv_close:{
                if (getActivity() != null)
                    Utility.hideKeyboard(getActivity());
                this.dismiss();
                break;
            }
        }
    }
}
