/*
 * Queues content-provider operations for one authority so that many row changes reach the provider
 * in a single applyBatch call. Callers add operations, may check size, and then call execute. The
 * queue is empty again after execute and can be reused.
 */
package com.norlatra.Model.AppDataEngine.Synchrinization;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.norlatra.utils.Log;

import java.util.ArrayList;

/**
 * Collects ContentProviderOperations for one authority and applies them together.
 */
public final class BatchOperation {

    private static final String TAG = "BatchOperation";

    private final ContentResolver mResolver;
    private final String mAuthority;
    private final ArrayList<ContentProviderOperation> mOperations = new ArrayList<>();

    public BatchOperation(ContentResolver resolver, String authority) {
        mResolver = resolver;
        mAuthority = authority;
    }

    public int size() {
        return mOperations.size();
    }

    public void add(ContentProviderOperation cpo) {
        mOperations.add(cpo);
    }

    /**
     * Applies the queued operations in one batch and empties the queue, also when the batch fails.
     */
    public void execute() {
        // An empty queue skips the provider call entirely.
        if (mOperations.isEmpty()) {
            return;
        }
        try {
            // applyBatch runs the operations in list order, so the order in which callers add them
            // is the order the provider applies them.
            mResolver.applyBatch(mAuthority, mOperations);
        } catch (RemoteException | OperationApplicationException e) {
            // Failures are logged and not rethrown, so execute returns normally either way and
            // callers cannot tell that the batch failed.
            Log.e(TAG, "applyBatch failed", e);
        }
        mOperations.clear();
    }
}
