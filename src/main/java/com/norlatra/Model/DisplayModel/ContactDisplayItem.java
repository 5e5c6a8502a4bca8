package com.norlatra.Model.DisplayModel;

/**
 * A contact as the screens show it: name, e-mail and, when the contact has one, its photo.
 */
public class ContactDisplayItem {

    private final String mCompoundName;
    private final String mEmail;
    private final String mAvatarURI;
    private final boolean mIsEmailValid;

    public ContactDisplayItem(String compoundName, String email, String avatarURI, boolean isEmailValid) {
        mCompoundName = compoundName;
        mEmail = email;
        mAvatarURI = avatarURI;
        mIsEmailValid = isEmailValid;
    }

    public String getCompoundName() {
        return mCompoundName;
    }

    /**
     * The photo's content URI; null when the contact has none.
     */
    public String getAvatarURI() {
        return mAvatarURI;
    }
}
