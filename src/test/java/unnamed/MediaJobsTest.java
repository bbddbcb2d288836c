/*
 * Plays the audio and video clips of two grid cells through the phone's keys, checking what
 * MediaPlayback reports while each plays and that a screen showing the same clip is current
 * afterwards. One MIDlet serves every test, so each test ends by pressing the right soft key until
 * the main menu is current again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raldazo.bbc.CASMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 6 and 7: the audio and video clips play and their screen comes back. */
public class MediaJobsTest
{
	@BeforeClass
	public static void startPhone()
	{
		Phone.start();
		Phone.closeDialogs();
	}
	
	@After
	public void backToTheMenu()
	{
		while (Phone.screen() != CASMidlet.mainMenu)
		{
			Phone.press(Phone.RIGHT_SOFT);
		}
	}
	
	/**
	 * Puts the grid's cursor straight on the cell instead of moving it key by key, then fires to
	 * open it.
	 */
	private static void openCell(int column, int row)
	{
		UnlockGrid grid = (UnlockGrid) CASMidlet.mainMenu.getItems().items.elementAt(0);
		grid.cursorCol = column;
		grid.cursorRow = row;
		Phone.fire();
	}
	
	/** Play is the menu's top item, selected when the left soft key opens it. */
	private static void play()
	{
		Phone.press(Phone.LEFT_SOFT);
		Phone.fire();
	}
	
	private static String asset()
	{
		// A clip that is not a .png opens as a TextPage whose first line is the asset name.
		return ((TextPage) Phone.screen().getItems().items.elementAt(0)).lines[0];
	}
	
	@Test
	public void videoPlaysSwallowingKeysThenItsScreenComesBack()
	{
		openCell(2, 2);
		assertEquals("video.3gp", asset());
		play();
		// VideoThread adds the NullWidget on top only once the player has started, and it takes
		// every key until the clip ends.
		Phone.waitFor(() -> Phone.top() instanceof NullWidget);
		assertTrue(MediaPlayback.playing);
		assertEquals("video/3gpp", MediaPlayback.mimeType);
		assertEquals(Player.STARTED, MediaPlayback.videoPlayer.getState());
		
		ScreenController playing = Phone.screen();
		// The right soft key would go back, but the NullWidget swallows it, so the same screen
		// stays current.
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(playing, Phone.screen());
		
		Phone.waitForScreenAfter(playing);
		assertFalse(MediaPlayback.playing);
		assertEquals("video.3gp", asset());
		
		// It plays again from the screen that came back.
		ScreenController back = Phone.screen();
		play();
		Phone.waitFor(() -> MediaPlayback.playing);
		Phone.waitForScreenAfter(back);
	}
	
	@Test
	public void audioPlaysThenItsScreenComesBack()
	{
		// Cell (1,1) starts locked and only unlocked cells open, so it is marked first.
		CASMidlet.mainMenu.markCell(1, 1);
		openCell(1, 1);
		assertEquals("audio.mp3", asset());
		ScreenController opened = Phone.screen();
		play();
		Phone.waitFor(() -> MediaPlayback.audioPlayer != null && MediaPlayback.audioPlayer.getState() == Player.STARTED);
		assertEquals("audio/mp3", MediaPlayback.mimeType);
		
		Phone.waitForScreenAfter(opened);
		assertEquals(Player.CLOSED, MediaPlayback.audioPlayer.getState());
		assertEquals("audio.mp3", asset());
	}
	
	@Test
	public void aVideoThatCannotPlayLeavesTheScreenUsable() throws Exception
	{
		openCell(2, 2);
		int widgets = CASMidlet.canvas.widgets.size();
		// The resource does not exist, so VideoThread fails before adding its NullWidget; half a
		// second lets its thread end first.
		MediaPlayback.playVideo("/res/missing.3gp", 10, 176, 144, 32, 60, CASMidlet.canvas);
		Thread.sleep(500);
		assertFalse(MediaPlayback.playing);
		assertEquals(widgets, CASMidlet.canvas.widgets.size());
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(CASMidlet.mainMenu, Phone.screen());
	}
}
