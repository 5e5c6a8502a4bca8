/*
 * Describes one swipe gesture on a list item: its icons, background drawable, gesture direction
 * and length (Action), and the command it triggers (ActionName). ActionName maps list positions
 * and localized labels to commands, and ActionSwipeManager ties four ActionSwipe objects to the
 * four gestures, stamping each with its Action.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlatra.R;

import java.util.ArrayList;

/**
 * description: Action swipe object for store icons and available names
 */
public class ActionSwipe
{
	// ICON ACTION  CANSTATANDTS
	private ArrayList<Drawable>	 				m_iconsAction = null;
	private Drawable							m_backgroundActionColor = null;

	/**
	 * Stays NO_ACTION until set, which the ActionSwipeManager constructor does.
	 */
	private Action								m_action = Action.NO_ACTION;
	private ActionName							m_actionName = ActionName.NONE;

	/**
	 * An index at or past the list size falls back to the first icon: with two icons, index 5
	 * gives icon 0. setIconAction must have been given a non-empty list before this is called.
	 */
	public Drawable getIconAction(int index) 									{
		if (m_iconsAction != null && m_iconsAction.size() <= index) {
			return m_iconsAction.get(0);
		}
		return m_iconsAction.get(index);
	}
	public void setIconAction(ArrayList<Drawable> iconAction) 			{ m_iconsAction = iconAction; }
	public Drawable getBackgroundActionColor() 				{ return m_backgroundActionColor; }
	public void setBackgroundActionColor(Drawable backgroundActionColor){ m_backgroundActionColor = backgroundActionColor; }

	public Action getAction() 								{ return m_action; }
	public void setAction(Action action) 				{ this.m_action = action; }
	public ActionName getActionName() 						{ return m_actionName; }
	public void setActionName(ActionName actionName) 	{ m_actionName = actionName; }

	/**
	 *	Action enum
	 */
	public enum Action
	{
		NO_ACTION,
		ACTION_RIGHT_SHORT,
		ACTION_RIGHT_LONG,
		ACTION_LEFT_LONG,
		ACTION_LEFT_SHORT
	}


	/**
	 *	ActionName enum
	 */
	public enum ActionName
	{
		NONE,
		STAR_MESSAGE,
		DELETE,
		STATUS_READ_UNREAD,
		MOVE_TO,
		SCHEDULE;

		/**
		 *	Return correct ENUM member corresponding to this index in list oin pairing dialog positions ...
		 */
		public static ActionName getByPositionInList(int position)
		{
			// Position is matched against declaration order, so the enum order must match the
			// dialog list: 3 gives STATUS_READ_UNREAD, while 6 or -1 gives NONE.
			for (ActionName actionName : ActionName.values())
			{
				if (actionName.ordinal() == position)
				{
					return actionName;
				}
			}

			return ActionName.NONE;
		}


		/**
		 *   Return Localized String
		 */
		public String getName(Context ctx)
		{
			String retVal;

			switch (this)
			{
				case NONE:
					retVal = ctx.getString(R.string.swipe_action_name_none);
					break;

				case STAR_MESSAGE:
					retVal = ctx.getString(R.string.swipe_action_name_star_msg);
					break;

				case DELETE:
					retVal = ctx.getString(R.string.swipe_action_name_delete);
					break;

				case STATUS_READ_UNREAD:
					retVal = ctx.getString(R.string.swipe_action_name_status_read_unread);
					break;

				case MOVE_TO:
					retVal = ctx.getString(R.string.move_to);
					break;

				case SCHEDULE:
					retVal = ctx.getString(R.string.swipe_action_name_schedule);
					break;
				// Every current constant has its own case; this branch gives the NONE label.
				default:
					retVal = ctx.getString(R.string.swipe_action_name_none);
					break;
			}

			return retVal;
		}
	}

	/**
	 *	ActionSwipeManager CLASS
	 */
	public static class ActionSwipeManager
	{
		private ActionSwipe m_actionSwipeRightShort = null;
		private ActionSwipe m_actionSwipeRightLong = null;
		private ActionSwipe m_actionSwipeLeftLong = null;
		private ActionSwipe m_actionSwipeLeftShort = null;

		public ActionSwipeManager(ActionSwipe actionSwipeRightShort,
								  ActionSwipe actionSwipeRightLong,
								  ActionSwipe actionSwipeLeftLong,
								  ActionSwipe actionSwipeLeftShort)
		{
			m_actionSwipeRightShort = actionSwipeRightShort;
			// Each argument must be non-null, since setAction is called on it, and any Action it
			// already had is overwritten. If one instance is passed twice, the later call wins:
			// the same object given as right short and left short ends as ACTION_LEFT_SHORT.
			m_actionSwipeRightShort.setAction((Action.ACTION_RIGHT_SHORT));

			m_actionSwipeRightLong = actionSwipeRightLong;
			m_actionSwipeRightLong.setAction(Action.ACTION_RIGHT_LONG);

			m_actionSwipeLeftLong = actionSwipeLeftLong;
			m_actionSwipeLeftLong.setAction(Action.ACTION_LEFT_LONG);

			m_actionSwipeLeftShort = actionSwipeLeftShort;
			m_actionSwipeLeftShort.setAction(Action.ACTION_LEFT_SHORT);
		}


		public ActionSwipe getActionSwipeRightShort() { return m_actionSwipeRightShort; }
		public ActionSwipe getActionSwipeRightLong() { return m_actionSwipeRightLong; }
		public ActionSwipe getActionSwipeLeftLong() { return m_actionSwipeLeftLong; }
		public ActionSwipe getActionSwipeLeftShort() { return m_actionSwipeLeftShort; }

	}

}
