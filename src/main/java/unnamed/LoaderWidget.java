package unnamed;

import com.raldazo.bbc.CASMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A progress bar drawn from /res/<image> that fills over 40 ticks (two seconds at 50 ms a tick),
 * then sends its action code once.
 */
public final class LoaderWidget extends Widget implements Tickable
{
	public static final int TICKS = 40;
	
	public Image image;
	public int actionCode;
	public int ticks = 0;
	
	public LoaderWidget(String image, int actionCode) throws IOException
	{
		this.image = Image.createImage("/res/" + image);
		this.actionCode = actionCode;
		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
		// Centred near the bottom of the 240x320 screen
		this.x = (240 - this.width) / 2;
		// Sits 40 px above the bottom edge of the screen.
		this.y = 320 - 40 - this.height;
	}
	
	public final void onTick()
	{
		// Counting stops at TICKS, so the action code is sent exactly once however long the ticks
		// go on.
		if (ticks < TICKS)
		{
			ticks++;
			
			if (ticks == TICKS)
			{
				CASMidlet.canvas.handleCommand(actionCode);
			}
		}
	}
	
	public final boolean acceptsKeys()
	{
		return false;
	}
	
	public final boolean handleKey(int keyCode, int gameAction, WidgetCanvas canvas)
	{
		return false;
	}
	
	public final void paint(Graphics g, boolean selected, WidgetCanvas canvas)
	{
		saveState(g);
		g.setColor(0xffffff);
		// The outline lies one pixel outside the image on every side.
		g.drawRect(x - 1, y - 1, width + 1, height + 1);
		// The visible width grows with the ticks: for a 200 px image, 10 ticks show 200 * 10 / 40
		// = 50 px.
		g.clipRect(x, y, width * ticks / TICKS, height);
		g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
		restoreState(g);
	}
}
