package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text box in the middle of the screen that draws its soft key labels under it.
 */
public final class Dialog extends TextPage
{
	public int type;
	public boolean cancellable = true;
	
	public Dialog(String text, int type)
	{
		// A fixed 200 by 140 box at (20,80), which centres it across the 240-pixel-wide screen: 20
		// + 200 + 20 = 240.
		super(20, 80, 200, 140, text);
		this.type = type;
	}
	
	public final void setCancellable(boolean cancellable)
	{
		this.cancellable = cancellable;
	}
	
	public final void paint(Graphics g, boolean focused, WidgetCanvas screen)
	{
		super.paint(g, focused, screen);
		// Soft keys are optional; without them only the text is drawn.
		if (softKeys != null)
		{
			softKeys.paint(g, focused, screen);
		}
	}
}
