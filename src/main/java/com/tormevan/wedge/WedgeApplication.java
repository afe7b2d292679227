/*
 * Sets up process-wide state at start-up. It registers WedgeDatabase with DBFlow through the
 * custom open helper SQLCipherHelperImplementation, gets the ReaderHelper singleton and records
 * the installed version name in APP_CONSTANTS. It then loads three GS1 decoding tables. It also
 * registers itself for activity lifecycle callbacks and keeps three counters that go up and down
 * in pairs as activities are created and destroyed, started and stopped, and resumed and paused.
 */
package com.tormevan.wedge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.db.SQLCipherHelperImplementation;
import com.tormevan.wedge.db.WedgeDatabase;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.tagdatatranslation.decode.GS1DecodeHelper;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class WedgeApplication extends Application implements Application.ActivityLifecycleCallbacks {
	public static SDKHandler sdkHandler;
	/**
	 * Number of activities started but not yet stopped; for example, 0 after the last visible
	 * activity stops.
	 */
	private int activityStartedStopped;
	private int activityCreatedDestroyed;
	/**
	 * Rises on resume and falls on pause, so it is 1 while one activity is in the foreground and 0
	 * between screens.
	 */
	private int activityResumePause;
	private ReaderHelper readerHelper;
	public static ArrayList<DCSScannerInfo> mScannerInfoList = new ArrayList<DCSScannerInfo>();
	/**
	 * 5 is only the initial capacity; the map grows if more entries are put.
	 */
	public static HashMap<String,String> versionInfo = new HashMap<String, String>(5);


	@Override
	public void onCreate() {
		super.onCreate();
		FlowConfig.Builder builder = new FlowConfig.Builder(this);
		DatabaseConfig.Builder databaseConfigBuilder = DatabaseConfig.builder(WedgeDatabase.class);
		// DBFlow calls this creator to build the helper from its own definition and listener, so
		// WedgeDatabase is opened through SQLCipherHelperImplementation instead of the default
		// helper.
		databaseConfigBuilder.openHelper(new DatabaseConfig.OpenHelperCreator() {
			@Override
			public OpenHelper createHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener helperListener) {
				return new SQLCipherHelperImplementation(databaseDefinition, helperListener);
			}
		});
		databaseConfigBuilder.databaseName(WedgeDatabase.NAME);

		builder.addDatabaseConfig(databaseConfigBuilder.build());
		// FlowManager.init runs first in onCreate, so everything after it and every activity finds
		// the database already configured.
		FlowManager.init(builder.build());

		readerHelper = ReaderHelper.getInstance(this);
		registerActivityLifecycleCallbacks(this);

		// Get AppVersion
		try {
			// If the package lookup fails, the trace is printed and APP_VERSION_NAME keeps
			// whatever value it already had.
			APP_CONSTANTS.APP_VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		GS1DecodeHelper.loadUserMemoryDataElements(getApplicationContext());
		GS1DecodeHelper.loadGS1KeyIdentifiers();
		GS1DecodeHelper.loadSerialElementString();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed in attachBaseContext, before onCreate, so classes in
		// secondary dex files can be loaded when onCreate runs.
		MultiDex.install(base);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// Each onActivityCreated is paired with a later onActivityDestroyed, so this counts
		// activities that are currently alive.
		activityCreatedDestroyed++;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activityCreatedDestroyed--;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		activityResumePause--;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		activityResumePause++;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		activityStartedStopped++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		activityStartedStopped--;
	}
}
