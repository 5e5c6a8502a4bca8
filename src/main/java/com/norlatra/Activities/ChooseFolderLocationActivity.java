/*
 * Lets the user pick a folder and returns that folder's id to the caller. The member id comes from
 * the launching intent, and PopulateFolderListAsyncTask loads that member's folders each time the
 * screen starts. The task reports progress and results through the IPopulateFolderListCallback
 * methods at the end of the class. Tapping a row sets RESULT_OK with the folder id under
 * EXTRA_KEY_PARENT_ID and finishes. The first visible row is saved across recreation and scrolled
 * back to once the list arrives.
 */
package com.norlatra.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Adapters.ChooseFolderLocationAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.CustomViews.ProgressWheel;
import com.norlatra.ItemAnimation.WithoutItemChangesAnimator;
import com.norlatra.Listeners.OnAllItemClickListener;
import com.norlatra.Model.DisplayModel.SideMenuItem;
import com.norlatra.R;
import com.norlatra.asynctasks.PopulateFolderListAsyncTask;
import com.norlatra.callback.IPopulateFolderListCallback;

import java.util.List;

public class ChooseFolderLocationActivity extends BasicsActivity implements IPopulateFolderListCallback {
    private RecyclerView mRecyclerView = null;
    private ProgressWheel mProgressWheel = null;
    ChooseFolderLocationAdapter mAdapter = null;
    /**
     * Restored from saved state. A value of 0 means no scroll is needed after loading.
     */
    private int firstVisiblePosition = 0;
    public static final String FIRST_VISIBLE_POSITION = "first_visible_position";
    public static final String EXTRA_KEY_PARENT_ID = "EXTRA_KEY_PARENT_ID";
    private PopulateFolderListAsyncTask m_populateFolderListTask = null;
    /**
     * Stays 0 when the intent has no extras or lacks the key, because getLong defaults to 0.
     */
    long nMemberId;
    LinearLayoutManager layoutManager;

    /**
     * The folder id is read from the clicked item's extra data. It is an empty string when the
     * item has no extra data or the key is missing, and the caller receives it either way.
     */
    private OnAllItemClickListener m_OnAllItemClickListener = (view, position) -> {
        SideMenuItem clickedItem = mAdapter.getListOfMainItems().get(position);
        String folderId = "";
        if (clickedItem.getExtraData() != null) {
            folderId = clickedItem.getExtraData().getString("EXTRA_KEY_FOLDER_ID", "");
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_PARENT_ID, folderId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_folder);
        initActivity();
        // Restored here and used later by updateList, because the list is only loaded from
        // onStart.
        if (savedInstanceState != null) {
            firstVisiblePosition = savedInstanceState.getInt(FIRST_VISIBLE_POSITION);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the adapter position of the first row on screen, so it can be scrolled back into
        // view when the activity is recreated.
        outState.putInt(FIRST_VISIBLE_POSITION, layoutManager.findFirstVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }


    /**
     * Builds the action bar, the list with its adapter and click listener, and reads the member
     * id. It must run before populateFolderList, which depends on nMemberId.
     */
    private void initActivity() {
        CustomActionBar actionBar = findViewById(R.id.CustomActionBarChooseFolderActivity);
        actionBar.setActionBarType(CustomActionBar.ActionBarType.CHOOSE_FOLDER_LOCATION, isDarkMode);
        actionBar.setTitle(getString(R.string.choose_folder_activity_title));
        actionBar.setOnUpButtonClickListener((v) -> onBackPressed());

        mProgressWheel = findViewById(R.id.ProgressBarChooseFolderActivity);
        mRecyclerView = findViewById(R.id.RecyclerViewChooseFolderActivity);
        mRecyclerView.setItemAnimator(new WithoutItemChangesAnimator());
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ChooseFolderLocationAdapter(this, isDarkMode);
        mAdapter.setOnAllItemClickListener(m_OnAllItemClickListener);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                nMemberId = bundle.getLong("EXTRA_ACC_MEMBER_ID");
        }
    }

    /**
     * Cancels any earlier task first, so only one task delivers results to this screen. bind hands
     * the task this activity as its callback target.
     */
    private void populateFolderList() {
        if (m_populateFolderListTask != null) {
            m_populateFolderListTask.cancel(true);
            m_populateFolderListTask = null;
        }

        m_populateFolderListTask = new PopulateFolderListAsyncTask(nMemberId);
        m_populateFolderListTask.bind(this);
        m_populateFolderListTask.execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        populateFolderList();
    }

    @Override
    protected void onStop() {
        // Detaches this activity from the task before cancelling it and drops the reference, so
        // the next onStart starts a fresh load.
        if (m_populateFolderListTask != null) {
            m_populateFolderListTask.unbind();
            m_populateFolderListTask.cancel(true);
            m_populateFolderListTask = null;
        }
        super.onStop();
    }

    @Override
    public void showProgressWheel() {
        mProgressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressWheel() {
        mProgressWheel.setVisibility(View.GONE);
    }

    @Override
    public void updateList(List<SideMenuItem> folders) {
        // A null or empty result leaves the adapter's current rows as they are.
        if (folders != null && folders.size() > 0) {
            mAdapter.setListOfMainItems(folders);
            mAdapter.notifyDataSetChanged();
            // If position 12 was saved before rotation, the list scrolls back to item 12 once the
            // new data arrives.
            if (firstVisiblePosition != 0) {
                mRecyclerView.scrollToPosition(firstVisiblePosition);
            }
        }
    }
}
