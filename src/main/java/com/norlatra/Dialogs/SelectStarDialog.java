/*
 * Shows a list of star or flag choices and reports the flag type of the tapped row to the host.
 * The ARGS_ACCOUNT_IMAP argument picks one of two helper implementations. That helper supplies
 * both the string-array resource for the rows and the mapping from row position to
 * MessageEngine.MessageFlagType, so rows and flag types match only through the same helper.
 */
package com.norlatra.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlatra.Adapters.DialogAddStarAdapter;
import com.norlatra.Model.AppDataEngine.MessageEngine;
import com.norlatra.R;
import com.norlatra.helper.IStarDialogHelper;
import com.norlatra.helper.ImapStarDialogHelper;
import com.norlatra.helper.StarDialogHelper;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;

public class SelectStarDialog extends DialogFragment implements AdapterView.OnItemClickListener , TraceFieldInterface {

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    public static final String TAG = SelectStarDialog.class.getName();

    public static final String ARGS_ACCOUNT_IMAP = "account_imap";

    private Context mContext;
    private boolean isImapAccount;
    private ICallback mCallback;
    /**
     * Set in onCreateDialog and read on every tap, because row positions only mean something
     * together with this helper.
     */
    private IStarDialogHelper mStarDialogHelper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getBoolean defaults to false, so without the argument the non-IMAP helper is used.
        isImapAccount = arguments.getBoolean(ARGS_ACCOUNT_IMAP);

        mStarDialogHelper = initDialogHelper();

        String[] starList = getResources().getStringArray(mStarDialogHelper.getStarItems());
        DialogAddStarAdapter simpleListAdapter = new DialogAddStarAdapter(mContext, R.layout.item_list_of_stars, starList, isImapAccount);
        // The fragment itself is the item click listener, and onItemClick does not dismiss the
        // dialog.
        return new ListDialog(mContext, this, simpleListAdapter, null);
    }

    private IStarDialogHelper initDialogHelper() {
        if (isImapAccount)
            return new ImapStarDialogHelper();
        else
            return new StarDialogHelper();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The flag type is computed even when no receiver is attached, and is then dropped.
        MessageEngine.MessageFlagType flagType = mStarDialogHelper.getSelectedFlagType(position);
        if (mCallback != null) {
            mCallback.changeFlag(flagType);
        }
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
    public void show(FragmentManager manager, String tag) {

        // commit throws IllegalStateException once the host's state has been saved. The catch
        // drops that case, and the dialog is then simply not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();

        } catch (IllegalStateException e) {

        }

    }

    public interface ICallback {
        void changeFlag(MessageEngine.MessageFlagType messageFlag);
    }
}
