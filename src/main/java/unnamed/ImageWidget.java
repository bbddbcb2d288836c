/*
 * Draws one image at a fixed position, sized to that image, and ignores keys. The image comes from
 * an http URL through Downloader, from a path under /res/, or ready-made. Only the /res/ case
 * keeps its path, which lets paint reread the image on every frame when reloadEachFrame is set.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageWidget extends Widget
{
	public Image image;
	private String resourcePath = null;
	public boolean reloadEachFrame;
	
	public ImageWidget(int x, int y, String url) throws IOException
	{
		// A downloaded image keeps resourcePath null, so reloadEachFrame has no effect on it.
		if (url.startsWith("http://"))
		{			
			byte[] data = Downloader.fetch(url);
			this.image = Image.createImage(data, 0, data.length);
		}
		else
		{
			this.image = Image.createImage("/res/" + url);
			this.resourcePath = url;
		}
		
		this.x = x;
		this.y = y;
		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
	}
	
	public ImageWidget(int x, int y, Image image)
	{
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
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
		
		if (resourcePath == null)
		{
			g.drawImage(this.image, x, y, Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			// With reloadEachFrame the image is read again on every paint and set to null after
			// drawing, so the widget holds no image between frames. If the read fails, this widget
			// skips the frame and the graphics state is still restored.
			if(reloadEachFrame)
			{
				try
				{
					this.image = Image.createImage("/res/" + resourcePath);
				}
				catch(Exception e)
				{
					restoreState(g);
					return;
				}
			}
			
			g.drawImage(this.image, x, y, Graphics.LEFT | Graphics.TOP);
			
			if(reloadEachFrame)
			{
				this.image = null;
			}
		}
		
		restoreState(g);
	}
}
