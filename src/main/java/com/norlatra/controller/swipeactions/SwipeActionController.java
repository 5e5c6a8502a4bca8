package com.norlatra.controller.swipeactions;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.ActionSwipe;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;

import java.util.ArrayList;

/**
 * Swipe Action Controller
 * This class is control the Swipe Action for list
 * in left and right direction, and also could be committed the associated actions
 * and the display mark for action when the user set the direction
 *
 */

public class SwipeActionController {

    /**
     * Set only by initSwipeManager. updateActionSwipeManager dereferences it, so calling that
     * method first throws a NullPointerException.
     */
    private ActionSwipe.ActionSwipeManager mActionSwipeManager;

    public ActionSwipe.ActionSwipeManager initSwipeManager(){
        // Creates four fresh slots, then fills them from the user settings before returning. A
        // second call replaces the manager, so an earlier returned instance stops receiving
        // updates.
        mActionSwipeManager = new ActionSwipe.ActionSwipeManager(
                new ActionSwipe(),
                new ActionSwipe(),
                new ActionSwipe(),
                new ActionSwipe());
        updateActionSwipeManager();
        return mActionSwipeManager;
    }

    /**
     * In that method scoping the all swipe action
     * and initialization the resources for drawing
     */
    public void updateActionSwipeManager() {
        //All actions in right side of device ( start from left to right )
        final ActionSwipe actionRightShort = mActionSwipeManager.getActionSwipeRightShort();
        // The action must be set before the name and drawables. The fallback in
        // setDrawablesAndColorActionSwipe looks up the paired slot by this action.
        actionRightShort.setAction(ActionSwipe.Action.ACTION_RIGHT_SHORT);
        actionRightShort.setActionName(M2WUserSettingsWrapper.getRSSwipeAction(Mail2WorldApplication.getAppContext()));
        setDrawablesAndColorActionSwipe(actionRightShort);

        final ActionSwipe actionRightLong = mActionSwipeManager.getActionSwipeRightLong();
        actionRightLong.setAction(ActionSwipe.Action.ACTION_RIGHT_LONG);
        actionRightLong.setActionName(M2WUserSettingsWrapper.getRLSwipeAction(Mail2WorldApplication.getAppContext()));
        setDrawablesAndColorActionSwipe(actionRightLong);

        final ActionSwipe actionLeftLong = mActionSwipeManager.getActionSwipeLeftLong();
        actionLeftLong.setAction(ActionSwipe.Action.ACTION_LEFT_LONG);
        actionLeftLong.setActionName(M2WUserSettingsWrapper.getLLSwipeAction(Mail2WorldApplication.getAppContext()));
        setDrawablesAndColorActionSwipe(actionLeftLong);

        final ActionSwipe actionLeftShort = mActionSwipeManager.getActionSwipeLeftShort();
        actionLeftShort.setAction(ActionSwipe.Action.ACTION_LEFT_SHORT);
        actionLeftShort.setActionName(M2WUserSettingsWrapper.getLSSwipeAction(Mail2WorldApplication.getAppContext()));
        setDrawablesAndColorActionSwipe(actionLeftShort);
    }

    /**
     * In that method setting the drawables for right
     * users swipe area and associate it with resources
     *
     * @param action Swipe action
     */
    private void setDrawablesAndColorActionSwipe(ActionSwipe action) {
        // The action name must not be null, because a switch on a null enum throws. Each case ends
        // in initColors, which replaces the slot's icons and background.
        switch (action.getActionName()) {
            case SCHEDULE:
                initColors(action, R.color.swipe_schedule_action_color, R.drawable.ic_schedule_swipe);
                break;
            case DELETE:
                initColors(action, R.color.swipe_trash_action_color, R.drawable.ic_delete_swipe);
                break;
            case STAR_MESSAGE:
                initColors(action, R.color.swipe_star_action_color, R.drawable.ic_star_swipe);
                break;
            // The list keeps the order given here: the mark-unread icon first, then the
            // mark-as-read icon.
            case STATUS_READ_UNREAD://here are two icon ( state )
                initColors(action, R.color.swipe_read_status_action_color, R.drawable.ic_markunread_swipe, R.drawable.ic_mark_as_read_swipe);
                break;
            case MOVE_TO://here are a lot of  icon ( folders )
                initColors(action, R.color.swipe_move_to_action_color, R.drawable.svg_move);
                break;
            case NONE:
                // When this slot has no action, it takes the action set for the other length on
                // the same side, for example right short borrowing right long. The recursion stops
                // after one level because the new name is no longer NONE.
                final ActionSwipe.ActionName name = getNearSwipedItem(action.getAction());
                if (name != ActionSwipe.ActionName.NONE) {
                    action.setActionName(name);
                    setDrawablesAndColorActionSwipe(action);
                } else {
                    // If both lengths on this side are NONE, the slot stays NONE and is shown with
                    // the default color and star icon.
                    initColors(action, R.color.swipe_default_color, R.drawable.ic_star_swipe);
                }
                break;
        }
        // A slot still without an action, its paired slot's setting NONE as well, keeps the
        // default color and star icon; a slot with an action keeps what the switch set.
        if (action.getActionName() == ActionSwipe.ActionName.NONE && getNearSwipedItem(action.getAction()) == ActionSwipe.ActionName.NONE) {//define the default value
            initColors(action, R.color.swipe_default_color, R.drawable.ic_star_swipe);
        }
    }

    /**
     * This method for fill colors resources for
     * swiped area displaying the key and
     * associate this item color with it's position
     *
     * @param action         ActionSwipe
     * @param colorResId     Mark color' resources identifier
     * @param drawableResIds Drawables resources id for mark
     */
    private void initColors(ActionSwipe action, int colorResId, int... drawableResIds) {

        final Context appContext = Mail2WorldApplication.getAppContext();

        ArrayList<Drawable> drawables = new ArrayList<>();
        for (int drawableResId : drawableResIds) {
            drawables.add(ContextCompat.getDrawable(appContext, drawableResId));
        }
        ColorDrawable color = new ColorDrawable(ContextCompat.getColor(appContext, colorResId));

        action.setIconAction(drawables);
        action.setBackgroundActionColor(color);
    }

/****************************** Associated actions commitments**********************************/
    /**
     * Define the next swiped item after
     * current to commit
     *
     * @param action Action
     * @return ActionName
     */
    public  ActionSwipe.ActionName getNearSwipedItem(ActionSwipe.Action action) {
        // This stays NONE for any action that matches none of the cases below.
        ActionSwipe.ActionName nearSwipedItem = ActionSwipe.ActionName.NONE;
        switch (action) {
            
            // The pairs are right short with right long and left short with left long. Each call
            // reads the current setting again, so nothing is cached.
            case ACTION_RIGHT_SHORT:
                nearSwipedItem = M2WUserSettingsWrapper.getRLSwipeAction(Mail2WorldApplication.getAppContext());
                break;
            case ACTION_RIGHT_LONG:
                nearSwipedItem = M2WUserSettingsWrapper.getRSSwipeAction(Mail2WorldApplication.getAppContext());
                break;
            case ACTION_LEFT_LONG:
                nearSwipedItem = M2WUserSettingsWrapper.getLSSwipeAction(Mail2WorldApplication.getAppContext());
                break;
            case ACTION_LEFT_SHORT:
                nearSwipedItem = M2WUserSettingsWrapper.getLLSwipeAction(Mail2WorldApplication.getAppContext());
                break;
                
        }
        return nearSwipedItem;
    }
}
