package com.norlatra.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norlatra.ToolsAndConstants.DBConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Avatar color stored per contact email. Every numeric field starts at -1, which stands for "not
 * set".
 */
public class AvatarColor extends Entity {
    private long m_nId = -1;
    private String m_strEmail = "";
    private int m_nColor = -1;
    private long m_nLocalPhonebookId = -1;
    private long m_nDbId = -1;

    /**
     * Default C'Tor
     *
     */
    public AvatarColor()
    {
    }

    /**
     * C'Tor
     *
     * @param nId Row Id
     * @param email Email address of contact
     * @param color Color
     */
    public AvatarColor(long nId, String email, int color)
    {
        setId(nId);
        setEmail(email);
        setColor(color);
    }

    /**
     * C'Tor
     *
     * @param cursor Database row
     */
    public AvatarColor(Cursor cursor)
    {
        // Columns are read by the ordinals in DBConstants, so the cursor's projection must list
        // the columns in that same order.
        m_nId = cursor.getLong(DBConstants.AvatarColorsFields.Id.getOrdinal());
        m_strEmail = cursor.getString(DBConstants.AvatarColorsFields.Email.getOrdinal());
        m_nColor = cursor.getInt(DBConstants.AvatarColorsFields.AvatarColor.getOrdinal());
        m_nLocalPhonebookId = cursor.getLong(DBConstants.AvatarColorsFields.LocalPhonebookId.getOrdinal());
        m_nDbId = cursor.getLong(DBConstants.AvatarColorsFields.DbId.getOrdinal());
    }

    /**
     * C'Tor
     *
     * @param email Email address of contact
     * @param color Color
     */
    public AvatarColor(String email, int color)
    {
        // Id, LocalPhonebookId and DbId stay at -1 here.
        setEmail(email);
        setColor(color);
    }

    /**
     * Convert a entity object into a ContentValue object
     *
     * @return ContentValue representation
     */
    public ContentValues converObjectToContentValues() {
        ContentValues values = new ContentValues();

        // The email is stored lowercased, but serialize() keeps its original case. getEmail() must
        // be non-null here. The row Id is not written, so the database assigns or keeps it.
        values.put(DBConstants.AvatarColorsFields.Email.getColumnName(), getEmail().toLowerCase());
        values.put(DBConstants.AvatarColorsFields.AvatarColor.getColumnName(), getColor());
        values.put(DBConstants.AvatarColorsFields.LocalPhonebookId.getColumnName(), getLocalPhonebookId());
        values.put(DBConstants.AvatarColorsFields.DbId.getColumnName(), getDbId());

        return values;
    }

    /**
     * Return current ID
     *
     * @return ID
     */
    public long getId() {
        return m_nId;
    }

    /**
     * Set current ID
     *
     * @param nId ID
     */
    public void setId(long nId) {
        this.m_nId = nId;
    }

    /**
     * Return current email address of contact
     *
     * @return Email address
     */
    public String getEmail() {
        return m_strEmail;
    }

    /**
     * Set current email address of contact
     *
     * @param strEmail Email address
     */
    public void setEmail(String strEmail) {
        this.m_strEmail = strEmail;
    }

    /**
     * Return current color
     *
     * @return Color
     */
    public int getColor() {
        return m_nColor;
    }

    /**
     * Set current color
     *
     * @param nColor Color
     */
    public void setColor(int nColor) {
        this.m_nColor = nColor;
    }

    /**
     * Return current ID of contact
     *
     * @return ID
     */
    public long getLocalPhonebookId() {
        return m_nLocalPhonebookId;
    }

    /**
     * Set current ID of contact
     *
     * @param nLocalPhonebookId ID
     */
    public void setLocalPhonebookId(long nLocalPhonebookId) {
        this.m_nLocalPhonebookId = nLocalPhonebookId;
    }

    /**
     * Return current dbID
     *
     * @return dbID
     */
    public long getDbId() {   return m_nDbId;    }

    /**
     * Set current dbID
     *
     * @param nDbId dbID
     */
    public void setDbId(long nDbId)   {        this.m_nDbId = nDbId;    }

    @Override
    public String serialize()
    {
        // Unlike converObjectToContentValues(), this includes the Id and keeps the email's case.
        // On a JSONException it returns "" instead of partial JSON.
        JSONObject obj = new JSONObject();
        try {
            obj.put(DBConstants.AvatarColorsFields.Id.getColumnName(), getId());
            obj.put(DBConstants.AvatarColorsFields.Email.getColumnName(), getEmail());
            obj.put(DBConstants.AvatarColorsFields.AvatarColor.getColumnName(), getColor());
            obj.put(DBConstants.AvatarColorsFields.LocalPhonebookId.getColumnName(), getLocalPhonebookId());
            obj.put(DBConstants.AvatarColorsFields.DbId.getColumnName(), getDbId());
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj != null ? obj.toString() : "";
    }

    @Override
    public void deserialize(String strObject) {
        JSONObject objData = null;

        // Malformed input leaves the object unchanged.
        JSONTokener tokener = new JSONTokener(strObject);
        try {
             objData  = new JSONObject(tokener);
        } catch (JSONException e) {
            e.printStackTrace();
            objData = null;
        }

        if (objData != null) {
            try {
                // Fields are set in order. If a key is missing or has the wrong type, the fields
                // before it are already overwritten and the rest keep their old values.
                setId(objData.getLong(DBConstants.AvatarColorsFields.Id.getColumnName()));
                setEmail(objData.getString(DBConstants.AvatarColorsFields.Email.getColumnName()));
                setColor(objData.getInt(DBConstants.AvatarColorsFields.AvatarColor.getColumnName()));
                setLocalPhonebookId(objData.getLong(DBConstants.AvatarColorsFields.LocalPhonebookId.getColumnName()));
                setDbId(objData.getLong(DBConstants.AvatarColorsFields.DbId.getColumnName()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
