/*
 * A vertical list of labelled buttons stacked up from the bottom of a 240 by 320 screen, above an
 * optional header bar. UP and DOWN move the selection and wrap around. FIRE or the left soft key
 * hides and disables the menu and then sends the selected item's id to the canvas's handleCommand,
 * while the right soft key only hides it. itemIds and labels are parallel arrays: key handling
 * indexes itemIds and paint indexes labels.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Menu extends Widget
{
	public int selected = 0;
	public int[] itemIds = {1, 2, 3, 4, 5};
	public String[] labels = {"Quit", "Help", "About", "Stuff", "Thom"};
	public SoftKeyBar header = null;
	public int backColor = 0x666666;
	public int selectedColor = 0x006633;
	public int textColor = 0xffffff;
	
	public Menu(int[] ids, String[] labels, SoftKeyBar header)
	{
		super();
		this.itemIds = ids;
		this.labels = labels;
		this.header = header;
	}
	
	public final boolean acceptsKeys()
	{
		return true;
	}
	
	public final boolean handleKey(int keyCode, int gameAction, WidgetCanvas canvas)
	{
		// Game actions are tried first, so a key that maps to FIRE is handled there and never
		// reaches the soft key switch.
		switch(gameAction)
		{
		case Canvas.UP:
			selected--;
			if (selected < 0)
			{
				// Wrap-around: with 5 items, UP from 0 goes to 4 and DOWN from 4 goes to 0.
				selected = itemIds.length - 1;
			}
			return true;
			
		case Canvas.DOWN:
			selected++;
			if (selected > itemIds.length - 1)
			{
				selected = 0;
			}
			return true;
			
		case Canvas.FIRE:
			// The menu is hidden and disabled before the command is sent, so it is already closed
			// whatever handleCommand then does.
			visible = false;
			setEnabled(false);
			canvas.handleCommand(itemIds[selected]);
			return true;
		}

		switch(keyCode)
		{
			case -6:	// Left soft key
			{
				visible = false;
				setEnabled(false);
				canvas.handleCommand(itemIds[selected]);
				return true;
			}
			
			case -7:	// Right soft key
			{
				visible = false;
				setEnabled(false);
				return true;
			}
		}
		
		return false;
	}
			
	public void paint(Graphics g, boolean selected, WidgetCanvas canvas)
	{
		g.setColor(0x000000);
		
		int head = 0;
		int left = 0;
		int top = 0;
		int buttonHeight = Fonts.mediumBoldFont.getHeight() + 10;
		
		g.setFont(Fonts.mediumBoldFont);
		
		if (header != null)
		{
			head = header.getHeight();
			header.paint(g, selected, canvas);
		}
		
		for (int i = 0; i < labels.length; i++)
		{
			// The paint parameter named selected shadows the field, so this.selected is used to
			// pick the highlighted item.
			if (i != this.selected)
			{
				g.setColor(backColor);
				// Item i is drawn i+1 button heights above the header, so index 0 sits lowest.
				// Example: with a font 16 high and no header, buttonHeight is 26, item 0 spans y
				// 294 to 320 and item 1 spans y 268 to 294.
				g.fillRect(left + 10, top + (320 - ((i + 1) * buttonHeight) - head), 220, buttonHeight);
				g.setColor(textColor);
				g.drawString(labels[i], left + 16, 10 + (top + (320 - ((i + 1) * buttonHeight) - head)), Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				g.setColor(backColor);
				g.fillRect(left + 10, top + (320 - ((i + 1) * buttonHeight) - head), 220, buttonHeight);
				g.setColor(selectedColor);
				// The selected item keeps a 1 pixel border of backColor, with selectedColor
				// filling the inside.
				g.fillRect(left + 11, top + 1 + (320 - ((i + 1) * buttonHeight) - head), 218, buttonHeight - 2);
				g.setColor(textColor);
				g.drawString(labels[i], left + 16, 10 + (top + (320 - ((i + 1) * buttonHeight) - head)), Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	/**
	 * Enabling moves the selection to the last index, which is the topmost button. The parent gets
	 * the opposite state, so showing the menu disables its parent and hiding the menu enables it
	 * again.
	 */
	public final void setEnabled(boolean b)
	{
		this.enabled = b;
		if (enabled)
		{
			selected = itemIds.length - 1;
		}
		if (parent != null) parent.setEnabled(!b);
	}
}
