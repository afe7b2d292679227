/*
 * Runs the inventory list screen: it places InventoryFragment in content_layout, or after
 * recreation finds it again by tag, and routes fragment requests through activityAction. Starting
 * an inventory, from the add button, the name sheet or a fragment action, saves a new
 * InventoryTransactionModel and opens InventoryScanActivity with its id. A pending transaction
 * passed in opens the same screen with its existing id. onCreate checks the stored subscription
 * and may show a trial or subscription dialog whose OK logs out once expired. onResume seeds the
 * chip maker and model tables from a raw JSON resource when they are empty, and reader
 * pause/resume work is handed to ActivityReaderHelper.
 */
package com.tormevan.wedge.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.common.ActivityReaderHelper;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.INVENTORY_CONSTANTS;
import com.tormevan.wedge.db.helper.ChipMakeAndModelHelper;
import com.tormevan.wedge.db.helper.SubscriptionDBHelper;
import com.tormevan.wedge.db.model.ChipMakeOrManufacturer;
import com.tormevan.wedge.db.model.ChipModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.db.model.UserSubscriptionModel;
import com.tormevan.wedge.db.query.QueryInventoryTransactionModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.fragment.InventoryFragment;
import com.tormevan.wedge.inventory.fragment.InventoryNameBottomSheetFragment;
import com.tormevan.wedge.listeners.DialogActionListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.mgr.RegulatorySettingsActivity;
import com.tormevan.wedge.network.pojo.GS1ChipMakeModeResponseModel;
import com.tormevan.wedge.pojo.DialogResourceStringRefObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CAENDeviceObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;
import com.tormevan.wedge.reader.pojo.RFD2KDeviceObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.tagdatatranslation.decode.GS1DecodeHelper;
import com.tormevan.wedge.utils.DialogUtils;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.zebra.rfid.api3.ReaderDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryActivity extends BaseActivity implements InventoryNameBottomSheetFragment.InventoryNameInterface
{

	/**
	 * Fragment tag used both when adding the fragment and when looking it up after recreation, so
	 * fragmentListener points at the restored instance.
	 */
	private static final String INVENTORY_SCAN_FRAGMENT_TAG = "inventory_scan_fragment_tag";

	private static final String TAG = InventoryActivity.class.getSimpleName();
	private ConstraintLayout cl_progress_bar;

	private long user_id = 0;

	/**
	 * Static, so the value is shared by every instance of this screen; while true,
	 * hideProgressBarCL leaves the progress bar as it is.
	 */
	public static boolean isReaderProgressCalled = false;

	private ActivityReaderHelper activityReaderHelper;

	/**
	 * Set true in each onCreate; hideProgressBarCL then hides the bar after a 100 ms delay instead
	 * of at once.
	 */
	public static boolean isCallFromDashboardActivity = false;

	/**
	 * Cases ending in break fall through to super.activityAction, while the cases that return skip
	 * it; any exception is printed and super is still called.
	 */
	@Override
	public Object activityAction(int actionCode, Object bridge)
	{
		try
		{
			switch (actionCode)
			{
				case INVENTORY_CONSTANTS.CALL_NEW_INV_TRANS_ACTION:
				{
					InventoryTransactionModel inventoryTransactionModel = new InventoryTransactionModel();
					inventoryTransactionModel.setTransaction_time(new Date());
					inventoryTransactionModel.save();
					long transaction_id = inventoryTransactionModel.getTransaction_id();
					// Only a positive id after save opens the scan screen; otherwise the user
					// stays here with no message.
					if (transaction_id > 0)
					{
						navigateAction(transaction_id);
					}

				}
				break;
				case 201:
					Utility.navigateAction(new Intent(this, RegulatorySettingsActivity.class), this, false, false);
					break;
				// Hands fragments the shared ReaderHelper obtained in onCreate.
				case ACTIVITY_ACTION_CONSTANTS.GET_READER_INSTANCE:
					return readerHelper;
				case ACTIVITY_ACTION_CONSTANTS.SET_CONNECTION_STATUS:
				{
					setConnectionDetails();

				}
				return null;
				case ACTIVITY_ACTION_CONSTANTS.CONNECT_AND_GET_READER_NAME:
					return getReaderName();
				// The bridge must be a QueryInventoryTransactionModel; a null bridge opens
				// nothing, and another type throws ClassCastException, which the outer catch
				// swallows.
				case INVENTORY_CONSTANTS.CALL_PENDING_INV_TRANS_ACTION:
				{
					QueryInventoryTransactionModel transactionModel = null;
					if (bridge != null)
					{
						transactionModel = (QueryInventoryTransactionModel) bridge;
					}
					if(transactionModel != null) {
						long transaction_id = transactionModel.getTransaction_id();
						navigateAction(transaction_id);
					}
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return super.activityAction(actionCode, bridge);
	}

	/**
	 * get reader name
	 *
	 * @return return the reader name
	 */
	private String getReaderName()
	{
		String readerName = "";
		if (readerHelper != null && readerHelper.getSelected_reader_type() != null &&
					  readerHelper.getConnectedHelper() != null)
		{
			ArrayList<BaseDeviceObj> objArrayList = readerHelper.getDeviceList();
			if (objArrayList != null)
			{
				for (BaseDeviceObj baseReaderObj : objArrayList)
				{
					SCANNER_TYPES scanner_type = baseReaderObj.getScanner_types();
					boolean is_connected = baseReaderObj.is_connected();
					// Every type in this group is cast to RFD2KDeviceObj, so a type added here
					// needs that device class or the cast throws.
					if (scanner_type.equals(SCANNER_TYPES.RFD2K) || scanner_type.equals(SCANNER_TYPES.RFD8500) ||
									scanner_type.equals(SCANNER_TYPES.MC33) || scanner_type.equals(SCANNER_TYPES.ZebraHandhelds) ||
									scanner_type.equals(SCANNER_TYPES.MC3330R) || scanner_type.equals(SCANNER_TYPES.MC3390R) || scanner_type.equals(SCANNER_TYPES.RFD2000))
					{
						ReaderDevice readerDevice = ((RFD2KDeviceObj) baseReaderObj).getReaderDevice();
						if (readerDevice != null && is_connected)
						{
							readerName = readerDevice.getName();
						}
					}
					else if (scanner_type.equals(SCANNER_TYPES.TSL))
					{
						TSLDeviceObj tslDeviceObj = (TSLDeviceObj) baseReaderObj;
						if (is_connected)
						{
							readerName = tslDeviceObj.getReaderName();
						}
					}
					else if (scanner_type.equals(SCANNER_TYPES.CS108))
					{
						// The CS108 reader is fetched before the connection check, but getName is
						// called only when connected.
						com.csl.cs108library4a.ReaderDevice reader = ((CSLDeviceObj) baseReaderObj).getReaderDevice();
						if (is_connected)
						{
							readerName = reader.getName();
						}
					}
					else if (scanner_type.equals(SCANNER_TYPES.CAEN))
					{
						CAENDeviceObj tslDeviceObj = (CAENDeviceObj) baseReaderObj;
						if (is_connected)
						{
							readerName = tslDeviceObj.getReaderName();
						}
					}
				}
			}
		}
		preferenceHelper.setPreferenceValue(PreferenceHelper.READER_NAME, readerName);
		return readerName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		isCallFromDashboardActivity = true;
		currentContext = this;
		// Written true on every creation of this screen, before the views are set up.
		preferenceHelper.setPreferenceValue(PreferenceHelper.LOGOUT_NOT_PROPER_BY_USER, true);
		try
		{
			cl_progress_bar = findViewById(R.id.cl_progress_bar);
			cl_progress_bar.setVisibility(View.GONE);
			currentContext = this;
			readerHelper = ReaderHelper.getInstance(this);
			activityReaderHelper = new ActivityReaderHelper(this,this, readerHelper,preferenceHelper);
			preferenceHelper.setPreferenceValue(PreferenceHelper.NAVIGATION_SELECTED_POSITION, 1);
			user_id = preferenceHelper.getPreferenceValue(PreferenceHelper.USER_ID, (long) 0);
			initializeToolBar(0);
			ImageView iv_add_inv = findViewById(R.id.iv_add_inv);
			iv_add_inv.setVisibility(View.VISIBLE);
			setTitleContent(getString(R.string.inventory_label));

			// Only a fresh start adds the fragment; after recreation the FragmentManager has
			// already restored it, and replacing again would create a second instance.
			if (savedInstanceState == null)
			{
				InventoryFragment inventoryFragment = InventoryFragment.getInstance();
				fragmentListener = inventoryFragment;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.content_layout, inventoryFragment, INVENTORY_SCAN_FRAGMENT_TAG);
				transaction.commit();
			}
			else
			{
				fragmentListener = (FragmentListener) getSupportFragmentManager().findFragmentByTag(INVENTORY_SCAN_FRAGMENT_TAG);
			}


			iv_add_inv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					moveToInventoryScan("");
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Sits outside the try block, so the subscription check runs even when view setup threw.
		parseSubscriptionResponse(SubscriptionDBHelper.getSubscriptionDetail(preferenceHelper.getPreferenceValue(PreferenceHelper.USER_ID, (long) 0)));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		activityReaderHelper.onActivityPaused();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The bottom sheet keeps a static listener, so it is rebound on each resume to call back
		// into the current instance.
		InventoryNameBottomSheetFragment.bindListener(InventoryActivity.this);

		// Seeds only when the manufacturer list is empty; if GS1DecodeHelper already has
		// manufacturers the JSON string is "", JSONObject rejects it, and the JSONException is
		// caught, so nothing is saved.
		if(ChipMakeAndModelHelper.getChipManufacturerList().size() == 0) {
			saveChipMakeAndModel(getChipMakeModelJsonString());
		}
		activityReaderHelper.onActivityResumed(fragmentListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The fragment writes its own state into the bundle before super stores it.
		if (fragmentListener != null)
		{
			fragmentListener.fragmentAction(APP_CONSTANTS.SAVE_FRAGMENT_DATA, outState);
		}
		super.onSaveInstanceState(outState);
	}

	// shows the bottom sheet asking for the inventory name
	public void showInventoryNameBottomSheetDialogFragment() {
		// Not cancelable, so the sheet stays up until the user submits a name, which arrives in
		// getInventoryName.
		DialogFragment bottomSheetFragment = new InventoryNameBottomSheetFragment().newInstance("NewInventory","");
		bottomSheetFragment.setCancelable(false);
		bottomSheetFragment.show(getSupportFragmentManager(), "InventoryName");
	}

	@Override
	public void getInventoryName(String name) {

		// A null or empty name creates no transaction.
		if(Utils.isNotNullOrEmpty(name)) {
			moveToInventoryScan(name);
		}

	}

	/**
	 * Does the same as CALL_NEW_INV_TRANS_ACTION but also stores a name; the add button passes "",
	 * so those transactions are unnamed.
	 */
	private void moveToInventoryScan(String name) {
		// create a new transaction to store tag scan transactions
		// go to scan tag activity and scan tags
		InventoryTransactionModel inventoryTransactionModel = new InventoryTransactionModel();
		inventoryTransactionModel.setTransaction_name(name); // transaction name
		inventoryTransactionModel.setTransaction_time(new Date());
		inventoryTransactionModel.save();
		long transaction_id = inventoryTransactionModel.getTransaction_id();
		if (transaction_id > 0)
		{
			navigateAction(transaction_id);
		}
	}

	/**
	 * Navigate to {@link InventoryScanActivity} screen
	 * @param transactionId transaction id passed to the scan screen
	 */
	private void navigateAction(long transactionId)
	{
		Intent intent = new Intent(this, InventoryScanActivity.class);
		// The scan screen receives the transaction id under this extra key.
		intent.putExtra("Inventory_Transaction_Id", transactionId);
		Utility.navigateAction(intent, this, true, true, preferenceHelper, -1);
	}

	/**
	 * Hide the progress bar in constraint layout
	 */
	private void hideProgressBarCL()
	{

		// Posted to the UI thread so callers may run on any thread; the check of
		// isReaderProgressCalled happens when the runnable runs, not when it is posted.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isReaderProgressCalled)
				{
					if (isCallFromDashboardActivity)
					{
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								cl_progress_bar.setVisibility(View.GONE);
							}
						}, 100);
					}
					else
					{
						cl_progress_bar.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Show the progress bar in constraint layout
	 */
	private void showProgressBarCL()
	{
		cl_progress_bar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a dialog when the subscription has not started, has expired, or has seven days or
	 * fewer left. Example: start date past, trial_state 0, end date 3 days 5 hours ahead gives
	 * millis > 0, toDays truncates to 3, and the dialog shows "3"; an end date 10 days ahead gives
	 * no dialog.
	 */
	private void parseSubscriptionResponse(UserSubscriptionModel userSubscriptionModel)
	{
		if (userSubscriptionModel != null)
		{
			try
			{
				int trail_state = userSubscriptionModel.getTrial_state();

				// logic for subscription with start or end date
				Date st_date = userSubscriptionModel.getSt_date();

				Date ed_date = userSubscriptionModel.getEd_date();

				Date trial_end_date = userSubscriptionModel.getTrial_end_date();

				Date current_date = Utility.getCurrentUTCDate();


				boolean is_dialog_enabled = false;
				// days_st_left holds raw milliseconds despite its name; only its sign is used, and
				// it defaults to 1, so a missing start date is treated as not yet started.
				long millis, days_left = -1, days_st_left;
				days_st_left = 1;
				if(st_date != null) {
					millis = st_date.getTime() - current_date.getTime();
					days_st_left = millis;
				}

				if(days_st_left <= 0) {
					// A trial_state other than 0 or 1, or a missing matching end date, sets millis
					// to -1 and is handled like an expired subscription.
					if(trail_state == 0 && ed_date != null) {
						millis = ed_date.getTime() - current_date.getTime();
					} else if(trail_state == 1 && trial_end_date != null) {
						millis = trial_end_date.getTime() - current_date.getTime();
					} else {
						millis = -1;
					}

					if(millis >= 0) {
						days_left = TimeUnit.MILLISECONDS.toDays(millis);
						// Truncation matters here: 7 days 23 hours becomes 7 and still shows the
						// dialog.
						if(days_left > 7) {
							is_dialog_enabled = false;
						} else {
							is_dialog_enabled = true;
						}
					} else {
						is_dialog_enabled = true;
					}
				} else {
					is_dialog_enabled = true;
				}


				if (is_dialog_enabled)
				{
					String title, message;

					String subscription_string = trail_state == 1 ? getString(R.string.trial_dialog_title) : getString(R.string.subscription_dialog_title);
					String dialog_start_string = trail_state == 1 ? getString(R.string.trial_dialog_start) : getString(R.string.subscription_dialog_start);
					String dialog_msg_string = trail_state == 1 ? getString(R.string.trial_dialog_msg) : getString(R.string.subscription_dialog_msg);
					String dialog_expired_string = trail_state == 1 ? getString(R.string.trial_dialog_expired) : getString(R.string.subscription_dialog_expired);



					// days_left stays -1 both before the start and after expiry; days_st_left
					// tells the two apart, choosing the start or the expired text.
					if (days_left < 0)
					{
						if(days_st_left > 0) {
							message = dialog_start_string;
						} else {
							message = dialog_expired_string;
						}
						title = subscription_string;
					}
					else
					{
						// The days count is filled into the format string, so dialog_msg_string
						// must contain one string placeholder.
						message = String.format(dialog_msg_string, String.valueOf(days_left));
						title = subscription_string;
					}

					showDialog(title, message, days_left);

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Show the subscription alert dialog
	 *
	 * @param title   title text
	 * @param message message test
	 * @param days    days left
	 */
	private void showDialog(String title, String message, long days)
	{
		// OK (action 1) logs out only when days is negative, that is before the start or after
		// expiry; the final flag passed to DialogUtils is true only while days remain.
		DialogUtils.showAlertDialog(this, new DialogResourceStringRefObj(title, message,
							getString(R.string.ok_label), null, null), new DialogActionListener()
		{
			@Override
			public void dialogAction(int actionCode)
			{
				if (actionCode == 1)
				{
					if (days < 0)
					{
						callLogout();
					}
				}
			}
		}, days >= 0);
	}

	/**
	 * Parses with org.json first, so malformed text throws JSONException and is caught; the text
	 * is then re-parsed by Gson into the static GS1DecodeHelper model. Each designer is saved as a
	 * manufacturer, and each of its chips is saved tagged with that manufacturer's name, then the
	 * helper cache is reloaded. Only JSONException is caught, so other failures reach onResume.
	 */
	private void saveChipMakeAndModel(String jsonString) {
		try
		{
			JSONObject jsonObject = new JSONObject(jsonString);

			JsonElement jsonElement = new JsonParser().parse(jsonObject.toString());

			GS1DecodeHelper.gs1ChipMakeModeResponseModel = new Gson().fromJson(jsonElement, GS1ChipMakeModeResponseModel.class);
			if (GS1DecodeHelper.gs1ChipMakeModeResponseModel.getRegisteredMaskDesigners() != null)
			{
				for (GS1ChipMakeModeResponseModel.RegisteredMaskDesigners designer : GS1DecodeHelper.gs1ChipMakeModeResponseModel.getRegisteredMaskDesigners())
				{
					String id = designer.getMdid();
					String manufacturer = designer.getManufacturer();
					String manufacturerUrl = designer.getManufacturerUrl();
					ChipMakeOrManufacturer chipMakeOrManufacturer = new ChipMakeOrManufacturer();
					chipMakeOrManufacturer.setMdid(id);
					chipMakeOrManufacturer.setManufacturer(manufacturer);
					chipMakeOrManufacturer.setManufacturerUrl(manufacturerUrl);
					chipMakeOrManufacturer.save();
					if (designer.getChips() != null)
					{
						for (ChipModel chipModel : designer.getChips())
						{
							chipModel.setManufacturer(manufacturer);
							chipModel.save();
						}
					}
				}
				ChipMakeAndModelHelper.loadChipManufacturers();
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the raw mdidlist resource as one string, or "" when GS1DecodeHelper already holds
	 * manufacturers. Lines are joined without separators, which leaves JSON valid, and on an
	 * IOException the text read so far is returned.
	 */
	public String getChipMakeModelJsonString() {
		StringBuilder  stringBuilder = new StringBuilder();
		// to save manufacturer and make

		if(GS1DecodeHelper.hashMapChipManufacturer.size() == 0) {

			InputStream in_s = getResources().openRawResource(R.raw.mdidlist);

			BufferedReader reader = new BufferedReader(new InputStreamReader(in_s, Charset.forName("UTF-8")));
			try
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					stringBuilder.append(line);
				}
				reader.close();

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			return stringBuilder.toString();
		}

		return "";
	}
}
