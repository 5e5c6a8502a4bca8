/*
 * Drives the screen that edits one signature, sitting between an edit view, a model and a
 * rich-text editor controller. init reads a signature id and a member id from the arguments. For
 * an existing signature it loads the signature through the model, gives it to the view and keeps
 * it in mSignature. Saving asks the controller for its HTML, keeps only the body, checks the text
 * and the name, and hands them to the model. Deleting first asks for confirmation.
 * setRteController must be called before saveSignature or onDestroy, which use the controller
 * without a null check.
 */
package com.norlatra.mvp.signature.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.htmlparser.HTML;
import com.norlatra.Model.Signature;
import com.norlatra.R;
import com.norlatra.controller.rte.IRteController;
import com.norlatra.mvp.BasePresenter;

public class SignatureEditPresenter extends BasePresenter implements ISignatureEditPresenter
{

    public static final String ARGS_SIGNATURE_ID = "args_signature_id";
    public static final String ARGS_MEMBER_ID = "args_member_id";

    private static final String BODY_START = "<body>";
    private static final String BODY_END = "</body>";

    private ISignatureEditView mView;
    private ISignatureEditModel mModel;
    private Activity mActivity;
    private IRteController mRteController;
    private int mSignatureId;
    private long mMemberId;
    private Signature mSignature;

    public SignatureEditPresenter(Activity activity, ISignatureEditModel model, ISignatureEditView view)
    {
        mModel = model;
        mView = view;
        mActivity = activity;
    }

    @Override
    public void init(Bundle bundle)
    {
        if (bundle != null)
        {
            // A missing key yields -1, which makes loadSignature skip loading. When the whole
            // bundle is null, the id keeps its field default 0, so loading still runs with id 0.
            mSignatureId = bundle.getInt(ARGS_SIGNATURE_ID, -1);
            mMemberId = bundle.getLong(ARGS_MEMBER_ID);
        }
        loadSignature();
    }

    private void loadSignature()
    {
        if (mSignatureId != -1)
            wrapObserverInIOThreadAndAddToCompositeSubscription(mModel.loadSignature(mSignatureId),
                signature -> setCurrentSignature(signature));
    }

    private void setCurrentSignature(Signature signature)
    {
        mView.initUI(signature);
        // Stays null for a new signature, because this is its only assignment, so the model then
        // receives null as the signature on save.
        mSignature = signature;
    }

    @Override
    public void saveSignature()
    {
        mRteController.getHtml(html -> {
            // Only the text between <body> and </body> is kept. For "<html><body>Hi</body></html>"
            // the start tag sits at 6, the text starts at 6 + 6 = 12 and the end tag at 14, giving
            // "Hi". The end tag is searched from the start tag onward.
            int bsTextPos = html.indexOf(BODY_START);
            int beTextPos = html.indexOf(BODY_END, bsTextPos);
            String htmlText = html.substring(bsTextPos + BODY_START.length(), beTextPos);
            String name = mView.getName();
            // The text is checked with its markup stripped, so HTML holding only tags counts as
            // empty. This check runs before the name check, so the view gets at most one
            // complaint. What is saved is the body HTML, not the stripped text.
            if (TextUtils.isEmpty(HTML.fromHtml(htmlText).toString()))
                mView.signatureIsEmpty();
            else if (TextUtils.isEmpty(name.trim()))
                mView.signatureNameIsEmpty();
            else saveSignature(mSignature, htmlText, name);
        });
    }

    private void saveSignature(Signature signature, String htmlText, String name)
    {
        wrapObserverInIOThreadAndAddToCompositeSubscription(
            mModel.saveSignature(signature, htmlText, name, mMemberId, mSignatureId),
                v -> mView.signatureSaved());
    }

    @Override
    public void deleteSignature()
    {

        AlertDialog.Builder alert = new AlertDialog.Builder(
                mActivity, R.style.AppTheme_AlertDialogStyle);
        alert.setMessage(mActivity.getResources()
                                  .getString(R.string.delete_the_signature_txt));
        // Removal runs only on Yes. When it completes, the activity goes back as if Back had been
        // pressed.
        alert.setPositiveButton(R.string.yes, (dialog, which) -> {

            wrapObserverInIOThreadAndAddToCompositeSubscription(
                    mModel.removeSignature(mSignature),
                        v -> mActivity.onBackPressed());
        });
        // No and dismissing the dialog both end in signatureDeleteCancel, so the view hears of
        // every path that does not delete.
        alert.setNegativeButton(R.string.no, this::onClickCancel);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                mView.signatureDeleteCancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public void onDestroy()
    {
        mRteController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setRteController(IRteController rteController)
    {
        mRteController = rteController;
    }

    @Override
    public void showBackPressWarning(Context context, DialogInterface.OnClickListener listener)
    {
        // Uses the platform AlertDialog rather than the AppCompat one above. One listener serves
        // both buttons, so it has to tell them apart by the which argument it receives.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context,
                                                              R.style.AppTheme_AlertDialogStyle);
        builder.setMessage(R.string.save_your_signature_txt);
        builder.setPositiveButton(R.string.yes, listener);
        builder.setNegativeButton(R.string.no, listener);
        builder.create().show();
    }

    private void onClickCancel(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        mView.signatureDeleteCancel();
    }
}
