/*
 * Paints the soft key bar as a black strip across the bottom of a 240 by 320 screen, with the left
 * label aligned left and the right label aligned right in white. The labels, padding, margin and
 * textRenderer come from SoftKeyBar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabelBar extends SoftKeyBar
{
	public LabelBar(String leftLabel, String rightLabel)
	{
		super(leftLabel, rightLabel);
	}
	
	public LabelBar(String leftLabel, String rightLabel, int leftCode, int rightCode)
	{
		super(leftLabel, rightLabel, leftCode, rightCode);
	}
			
	public final void paint(Graphics g, boolean selected, WidgetCanvas canvas)
	{
		saveState(g);
		
		// Draw the black bar at the bottom of the screen
		
		int th = Fonts.smallBoldFont.getHeight();
		g.setColor(0x000000);
		// The strip is as tall as the small bold font plus padding. For example, a font 14 high
		// with padding 4 gives a strip from y 302 to 320.
		g.fillRect(0, 320 - (th + padding), 240, th + padding);
		g.setFont(Fonts.smallBoldFont);
		g.setColor(0xffffff);
		
		if (textRenderer == null)
		{
			// Draw the soft button labels
			
			g.drawString(leftLabel, padding + margin, 320 - padding - 1, Graphics.BASELINE | Graphics.LEFT);
			g.drawString(rightLabel, 240 - (padding + margin), 320 - padding - 1, Graphics.BASELINE | Graphics.RIGHT);
		}
		else
		{
			// The renderer draws from the top-left corner, so its height is subtracted to keep the
			// text off the bottom edge, and the right label is shifted left by its own width.
			textRenderer.draw(g, leftLabel, padding + margin, 320 - padding - 1 - textRenderer.getHeight());
			textRenderer.draw(g, rightLabel, 240 - (padding + margin) - 1 - textRenderer.getWidth(rightLabel), 320 - padding - 1 - textRenderer.getHeight());
		}
		
		restoreState(g);
	}
}
