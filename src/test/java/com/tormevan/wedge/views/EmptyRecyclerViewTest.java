/*
 * Pairs an EmptyRecyclerView with a TextView as its empty view and a minimal adapter whose item
 * count is the size of a plain list, then changes the list and checks which of the two views is
 * visible after each adapter notification.
 */
package com.tormevan.wedge.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyRecyclerViewTest {

    /** The "nothing scanned" text shows while the list is empty and gives way to the first tag. */
    @Test
    public void emptyViewFollowsTheList() {
        final List<String> tags = new ArrayList<>();
        // Holders are plain TextViews and binding does nothing; only getItemCount matters to the
        // visibility under test.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return tags.size();
            }
        };
        EmptyRecyclerView list = new EmptyRecyclerView(RuntimeEnvironment.getApplication());
        TextView empty = new TextView(RuntimeEnvironment.getApplication());
        // The empty view is set before the adapter, and the asserts follow setAdapter with no
        // further call, so attaching the adapter must itself apply the visibility.
        list.setEmptyView(empty);
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        tags.add("E200");
        // An item-range notification, not only notifyDataSetChanged, must swap the views, and it
        // must do so at once, since nothing runs the looper before the asserts.
        adapter.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        tags.clear();
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
