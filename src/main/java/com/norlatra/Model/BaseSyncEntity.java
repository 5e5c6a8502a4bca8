/*
 * Keeps the sync bookkeeping for an entity: a server id, which Gson writes under "id", plus
 * deleted and dirty flags, a revision, a client id and the event type and mode of a sync change.
 * All fields except the server id are transient, so Gson skips them. The two nested enums turn
 * integer codes into values and back, with Unknown for any unrecognised code.
 */
package com.norlatra.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseSyncEntity {

	private transient boolean mDeleted;
	private transient boolean mDirty;
	private transient long mRevision;
    /**
     * Both start as Unknown so they are never null, even after the constructor, which does not set
     * them.
     */
    private transient SyncEventType mSyncEventType = SyncEventType.Unknown;
    private transient SyncEventMode mSyncEventMode = SyncEventMode.Unknown;

	@SerializedName("id")
	@Expose
	private long mServerId;

	private transient long mClientId;

	public boolean isDeleted() {
		return mDeleted;
	}

	public void setDeleted(boolean mDeleted) {
		this.mDeleted = mDeleted;
	}

	public boolean isDirty() {
		return mDirty;
	}

	public void setDirty(boolean mChanged) {
		this.mDirty = mChanged;
	}

	public long getServerId() {
		return mServerId;
	}

	public void setServerId(long mId) {
		this.mServerId = mId;
	}

	public long getClientId() {
		return mClientId;
	}

	public void setClientId(long mDatabaseId) {
		this.mClientId = mDatabaseId;
	}

	public long getRevision() {
		return mRevision;
	}

	public void setRevision(long mRevision) {
		this.mRevision = mRevision;
	}
	
	/**
	 * nId becomes the server id and nDatabaseId the client id; event type and mode keep their
	 * Unknown defaults.
	 */
	public BaseSyncEntity(boolean bDeleted, boolean bDirty, long nId, long nDatabaseId, long nRivision)
	{
		mDeleted=bDeleted;
		mDirty=bDirty;
		mServerId=nId;
		mClientId=nDatabaseId;
		mRevision=nRivision;
	}
    public enum SyncEventType{
        Add(1),
        Update(2),
        Delete(3),
        Unknown(-1);

        public final int type ;
        private SyncEventType(int type){
            this.type=type;
        }

        /**
         * For example, getByType(2) returns Update, while 0, 4 or -1 all fall through to Unknown.
         */
        public static SyncEventType getByType(int type){
            switch (type){

                case 1:
                    return Add;

                case 2:
                    return Update;

                case 3:
                    return Delete;

                default:
                    return Unknown;
            }
        }

        /**
         * Returns the numeric code, so Delete prints "3" rather than its name, and Enum.valueOf
         * cannot read this text back.
         */
        @Override
         public String toString(){
            return Integer.toString(this.type);
        }
    }

    public enum SyncEventMode{
        ThisEvent(0),
        FollowingEvents(1),
        AllEvents(2),
        Unknown(-1);

        public final int mode ;
        private SyncEventMode(int mode){
            this.mode=mode;
        }

        /**
         * For example, getByMode(1) returns FollowingEvents; any code outside 0 to 2 yields
         * Unknown.
         */
        public static SyncEventMode getByMode(int mode){
            switch (mode){

                case 0:
                    return ThisEvent;

                case 1:
                    return FollowingEvents;

                case 2:
                    return AllEvents;

                default:
                    return Unknown;
            }
        }

        @Override
        public String toString(){
            return Integer.toString(this.mode);
        }
    }

    public void setSyncEventType(SyncEventType syncEventType){
        mSyncEventType=syncEventType;
    }

    public SyncEventType getSyncEventType(){
        return mSyncEventType;
    }

    public void setSyncEventMode(SyncEventMode syncEventMode){
        mSyncEventMode=syncEventMode;
    }

    public SyncEventMode getSyncEventMode(){
        return mSyncEventMode;
    }
}
