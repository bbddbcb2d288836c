/*
 * Walks the main menu's jobs on one MIDlet whose state carries from test to test, so the a_ to z_
 * prefixes with NAME_ASCENDING fix the order. Each test starts where the last one left the cursor,
 * the dialogs and the store, and z_ must run last because it ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raldazo.bbc.CASMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1-5 and 9-11, in the order a user meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest
{
	@BeforeClass
	public static void startPhone()
	{
		Phone.start();
	}
	
	private static UnlockGrid grid()
	{
		return (UnlockGrid) CASMidlet.mainMenu.getItems().items.elementAt(0);
	}
	
	private static void drag(int fromX, int fromY, int toX, int toY)
	{
		CASMidlet.canvas.pointerPressed(fromX, fromY);
		CASMidlet.canvas.pointerDragged(toX, toY);
		CASMidlet.canvas.pointerReleased(toX, toY);
	}
	
	private static int pixel(Image image)
	{
		int[] rgb = new int[1];
		// Reads the single ARGB pixel at (4,4) into rgb[0]; the tests tell images apart by this
		// one pixel.
		image.getRGB(rgb, 0, 1, 4, 4, 1, 1);
		return rgb[0];
	}
	
	@Test
	public void a_splashGivesWayToMenuAndResumeReturnsEarly() throws Exception
	{
		// The splash was registered first, so it holds FIRST_ID; by now it has given way to the
		// menu and the ticker is paused.
		assertSame(CASMidlet.splash, ScreenRegistry.getInstance().get(ScreenRegistry.FIRST_ID).controller);
		assertSame(CASMidlet.mainMenu, Phone.screen());
		assertTrue(CASMidlet.ticker.paused);
		
		GameCanvas canvas = CASMidlet.canvas;
		// Calling startApp again, as on a resume, must keep the same canvas and the same screen.
		CASMidlet.instance.startApp();
		assertSame(canvas, CASMidlet.canvas);
		assertSame(CASMidlet.mainMenu, Phone.screen());
	}
	
	@Test
	public void b_firstRunDialogClosesOnOkAndStaysAway()
	{
		Dialog dialog = (Dialog) Phone.top();
		assertTrue(dialog.lines[0].startsWith("Alright there?"));
		Phone.press(Phone.LEFT_SOFT);
		assertFalse(Phone.top() instanceof Dialog);
		
		// Opening a clip leaves the menu, which saves; back on it the grid is loaded again.
		Phone.fire();
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(grid().firstRun);
		CASMidlet.mainMenu.showFirstRunDialog();
		assertFalse(Phone.top() instanceof Dialog);
	}
	
	@Test
	public void c_cursorWrapsOverTheGrid()
	{
		UnlockGrid grid = grid();
		// Only the corners (0,0) and (2,2) start unlocked; the middle column is checked to be
		// locked in every row.
		assertTrue(grid.unlocked[0][0] && grid.unlocked[2][2]);
		assertFalse(grid.unlocked[0][1] || grid.unlocked[1][1] || grid.unlocked[2][1]);
		
		// From (0,0), LEFT and UP wrap to the last column and row; RIGHT and DOWN then wrap back
		// to the first.
		Phone.action(Canvas.LEFT);
		Phone.action(Canvas.UP);
		assertEquals(2, grid.cursorCol);
		assertEquals(2, grid.cursorRow);
		Phone.action(Canvas.RIGHT);
		Phone.action(Canvas.DOWN);
		assertEquals(0, grid.cursorCol);
		assertEquals(0, grid.cursorRow);
	}
	
	@Test
	public void d_onlyUnlockedCellsOpenTheirPicture()
	{
		// Column 1 of row 0 is locked, so neither FIRE nor the left soft key leaves the menu; back
		// on (0,0) the left soft key opens the clip.
		Phone.action(Canvas.RIGHT);
		Phone.fire();
		Phone.press(Phone.LEFT_SOFT);
		assertSame(CASMidlet.mainMenu, Phone.screen());
		
		Phone.action(Canvas.LEFT);
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.screen() instanceof PlayerScreen);
		ImageWidget picture = (ImageWidget) Phone.screen().getItems().items.elementAt(0);
		assertEquals(240, picture.width);
		// 290 is the 320-pixel screen less the 30-pixel soft-key band.
		assertEquals(290, picture.height);
		
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(CASMidlet.mainMenu, Phone.screen());
	}
	
	@Test
	public void e_unlockIsSavedAndLoadedOnTheNextStart() throws Exception
	{
		CASMidlet.mainMenu.markCell(1, 0);
		// Marking the cell swaps its base image for /res/012.png.
		assertEquals(pixel(Image.createImage("/res/012.png")), pixel(grid().baseImages[1][0]));
		
		// A fresh grid loaded from the store sees the mark as unlocked[0][1], row first then
		// column, the reverse of markCell's arguments, and knows the first run is over.
		UnlockGrid loaded = new UnlockGrid(new int[3][3]);
		loaded.load();
		assertTrue(loaded.unlocked[0][1]);
		assertFalse(loaded.unlocked[1][0]);
		assertFalse(loaded.firstRun);
	}
	
	@Test
	public void f_tapsAndSwipesAreKeys()
	{
		// Each swipe goes 40 px along one axis and at most 4 px along the other, and moves the
		// cursor one cell that way, out from (0,0) and back.
		drag(100, 100, 140, 104);
		assertEquals(1, grid().cursorCol);
		drag(100, 100, 96, 140);
		assertEquals(1, grid().cursorRow);
		drag(100, 100, 60, 100);
		assertEquals(0, grid().cursorCol);
		drag(100, 100, 100, 60);
		assertEquals(0, grid().cursorRow);
		
		// A tap on the grid is FIRE; the bottom 30 px are the soft keys, left and right.
		drag(50, 50, 50, 50);
		assertTrue(Phone.screen() instanceof PlayerScreen);
		drag(200, 310, 200, 310);
		assertSame(CASMidlet.mainMenu, Phone.screen());
		drag(20, 310, 20, 310);
		assertTrue(Phone.screen() instanceof PlayerScreen);
		Phone.press(Phone.RIGHT_SOFT);
	}
	
	@Test
	public void z_exitAsksAndYesEndsTheMidlet()
	{
		// Right soft on the menu asks to exit; right soft on that dialog declines, while left soft
		// accepts and removes the MIDlet's context.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("Are you sure you want to exit?", ((Dialog) Phone.top()).lines[0]);
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(Phone.top() instanceof Dialog);
		assertSame(CASMidlet.mainMenu, Phone.screen());
		
		Phone.press(Phone.RIGHT_SOFT);
		assertNotNull(MIDletBridge.getMIDletContext(CASMidlet.instance));
		Phone.press(Phone.LEFT_SOFT);
		assertNull(MIDletBridge.getMIDletContext(CASMidlet.instance));
	}
}
