/*
 * Runs the splash screen. enter draws splash.png onto a black 240 by 320 image and pairs it with a
 * LoaderWidget driven by the shared ticker. leave removes that task, pauses the ticker and drops
 * both widgets. onResult waits for command 11 and then switches to the main menu. getItems returns
 * null before enter, after leave, or when enter failed to load an image.
 */
package unnamed;

import com.raldazo.bbc.CASMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashController extends ScreenController
{
	private ImageWidget splashImage 	= null;
	private LoaderWidget loaderWidget 	= null;
	private LockableList splashList 	= null;
	
	public final LockableList getItems() 
	{
		return splashList;
	}

	public final void leave(int id)
	{
		// Clean up
		CASMidlet.ticker.removeTask(loaderWidget);
		// While paused, the ticker skips every step, so no timed updates or repaints come from it.
		CASMidlet.ticker.pause();
		
		splashImage = null;
		loaderWidget = null;
		splashList = null;
	}
	
	public final void enter(int id, Object param)
	{
		try
		{
			Image base = Image.createImage(240, 320);
			Graphics g = base.getGraphics();
			
			g.setColor(0x000000);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(Image.createImage("/res/splash.png"), 0, 0, Graphics.LEFT | Graphics.TOP);
			
			splashImage = new ImageWidget(0, 0, base);
			loaderWidget = new LoaderWidget("splash_loader.png", 11);

			splashList = new LockableList();
			// The loader receives ticks from here until leave removes it.
			CASMidlet.ticker.addTask(loaderWidget);
			
			splashList.add(splashImage);
			splashList.add(loaderWidget);
		}
		catch (IOException e)
		{
			Log.print("Failed to load splash loader: " + e.getClass().getName());
		}
	}

	public final void onResult(int actionCode)
	{
		switch (actionCode)
		{
			// Loader finished
			case 11:
				
				// Case 11 matches the id given to the LoaderWidget constructor. The splash is
				// closed before the menu is registered and shown, attach follows as in CASMidlet,
				// and the first-run dialog is requested last, once the menu is current.
				Navigator.getInstance().close(1);
				
				int id = ScreenRegistry.getInstance().register(CASMidlet.mainMenu, 1);
				ScreenEntry menu = ScreenRegistry.getInstance().get(id);
				Navigator.getInstance().show(menu);
				Navigator.getInstance().attach(CASMidlet.canvas);
				CASMidlet.mainMenu.showFirstRunDialog();				
				break;
		}
	}
}
