/*
 * Draws a framed, filled box with a centred text label and turns a confirm key into a command sent
 * to the owning WidgetCanvas. Focus only changes the border colour, and the box's position and
 * size are fixed at construction.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Button extends Widget {
	public String label;
	public int actionCode;
	public int padding = 2;
	
	public Button(int x, int y, int width, int height, int actionCode, String label) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.actionCode = actionCode;
		this.label = label;
	}
	
	public final boolean acceptsKeys() {
		return true;
	}
	
	public final boolean isEnabled() {
		return true;
	}
	
	/**
	 * Either the FIRE game action or raw key code -6 triggers the button's actionCode, and the key
	 * is consumed. Every other key returns false so the caller can handle it.
	 */
	public final boolean handleKey(int key, int keyActionInt, WidgetCanvas screen) {
		if (keyActionInt == Canvas.FIRE || key == -6) {
			screen.handleCommand(actionCode);
			return true;
		} else {
			return false;
		}
	}
	
	public void paint(Graphics g, boolean focus, WidgetCanvas screen) {
		saveState(g);
		g.setFont(Fonts.smallBoldFont);
		
		g.setColor(0x9c9a9c);
		g.fillRect(x, y, width, height);
		
		
		g.setColor(0);
		if (focus) {
			g.setColor(0xffffff);
		}
		g.drawRect(x, y, width, height);
		
		// The clip is the button rectangle, so a label wider than the button is cut at its edges.
		// The font, colour and clip changes here are all made between saveState and restoreState.
		g.setClip(x, y, width, height);
		g.setColor(0);
		int fontHeight = g.getFont().getHeight();
		int wastedvSpace = height - fontHeight;
		int postFontVOffset = wastedvSpace / 2;
		
		int fontwidth = g.getFont().stringWidth(label);
		int wastedhSpace = width - fontwidth;
		int posthOffset = wastedhSpace / 2;
		
		// Example: height 20 and font height 12 give a vertical offset of 4 and a baseline at
		// y+14. Width 60 and label width 40 give x+12, so the label sits padding pixels right of
		// true centre.
		g.drawString(label, x + padding + posthOffset, y + height - padding - postFontVOffset, Graphics.BASELINE | Graphics.LEFT);
		restoreState(g);
	}
}
