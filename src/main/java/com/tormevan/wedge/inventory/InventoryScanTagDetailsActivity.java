/*
 * Shows the scanned tags from InventoryScanFragment.scanItemList in a ViewPager, opened at the
 * index passed in the intent, with a counter showing the 1-based page and the total. A filter
 * configuration is read as JSON from preferences and passed to the adapter with the list.
 */
package com.tormevan.wedge.inventory;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.adapters.InventoryScanTagDetailsAdapter;
import com.tormevan.wedge.inventory.fragment.InventoryScanFragment;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.utils.Utility;

public class InventoryScanTagDetailsActivity extends BaseActivity
{

    private ViewPager viewPager;
    private InventoryScanTagDetailsAdapter adapter;
    private TextView tv_page_count;

    private FilterConfigureObj configureObj = null;

    /**
     * configureObj stays null when the preference is missing or empty, and the adapter then
     * receives null.
     */
    private void getConfigureObj() {
        Gson gson = new GsonBuilder().create();
        String config_str = preferenceHelper.getPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE, null);

        if (Utility.checkNonEmptyStringWithLength(config_str)) {
            configureObj = gson.fromJson(config_str, FilterConfigureObj.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_scan_tag_details);
        setTitleContent(getResources().getString(R.string.tag_details));
        initializeBackButton(true);
        getConfigureObj();
        // Reads the static list of InventoryScanFragment, so that list must be filled before this
        // screen opens.
        adapter = new InventoryScanTagDetailsAdapter(InventoryScanFragment.scanItemList, this, configureObj);

        // Falls back to the first tag when the extra is missing.
        int position = getIntent().getIntExtra("IndexPosition", 0);

        tv_page_count = findViewById(R.id.tv_page_count);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // These padding values are raw pixels, not dp.
        viewPager.setPadding(80, 0, 80, 10);
        viewPager.setCurrentItem(position);


        // The counter is 1-based: index 0 of 5 tags shows page 1 of 5.
        tv_page_count.setText(getResources().getString(R.string.page_count, position+1, InventoryScanFragment.scanItemList.size()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                tv_page_count.setText(getResources().getString(R.string.page_count, position+1,
                        InventoryScanFragment.scanItemList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

    }
}
