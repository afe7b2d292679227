/*
 * A bottom sheet with one Done button drawn with dark green rounded colours. Tapping Done
 * dismisses the sheet and then reports success to a listener set through the static bindListener.
 * Because the listener is static, every instance shares it and it stays set until it is bound
 * again.
 */
package com.tormevan.wedge.account_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevan.wedge.R;
import com.tormevan.wedge.utils.Utils;

public class PurchaseSuccessBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    private Button btn_done;
    /**
     * Shared across all instances of this sheet; it is null until bindListener is called.
     */
    private static ReaderPurchaseStatusInterface listener;

    public static void bindListener(ReaderPurchaseStatusInterface listener1){
        listener=listener1;
    }


    private void init(View v){
        btn_done=v.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
        // Must run after btn_done is found, since the colours are applied to that button.
        setRoundedBackgroundColor();
    }

    private void setRoundedBackgroundColor(){
        Utils.setRoundedBackgroundColors(getContext(), btn_done,R.color.dark_green, R.color.dark_green);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_purchase_success_bottom_sheet,container,false);
        init(view);
        return view;
    }

    /**
     * Despite its name, this is an instance method; it returns a new fragment with no arguments
     * set.
     */
    public PurchaseSuccessBottomSheetFragment newInstance() {
        PurchaseSuccessBottomSheetFragment f = new PurchaseSuccessBottomSheetFragment();
        return f;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_done){
            // Dismisses first and then reports true. With no bound listener, the tap only closes
            // the sheet.
            dismiss();
            if(listener!=null)
                listener.isReaderPurchasedSuccessfully(true);
        }
    }

    public interface ReaderPurchaseStatusInterface{
        public void isReaderPurchasedSuccessfully(boolean tag);
    }
}
