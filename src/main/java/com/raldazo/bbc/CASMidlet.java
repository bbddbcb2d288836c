/*
 * Boots the application: the first startApp call builds a full-screen GameCanvas and shows it,
 * creates the main menu and player screens, starts a Ticker asked to update every 50 ms and
 * repaint every 100 ms, and then registers the splash controller and navigates to it. The
 * instance, canvas, ticker and mainMenu fields are static so SplashController can reach them, and
 * they stay null until startApp has run.
 */
package com.raldazo.bbc;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;
import unnamed.Ticker;
import unnamed.SplashController;
import unnamed.PlayerScreen;
import unnamed.ScreenRegistry;
import unnamed.Navigator;
import unnamed.ScreenEntry;
import unnamed.MainMenuScreen;
import unnamed.Log;

public class CASMidlet extends MIDlet {
	
	public static CASMidlet			instance 	= null;
	public static Ticker			ticker 		= null;
	public static GameCanvas		canvas 		= null;
	public static MainMenuScreen	mainMenu	= null;

	public static SplashController splash = null;
	
	public static Vector history = new Vector();
	public static int shareProgress = 0;
	
	private boolean started = false;
	
	/**
	 * Kill the app
	 */
	public final static void exit()
	{	
		Log.print("exit");
		
		try 
		{ 
			// exit depends on instance, which only startApp sets. destroyApp here only logs, and
			// it is final.
			instance.destroyApp(true);
			instance.notifyDestroyed(); 
		} 
		catch (MIDletStateChangeException e) 
		{
			e.printStackTrace();
		}
	}

	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException 
	{
		Log.print("destroyApp");
	}

	public final void pauseApp() 
	{
		Log.print("pauseApp");
	}

	public final void startApp() throws MIDletStateChangeException 
	{
		
		Log.print("startApp v0.6");
		
		// A later startApp call, such as one after a pause, returns here so the canvas, the ticker
		// thread and the screens are not built a second time.
		if (started == true)
		{
			return;
		}
		
		instance = this;
		started = true;
		
		canvas = new GameCanvas(this)
		{
		};	
		
		canvas.setFullScreenMode(true);
		
		Display.getDisplay(this).setCurrent(canvas);
		
		mainMenu = new MainMenuScreen();
		
		new PlayerScreen();
		
		// The ticker is created after the canvas because it repaints the canvas. gcd(100, 50) is
		// 50, so it sleeps 50 ms, ticks on every step and repaints on every second step.
		ticker = new Ticker(100, 50, canvas);
		ticker.start();
		
		splash = new SplashController();
		
		// This uses the same register, get, show and attach order as SplashController uses for the
		// main menu.
		int id = ScreenRegistry.getInstance().register(splash, 1);
		ScreenEntry splashEntry = ScreenRegistry.getInstance().get(id);
		Navigator.getInstance().show(splashEntry);
		Navigator.getInstance().attach(canvas);
	}
}
