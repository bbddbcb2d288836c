package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one font from its top left corner, in the colour set on the Graphics; SoftKeyBar and LabelBar use it when set.
 */
public final class TextRenderer
{
	public Font font;
	
	public TextRenderer(Font font)
	{
		this.font = font;
	}
	
	public final void draw(Graphics g, String text, int x, int y)
	{
		// The font is set on every draw, so it replaces whatever font the Graphics had last.
		g.setFont(font);
		g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
	}
	
	public final int getWidth(String text)
	{
		// Width in pixels of the text in this font.
		return font.stringWidth(text);
	}
	
	public final int getHeight()
	{
		return font.getHeight();
	}
}
