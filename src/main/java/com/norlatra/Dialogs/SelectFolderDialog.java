/*
 * Lets the user pick a folder and sends the host a folder path plus a display name. The folders
 * come from the combined list without the outbox when the current account is in all-account mode,
 * and from that account's unsorted list otherwise. onCreateDialog keeps the chosen list in
 * arrFolders and shows it in a ListDialog. onAllItemClick reads the tapped entry's extra data from
 * that same list. The account mode decides which extra key becomes the path.
 */
package com.norlatra.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norlatra.Activities.BasicsActivity;
import com.norlatra.Adapters.ChooseFolderLocationAdapter;
import com.norlatra.CustomViews.CustomTextTitleListDialogView;
import com.norlatra.Listeners.OnAllItemClickListener;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.Model.DisplayModel.SideMenuItem;
import com.norlatra.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;

import java.util.ArrayList;

import static com.norlatra.Mail2WorldApplication.getAppContext;

public class SelectFolderDialog extends DialogFragment implements OnAllItemClickListener, TraceFieldInterface {

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }


    public static final String TAG = SelectFolderDialog.class.getName();

    private Context mContext;
    private Account account;
    /**
     * Kept as a field because onAllItemClick indexes it by the tapped position, so it has to stay
     * the list handed to the adapter.
     */
    private ArrayList<SideMenuItem> arrFolders;

    private ICallback mCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        AccountEngine ae = new AccountEngine();
        account = ae.getCurrentAccount();

        MailboxEngine ME = new MailboxEngine(getAppContext());
        // The list source chosen here and the extra key read in onAllItemClick both depend on
        // isAllAccountMode, so a change to one must be matched in the other.
        if (account.isAllAccountMode()) {
            arrFolders = new ArrayList<>(ME.getListOfUnitedFoldersWithoutOutbox());
        } else {
            arrFolders = new ArrayList<>(ME.getUnsortedMailboxFolderList(getAppContext(), account));
        }

        FragmentActivity activity = getActivity();
        boolean isDarkMode = false;
        // Only a BasicsActivity host can switch on dark mode; any other host gets a black title.
        if (activity instanceof BasicsActivity)
            isDarkMode = ((BasicsActivity) activity).isDarkMode;

        CustomTextTitleListDialogView titleView = new CustomTextTitleListDialogView(getAppContext(),
                getString(R.string.select_folder_title), isDarkMode ? Color.WHITE : Color.BLACK);

        ChooseFolderLocationAdapter simpleListAdapter = new ChooseFolderLocationAdapter(getAppContext(), isDarkMode);
        simpleListAdapter.setOnAllItemClickListener(this);
        simpleListAdapter.setListOfMainItems(arrFolders);

        Dialog dialog = new ListDialog(mContext, simpleListAdapter, titleView);
        dialog.setCancelable(true);

        return dialog;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof SelectFolderDialog.ICallback) {
            mCallback = (SelectFolderDialog.ICallback) context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        if (activity instanceof SelectFolderDialog.ICallback) {
            mCallback = (SelectFolderDialog.ICallback) activity;
        }
    }

    @Override
    public void onDetach() {
        mCallback = null;
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onAllItemClick(View v,int position) {
        if (mCallback != null) {
            // The dialog is dismissed first, then the path and name are read from the list kept in
            // this fragment.
            dismiss();
            String folderPath;
            // A per-account tap sends the EXTRA_KEY_FOLDER_ID value as the path, and an
            // all-account tap sends EXTRA_KEY_FOLDER_NAME. A missing key yields an empty string
            // rather than null.
            if (!account.isAllAccountMode()) {
                folderPath = arrFolders.get(position).getExtraData().getString("EXTRA_KEY_FOLDER_ID", "");
            } else {
                folderPath = arrFolders.get(position).getExtraData().getString("EXTRA_KEY_FOLDER_NAME", "");
            }
            // The display name is read with the same key in both modes.
            String displayFolderName = arrFolders.get(position).getExtraData().getString("EXTRA_KEY_FOLDER_DISPLAY_NAME", "");

            mCallback.selectedFolderCallback(folderPath, displayFolderName);
        }
    }


    /**
     * Interface through which this dialog calls back to the hosting Activity.
     */
    public interface ICallback {
        void selectedFolderCallback(String folderName, String displayFolderName);
    }
}
