/*
 * Supplies the signature settings screen with RxJava 1 observables. Two on/off flags are read and
 * written through M2WUserSettingsWrapper, and signatures come from the database wrapper, either as
 * one list or grouped per account. Grouping zips the enabled accounts with all active signatures
 * and moves each account's run of signatures into that account's pair, marking the first of each
 * group as default. Every observable does its work when subscribed, and the accounts query is
 * cached per model instance.
 */
package com.norlatra.mvp.signature.settings;

import android.util.Pair;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.Signature;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.Wrappers.DBWrappers.SignatureDBWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SignatureSettingsModel implements ISignatureSettingsModel
{

    private SignatureDBWrapper mSignatureDBWrapper;
    private AccountEngine mAccountEngine;
    private Observable mLoadAccounts;

    {
        mSignatureDBWrapper = new SignatureDBWrapper();
        mAccountEngine = new AccountEngine();
        // cache() runs the query on the first subscription and replays that list to every later
        // one. Accounts enabled or disabled afterwards are therefore not seen by this model
        // instance.
        mLoadAccounts = Observable.fromCallable(() -> mAccountEngine.getAllEnabledAccounts()).cache();
    }

    @Override
    public Observable<Boolean> loadSignatureState()
    {
        return Observable.fromCallable(M2WUserSettingsWrapper::getSignatureSetting);
    }

    @Override
    public Observable<Boolean> loadAutoInsertState()
    {
        return Observable.fromCallable(M2WUserSettingsWrapper::getSignatureAutoInsert);
    }

    @Override
    public Observable saveSignatureState(boolean state)
    {
        // The setter runs only when the observable is subscribed, and the observable then emits
        // null.
        return Observable.just(state).map(signatureState -> {
            M2WUserSettingsWrapper.setSignatureSetting(signatureState);
            return null;
        });
    }

    @Override
    public Observable saveAutoInsertState(boolean state)
    {
        return Observable.just(state).map(autoInsert -> {
            M2WUserSettingsWrapper.setSignatureAutoInsert(autoInsert);
            return null;
        });
    }

    @Override
    public Observable<List<Signature>> loadSignatures()
    {
        return Observable.fromCallable(() -> mSignatureDBWrapper.getAllActiveSignatures());
    }

    @Override
    public Observable<List<Account>> loadAccounts()
    {
        return mLoadAccounts;
    }

    @Override
    public Observable<List<Pair<Account, List<Signature>>>> loadSignatures(boolean forAccounts)
    {
        if (forAccounts)
            return loadSignaturesForAccounts();
        else return loadSignaturesWithoutAccount();
    }

    @Override
    public Observable<List<Pair<Account, List<Signature>>>> loadSignaturesWithoutAccount()
    {

        // Member id -1 is passed for signatures without an account. They come back under a single
        // placeholder account whose member id is also -1, with the first signature marked default.
        return Observable.fromCallable(() -> mSignatureDBWrapper.getAllSignaturesForCurrentUser(-1))
                .map(signatures -> {

                    List<Pair<Account, List<Signature>>> result = new ArrayList<>();
                    Account account = new Account();
                    account.setMemberId(-1);
                    Signature signature;
                    for (int i = 0; i < signatures.size(); i++)
                    {
                        signature = signatures.get(i);
                        if (i == 0)
                            signature.setDefault(true);
                    }
                    result.add(new Pair<>(account, signatures));
                    return result;

                });
    }

    @Override
    public Observable<List<Pair<Account, List<Signature>>>> loadSignaturesForAccounts()
    {
        // Both sources emit one list, so zip yields one grouped list. If either source fails, the
        // result fails.
        return Observable.zip(loadAccountsPair(), loadSignatures(), (accounts, signatures)
                -> fillSignaturePair(accounts, signatures));
    }

    private Observable<List<Pair<Account, List<Signature>>>> loadAccountsPair()
    {
        return loadAccounts().map(accounts ->
        {
            List<Pair<Account, List<Signature>>> result = new ArrayList<>();
            for (int i = 0; i < accounts.size(); i++)
            {
                // Each account starts with its own empty list, which fillSignaturePair fills
                // later.
                result.add(new Pair<>(accounts.get(i), new ArrayList<>()));
            }
            return result;
        });
    }

    /**
     * Fill signaturesPair List with Signatures by accounts
     *
     * @param accountsPair   - list of account-signature pairs
     * @param accountSigList - list of already loaded signatures
     * @return filled signaturesPair List
     */
    private List<Pair<Account, List<Signature>>> fillSignaturePair(List<Pair<Account, List<Signature>>> accountsPair, List<Signature> accountSigList)
    {
        for (Pair<Account, List<Signature>> accSigValue : accountsPair)
        {
            long accId = accSigValue.first.getMemberId();

            accSigValue.second.clear();

            // The helper removes what it returns from accountSigList. The shared list therefore
            // shrinks with each account, and no signature lands in two groups.
            List<Signature> signatureList = getSignaturesByMemberIdFrom(accountSigList, accId);
            Signature signature;
            for (int i = 0; i < signatureList.size(); i++)
            {
                signature = signatureList.get(i);
                if (i == 0)
                    signature.setDefault(true);
                // Each signature in the group is labelled with its account's email.
                signature.setAccName(accSigValue.first.getAccountEmail());
            }

            accSigValue.second.addAll(signatureList);
        }

        return accountsPair;
    }

    /**
     * Extract signatures with defined member id from signature list
     *
     * @param signatureList signatures list to search
     * @param memberId      member id which signatures need to extract
     * @return List of extracted signature
     */
    private List<Signature> getSignaturesByMemberIdFrom(List<Signature> signatureList, long memberId)
    {
        long tempMemberId;
        long prevMemberId = 0;
        boolean startIndexRecorded = false;
        boolean endIndexRecorded = false;
        int startIndex = 0;
        int endIndex = 0;
        List<Signature> tempList = new ArrayList<>();

        // Finds only the first contiguous run of the member id, so signatures must be grouped by
        // member id for all of them to be found; a later run stays in the list. Example with ids
        // [3,5,5,7] and member 5: the start is recorded at 1, the 7 at index 3 ends the run, and
        // two items are removed from index 1. That returns [5,5] and leaves [3,7].
        for (int i = 0; i < signatureList.size(); i++)
        {
            tempMemberId = signatureList.get(i).getMemberId();
            if (prevMemberId == memberId)
            {
                if (tempMemberId != memberId)
                {
                    endIndex = i;
                    endIndexRecorded = true;
                    break;
                }
            } else if (tempMemberId == memberId && !startIndexRecorded)
            {
                startIndex = i;
                startIndexRecorded = true;
            }
            prevMemberId = tempMemberId;
        }

        // A run that reaches the end of the list takes the size as its end. With no match, start
        // and end both stay 0, so nothing is removed and an empty list comes back.
        if (!endIndexRecorded && startIndexRecorded) endIndex = signatureList.size();

        int itemsToRemove = endIndex - startIndex;

        while (itemsToRemove > 0)
        {
            // Removing at the same index each time works because the later items shift down into
            // it.
            tempList.add(signatureList.remove(startIndex));
            itemsToRemove--;
        }

        return tempList;
    }

    @Override
    public Observable<Signature> updateSignature(Signature signature)
    {
        // The database update happens on subscription and its return value is emitted. It uses the
        // method argument, which is the same object as s.
        return Observable.just(signature).map(s -> mSignatureDBWrapper.updateSignatureText(signature));
    }
}
