/*
 * Turns touch input into the key events that WidgetCanvas already dispatches, and turns command
 * ids into screen navigation. A press records its start point. A drag of more than 15 pixels on
 * either axis sends one direction key and marks the gesture handled, so the release that follows
 * does nothing. A release without such a drag sends a soft key when it lands in the bottom 30
 * pixels and FIRE anywhere else. handleCommand looks the id up in the ScreenRegistry and either
 * changes screens through the Navigator or passes the id to the current controller's onResult.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public abstract class GameCanvas extends WidgetCanvas
{
	public ScreenRegistry	screens 		= null;
	public Navigator		navigator 		= null;	
	public int 				pressX			= 0;
	public int				pressY			= 0;
	public boolean			dragHandled = false;
	
	public GameCanvas(MIDlet parent) 
	{
		super(parent);
		screens = ScreenRegistry.getInstance();
		navigator = Navigator.getInstance();
	}

	public final void pointerPressed(int x, int y)
	{
		// This is reset on each press so that a new gesture can produce a key again.
		this.dragHandled = false;
		this.pressX = x;
		this.pressY = y;
	}
	
	public final void pointerReleased(int x, int y)
	{
		if (this.dragHandled == true)
		{
			return;
		}
		
		// Example: on a canvas 320 pixels high, a release at y 300 is past 290, so it counts as a
		// soft key, and an x below half the width picks the left one.
		if (y > this.getHeight() - 30)
		{
			if (x < this.getWidth() / 2)
			{
				keyPressed(-6);	// Left soft key
			}
			else
			{
				keyPressed(-7);	// Right soft key
			}
		}
		else
		{
			keyPressed(getKeyCode(Canvas.FIRE));
		}

		this.repaint();
	}
	
	public final void pointerDragged(int x, int y)
	{
		int squaredDistance = 0;
		int dx = 0;
		int dy = 0;
		int xDirection = 0; // 0 = left -- 1 = right
		int yDirection = 0; // 0 = up -- 1 = down
		
		if (x > pressX)
		{
			dx = x - pressX;
			xDirection = 1;
		}
		else
		{
			dx = (pressX - x);
			xDirection = 0;
		}
		
		if (y > pressY)
		{
			yDirection = 1;
			dy = y - pressY;
		}
		else
		{
			yDirection = 0;
			dy = (pressY - y);
		}
		
		// Example: a press at (100,100) dragged to (120,105) gives dx 20 > 15 and dx > dy with
		// xDirection 1, so RIGHT is sent. When dx equals dy no branch matches, but dragHandled is
		// still set. pointerDragged does not check dragHandled, so every later drag event still
		// past the threshold sends another key.
		if (dx > 15 ||
			dy > 15)
		{	
			// Game actions are passed on as the key codes that map to them
			if (dx > dy && xDirection == 0)
			{
				keyPressed(getKeyCode(Canvas.LEFT));
			}
			else if (dx > dy && xDirection == 1)
			{
				keyPressed(getKeyCode(Canvas.RIGHT));
			}
			else if (dy > dx && yDirection == 1)
			{
				keyPressed(getKeyCode(Canvas.DOWN));
			}
			else if (dy > dx && yDirection == 0)
			{
				keyPressed(getKeyCode(Canvas.UP));
			}
			
			dragHandled = true;
		}

	}
	
	public final void handleCommand(int commandID)
	{
		Log.print("com: " + commandID);
		
		ScreenEntry csr = screens.get(commandID);
		Log.print("csr: " + csr);
		
		if (csr != null)
		{
			Log.print("csr: not null");
			
			if (csr.controller != null)
			{
				Log.print("screen: not null");
				
				// The entry's transition picks how the stack changes: 0 calls close(5) before
				// showing, 1 shows on top, and 2 clears first. Any other value shows nothing but
				// still calls attach.
				switch (csr.transition)
				{
				case 0:
					navigator.close(5);
					navigator.show(csr);
					break;
					
				case 1:
					navigator.show(csr);
					break;
					
				case 2:
					navigator.clear();
					navigator.show(csr);
					break;
				}

				navigator.attach(this);
				return;
			}
			
			// An entry without a controller may carry an overlay, or with actionType 0 only close
			// screens. Anything else falls through to onResult.
			if (csr.overlay != null)
			{
				navigator.showOverlay(csr);
				navigator.attach(this);
				return;
			}
			else
			{
				Log.print("screen: null");
				
				if (csr.actionType == 0)
				{
					navigator.close(csr.closeMode);
					navigator.attach(this);
					return;
				}
			}
		}
		
		// This is reached for ids with no registry entry and for entries that match none of the
		// cases above. The current entry's controller receives the raw id.
		navigator.current().controller.onResult(commandID);
	}
}
