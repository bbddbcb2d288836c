/*
 * Base for everything drawn on a WidgetCanvas: position and size, visibility and enabled flags,
 * key and paint hooks, and one slot for saved Graphics state. Subclasses call saveState at the
 * start of paint and restoreState at the end, so color, font, stroke and clip changes do not carry
 * over to the next widget.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean visible = true;
	public boolean enabled = true;
	
	/**
	 * There is one saved set per widget, so saveState calls on the same widget cannot be nested.
	 */
	private int savedColor;
	private Font savedFont;
	private int savedStrokeStyle;
	private int savedClipX;
	private int savedClipY;
	private int savedClipWidth;
	private int savedClipHeight;
	
	public Widget parent = null;
	
	public abstract boolean acceptsKeys();
	public abstract boolean handleKey(int keyCode, int gameAction, WidgetCanvas canvas);
	public boolean isEnabled() 
	{
		return enabled;
	}
	public abstract void paint(Graphics g, boolean selected, WidgetCanvas canvas);
	
	public void setEnabled(boolean b) 
	{
		this.enabled = b;
		// The parent gets the opposite state. Because WidgetCanvas.paint skips disabled widgets,
		// an enabled child hides its parent, and disabling the child shows the parent again.
		if (parent != null) parent.setEnabled(!b);
	}
	
	public final void saveState(Graphics g)
	{
		savedColor = g.getColor();
		savedFont = g.getFont();
		savedStrokeStyle = g.getStrokeStyle();
		savedClipX = g.getClipX();
		savedClipY = g.getClipY();
		savedClipWidth = g.getClipWidth();
		savedClipHeight = g.getClipHeight();
	}
	
	public final void restoreState(Graphics g)
	{
		g.setFont(savedFont);
		g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
		g.setColor(savedColor);
		g.setStrokeStyle(savedStrokeStyle);
	}
	
	public int getHeight()
	{
		return height;
	}
}
