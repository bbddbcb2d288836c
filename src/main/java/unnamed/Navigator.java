package unnamed;

import java.util.Vector;

/**
 * The stack of shown screens. The top one is current: it is entered when it becomes current and
 * left when it is covered or removed.
 */
public final class Navigator
{
	private static Navigator instance = null;
	/**
	 * The top of the stack is the last element.
	 */
	private Vector stack = new Vector();
	
	public static final Navigator getInstance()
	{
		if (instance == null)
		{
			instance = new Navigator();
		}
		return instance;
	}
	
	public final ScreenEntry current()
	{
		if (stack.isEmpty())
		{
			return null;
		}
		return (ScreenEntry) stack.lastElement();
	}
	
	public final synchronized void push(ScreenEntry entry)
	{
		ScreenEntry covered = current();
		if (covered != null)
		{
			// The covered screen is left before the new one is entered, so the two are never
			// entered at once.
			covered.controller.leave(covered.id);
		}
		stack.addElement(entry);
		entry.controller.enter(entry.id, entry.data);
	}
	
	public final void show(ScreenEntry entry)
	{
		push(entry);
	}
	
	/**
	 * Removes up to n screens from the top; the one left on top is entered again.
	 */
	public final synchronized void close(int n)
	{
		// An n larger than the stack just empties it.
		for (int i = 0; i < n && !stack.isEmpty(); i++)
		{
			ScreenEntry removed = current();
			stack.removeElementAt(stack.size() - 1);
			// Only the first screen removed is left, since it was the entered one; those under it
			// were left when they were covered.
			if (i == 0)
			{
				removed.controller.leave(removed.id);
			}
		}
		ScreenEntry top = current();
		if (top != null)
		{
			// The new top is entered again with its own stored data; on an empty stack nothing is
			// entered.
			top.controller.enter(top.id, top.data);
		}
	}
	
	public final void pop(int n)
	{
		close(n);
	}
	
	public final void clear()
	{
		close(stack.size());
	}
	
	/**
	 * Adds the entry's overlay on top of the current screen's widgets; attach shows it.
	 */
	public final void showOverlay(ScreenEntry entry)
	{
		// Needs a current screen: on an empty stack current() is null and this throws.
		LockableList items = current().controller.getItems();
		items.unlock();
		items.add(entry.overlay);
	}
	
	public final void attach(WidgetCanvas canvas)
	{
		canvas.setCurrentList(current().controller.getItems());
	}
	
	public final void show(WidgetCanvas canvas)
	{
		attach(canvas);
	}
}
