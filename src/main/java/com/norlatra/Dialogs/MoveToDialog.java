/*
 * Lists the folders of one account, chosen by the member id in the arguments, and reports the
 * tapped position and that account to the host. onAttach keeps the host as the context and, if it
 * implements ICallback, as the receiver. onCreateDialog runs after that, loads the account and its
 * unsorted folder list, and builds a themed ListDialog. onDetach clears both references, so taps
 * after detaching are ignored.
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

public class MoveToDialog extends DialogFragment implements OnAllItemClickListener, TraceFieldInterface {

    /**
     * Set through _nr_setTrace; nothing else in this class reads it.
     */
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    public static final String TAG = MoveToDialog.class.getName();

    public static final String ARGS_ACCOUNT_ID = "account_id";

    private Account account;
    private Context mContext;
    private long accMemberId;
    private ICallback mCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Get arguments
        Bundle arguments = getArguments();
        // getLong returns 0 for a missing key, so a dialog without ARGS_ACCOUNT_ID looks up member
        // id 0.
        accMemberId = arguments.getLong(ARGS_ACCOUNT_ID);


        AccountEngine ae = new AccountEngine();
        account = ae.getAccountByMemberId(accMemberId);

        MailboxEngine dataEngine = new MailboxEngine(getAppContext());
        // The callback later receives only a position, not the folder, so the receiver has to map
        // that position back to a folder itself.
        ArrayList<SideMenuItem> dialogListData = new ArrayList<>(dataEngine.getUnsortedMailboxFolderList(getAppContext(), account));
        FragmentActivity activity = getActivity();
        // Dark mode is read only from a BasicsActivity host. Any other host gets the light look
        // with a black title.
        boolean isDarkMode = false;
        if (activity instanceof BasicsActivity)
            isDarkMode = ((BasicsActivity) activity).isDarkMode;

        CustomTextTitleListDialogView titleView = new CustomTextTitleListDialogView(getAppContext(),
                getString(R.string.dialog_move_selected_to), isDarkMode ? Color.WHITE : Color.BLACK);

        ChooseFolderLocationAdapter simpleListAdapter = new ChooseFolderLocationAdapter(getAppContext(), isDarkMode);
        simpleListAdapter.setOnAllItemClickListener(this);
        simpleListAdapter.setListOfMainItems(dialogListData);

        // Uses mContext, which onAttach has already set to the host. The title view and adapter
        // use the application context instead.
        return new ListDialog(mContext, simpleListAdapter, titleView);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof ICallback) {
            mCallback = (ICallback) context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        if (activity instanceof ICallback) {
            mCallback = (ICallback) activity;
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
        // When no receiver is attached, a tap does nothing and the dialog stays open.
        if (mCallback != null) {
            dismiss();
            mCallback.moveToMeassgeCalback(position, account);
        }
    }


    /**
     * Interface through which this dialog calls back to the hosting Activity.
     */
    public interface ICallback{
        void moveToMeassgeCalback(int position,Account account);
    }
}
