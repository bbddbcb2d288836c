/*
 * Collects widgets while unlocked and hands them out as an array only while locked, so a list
 * cannot grow once it is on screen. WidgetCanvas.setCurrentList locks the incoming list and
 * unlocks the one it replaces, and SplashController fills its list before either happens.
 */
package unnamed;

import java.util.Vector;

public final class LockableList
{
	public static String lockedMessage = "This item is locked and uneditable";
	public static String notLockedMessage = "List is either unlocked or empty. A list must be locked before it can be used.";
	
	public Vector items 	= new Vector();
	public boolean locked 	= false;
	public Widget[] snapshot;

	public final void unlock()
	{
		this.locked = false;
	}
	
	public final void lock()
	{
		this.locked = true;
	}
	
	public final Widget[] toArray() throws IllegalStateException
	{
		if (locked == true)
		{
			// Each call builds a fresh array and also keeps it in snapshot. The items Vector is
			// left unchanged.
			Widget[] snapshot = new Widget[items.size()];
			for (int i = 0; i < items.size(); i++)
			{
				snapshot[i] = (Widget)items.elementAt(i); 
			}
			this.snapshot = snapshot;
			Log.print("size of array:" + this.snapshot.length);
			return snapshot;
			
		}
		
		throw new IllegalStateException(notLockedMessage);
	}
	
	public final void add(Widget item) throws IllegalStateException
	{
		// Adding to a locked list, such as the one the canvas is currently showing, throws.
		if (locked == true)
		{
			throw new IllegalStateException(lockedMessage);
		}
		
		items.addElement(item);
	}
}
