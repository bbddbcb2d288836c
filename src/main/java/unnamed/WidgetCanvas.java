/*
 * A Canvas holding a stack of widgets with index 0 on top. A key goes to each widget in turn from
 * the top until one that is visible and accepts keys reports it handled the key. Painting fills
 * the background and draws from the bottom up, so the top widget is drawn last. setCurrentList
 * replaces the whole stack with the contents of a locked LockableList.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class WidgetCanvas extends Canvas
{
	private int background = 0xffffff;
	public Vector widgets = new Vector();
	public LockableList currentList = null;
	
	public WidgetCanvas(MIDlet parent)
	{
	}
	
	public final void addWidget(Widget w)
	{
		// Inserting at 0 makes the newest widget the top one.
		widgets.insertElementAt(w, 0);
	}

	public final boolean removeTop()
	{
		return removeAt(0);
	}
	
	public final boolean removeAt(int i)
	{
		// Returns whether any widgets remain. Removing from an empty stack throws
		// ArrayIndexOutOfBoundsException.
		widgets.removeElementAt(i);
		
		if (widgets.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final boolean hasWidgets()
	{
		if (widgets.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final void keyRepeated(int keyCode) 
	{
		// Do nothing
	}
	
	public final void keyPressed(int keyCode) 
	{
		System.out.println("keycode: " + keyCode);

		boolean enabled = true;
		int gameAction = 0;
		
		// getGameAction throws for key codes it does not recognise. gameAction then stays 0, and
		// widgets can still match on the raw keyCode, as Menu does for -6 and -7.
		try
		{
			gameAction = getGameAction(keyCode);
		}
		catch (Exception e) {}

		// Traverse list of widgets until one handles the key

		int size = widgets.size();
		
		// The loop stops after the first handler, so at most one widget acts on a key. For
		// example, a visible Menu on top consumes UP before any widget below sees it.
		for (int i = 0; i < size; i++)
		{
			Widget w;
			
			if (enabled == false)
			{
				break;
			}
			
			if ((w = (Widget)widgets.elementAt(i)) != null)
			{
				if (w.acceptsKeys() == true && w.visible == true)
				{
					if (w.handleKey(keyCode, gameAction, this) == true)
					{
						enabled = false;
					}
				}
			}
		}
		
		this.refresh();
	}
	
	public final void refresh()
	{
		this.repaint();
	}
	
	public final void paint(Graphics g)
	{
		Widget w;	
		g.setColor(background);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		// The last element is drawn first and index 0 last, so the top widget covers the others.
		// Invisible or disabled widgets are skipped.
		for (int i = widgets.size() - 1; i >= 0; i--)
		{			
			if ((w = (Widget)widgets.elementAt(i)) == null)
			{
				continue;
			}
			
			if (w.visible == true)
			{
				if (w.isEnabled())
				{
					w.paint(g, true, this);
				}
			}
		}
	}
	
	public abstract void handleCommand(int commandID);

	public final void setCurrentList(LockableList list)
	{
		if (this.currentList != null)
		{
			this.currentList.unlock();
		}
		this.currentList = list;
		this.currentList.lock();
		// Lock must come before toArray, which throws on an unlocked list, and a null list fails
		// at lock. Because replaceWidgets inserts each element at the top, the array's first
		// element ends up at the bottom, so SplashController's image is drawn beneath its loader.
		this.replaceWidgets(this.currentList.toArray());
		this.repaint();
	}
	
	public final void replaceWidgets(Widget[] w)
	{
		while (this.hasWidgets() == true)
		{
			this.removeTop();
		}
		
		for (int i = 0; i < w.length; i++)
		{
			this.addWidget(w[i]);
		}
	}
}
