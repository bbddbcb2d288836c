package unnamed;

import com.raldazo.bbc.CASMidlet;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the real CASMidlet in MicroEmulator's headless mode in this JVM and presses its keys.
 */
final class Phone
{
	/**
	 * Soft key codes of the emulated device.
	 */
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	
	/**
	 * Starts the MIDlet once a JVM (its RMS starts empty) and waits until the splash has given
	 * way to the menu and its first-run dialog.
	 */
	static void start()
	{
		// Started only once per JVM; later calls reuse the running MIDlet.
		if (CASMidlet.canvas == null)
		{
			// RMS kept in memory, so every JVM starts with no save and shows the first-run dialog.
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "com.raldazo.bbc.CASMidlet" });
			waitFor(() -> CASMidlet.canvas.widgets.size() > 0 && top() instanceof Dialog);
		}
	}
	
	static void press(int keyCode)
	{
		CASMidlet.canvas.keyPressed(keyCode);
	}
	
	static void action(int gameAction)
	{
		press(CASMidlet.canvas.getKeyCode(gameAction));
	}
	
	static void fire()
	{
		action(Canvas.FIRE);
	}
	
	static Widget top()
	{
		// Index 0 is taken as the widget on top.
		return (Widget) CASMidlet.canvas.widgets.elementAt(0);
	}
	
	static ScreenController screen()
	{
		return Navigator.getInstance().current().controller;
	}
	
	/** Dismisses the dialogs on top of the menu, such as the first-run one. */
	static void closeDialogs()
	{
		while (top() instanceof Dialog)
		{
			press(LEFT_SOFT);
		}
	}
	
	/** Waits until another screen than this one is current and shown on the canvas. */
	static void waitForScreenAfter(ScreenController old)
	{
		// Also waits until the canvas shows the new screen's list, since attach runs after the
		// stack has changed.
		waitFor(() -> screen() != old && CASMidlet.canvas.currentList == screen().getItems());
	}
	
	/** Polls the condition; an exception while the app changes its screens counts as false. */
	static void waitFor(BooleanSupplier condition)
	{
		// Gives up after 60 s with an AssertionError; polls every 50 ms.
		long end = System.currentTimeMillis() + 60000;
		while (!holds(condition))
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}
	
	private static boolean holds(BooleanSupplier condition)
	{
		try
		{
			return condition.getAsBoolean();
		}
		catch (RuntimeException e)
		{
			// Only runtime exceptions count as false; errors still fail the test.
			return false;
		}
	}
}
