/*
 * Unit tests that share one emulated phone, started once in startPhone. Screens are registered
 * with the ScreenRegistry singleton, driven through the Navigator singleton and CASMidlet.canvas,
 * and checked by what they log or by what Phone.screen() returns. Recorder is the probe screen,
 * and its static log outlives each test, so a test either clears it first or reads only its last
 * entry. Tests that push a screen close it afterwards, and two of them assert that the main menu
 * is current again. The widget tests build strips, menus, bars, pages and image widgets directly
 * and check positions, selection, pixels or fetched size.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raldazo.bbc.CASMidlet;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, and the toolkit the screens build on (job 12). */
public class ToolkitTest
{
	/** A screen that writes down what is done to it. */
	static final class Recorder extends ScreenController
	{
		/**
		 * Static, so every Recorder in every test writes here; entries stay until a test removes
		 * them.
		 */
		static Vector log = new Vector();
		final String name;
		/**
		 * Returned by getItems; the handleCommand test checks that the canvas adopts this very
		 * list as its current list.
		 */
		final LockableList items = new LockableList();
		
		Recorder(String name)
		{
			this.name = name;
		}
		
		public void enter(int id, Object data)
		{
			// data is the object registered with the screen: "1" for a and "2" for b below, giving
			// "enter a 1".
			log.addElement("enter " + name + " " + data);
		}
		
		public void leave(int id)
		{
			log.addElement("leave " + name);
		}
		
		public LockableList getItems()
		{
			return items;
		}
		
		public void onResult(int command)
		{
			// Tests match this exact text, "<name> got <command>", against the last log entry.
			log.addElement(name + " got " + command);
		}
	}
	
	@BeforeClass
	public static void startPhone()
	{
		// Runs once for the class, so all tests share one phone, one canvas and the singletons'
		// state.
		Phone.start();
		Phone.closeDialogs();
	}
	
	@Test
	public void navigatorEntersAndLeavesInStackOrder()
	{
		ScreenRegistry registry = ScreenRegistry.getInstance();
		Navigator navigator = Navigator.getInstance();
		ScreenEntry a = registry.get(registry.register(new Recorder("a"), "1", 1));
		ScreenEntry b = registry.get(registry.register(new Recorder("b"), "2", 1));
		// Cleared after registering, so the assertion sees only entries from the four navigator
		// calls.
		Recorder.log.removeAllElements();
		
		// push enters a; show leaves a and enters b; pop(1) leaves b and enters a again with its
		// data; close(1) leaves a, after which the main menu is on screen.
		navigator.push(a);
		navigator.show(b);
		navigator.pop(1);
		navigator.close(1);
		
		assertArrayEquals(new Object[] { "enter a 1", "leave a", "enter b 2", "leave b", "enter a 1", "leave a" },
				toArray(Recorder.log));
		assertSame(CASMidlet.mainMenu, Phone.screen());
	}
	
	@Test
	public void handleCommandShowsRegisteredScreensAndPassesTheRestOn()
	{
		Recorder screen = new Recorder("c");
		int id = ScreenRegistry.getInstance().register(screen, 1);
		// Registered ids must come out above 23, while 7 below is not a registered screen id.
		assertTrue(id > 23);
		
		CASMidlet.canvas.handleCommand(id);
		assertSame(screen, Phone.screen());
		assertSame(screen.items, CASMidlet.canvas.currentList);
		// 7 shows no screen, so the canvas hands it to the current screen's onResult.
		CASMidlet.canvas.handleCommand(7);
		assertEquals("c got 7", Recorder.log.lastElement());
		
		Navigator.getInstance().close(1);
		Navigator.getInstance().attach(CASMidlet.canvas);
		assertSame(CASMidlet.mainMenu, Phone.screen());
	}
	
	@Test
	public void lockableListTakesItemsOnlyUnlockedAndGivesThemOnlyLocked()
	{
		LockableList list = new LockableList();
		Widget first = new NullWidget();
		list.add(first);
		// add works only while unlocked and toArray only once locked; each wrong call throws
		// IllegalStateException.
		try
		{
			list.toArray();
			fail("unlocked list gave its items");
		}
		catch (IllegalStateException expected) {}
		
		list.lock();
		try
		{
			list.add(new NullWidget());
			fail("locked list took an item");
		}
		catch (IllegalStateException expected) {}
		assertArrayEquals(new Widget[] { first }, list.toArray());
	}
	
	@Test
	public void textWrapKeepsLinesWithinWidth()
	{
		// At width 60 every line but the last two must fit. The overlong word gets a line of its
		// own, and joining with single spaces must give back the input, so no word is lost or
		// split.
		String[] lines = TextWrap.wrap("aa bb cc unbreakablewordwiderthanaline dd", 60, Fonts.smallBoldFont);
		assertEquals("unbreakablewordwiderthanaline", lines[lines.length - 2]);
		assertEquals("dd", lines[lines.length - 1]);
		for (int i = 0; i < lines.length - 2; i++)
		{
			assertTrue(Fonts.smallBoldFont.stringWidth(lines[i]) <= 60);
		}
		assertEquals("aa bb cc unbreakablewordwiderthanaline dd", join(lines));
	}
	
	@Test
	public void itemStripPagesThroughItemsThatDoNotFit()
	{
		ItemStrip strip = new ItemStrip(0, 0, 100, 100);
		// DOWN on an empty strip still counts as handled.
		assertTrue(strip.handleKey(0, Canvas.DOWN, CASMidlet.canvas));
		for (int i = 0; i < 5; i++)
		{
			strip.addItem(new Button(0, 0, 100, 30, 30 + i, "item " + i));
		}
		// Three fit from the top, the fourth is cut off at the bottom.
		assertEquals(0, item(strip, 0).y);
		// The fourth button, at y 90 and 30 high, runs past the 100-high strip, and the fifth is
		// placed at x 320, beyond the strip's width.
		assertEquals(90, item(strip, 3).y);
		assertEquals(320, item(strip, 4).x);
		
		// Four DOWNs select item 4, which scrolls up so it ends at the bottom edge (70 + 30 = 100)
		// while item 0 moves out to x 320; a fifth DOWN stays on item 4.
		for (int i = 0; i < 4; i++)
		{
			strip.handleKey(0, Canvas.DOWN, CASMidlet.canvas);
		}
		assertEquals(4, strip.selected);
		assertEquals(70, item(strip, 4).y);
		assertEquals(320, item(strip, 0).x);
		strip.handleKey(0, Canvas.DOWN, CASMidlet.canvas);
		assertEquals(4, strip.selected);
	}
	
	@Test
	public void menuSelectionWrapsAndFireSendsTheSelectedId()
	{
		Menu menu = new Menu(new int[] { 7, 8, 9 }, new String[] { "seven", "eight", "nine" }, null);
		// UP from 0 wraps to the last index, 2, and DOWN from 2 wraps back to 0.
		menu.handleKey(0, Canvas.UP, CASMidlet.canvas);
		assertEquals(2, menu.selected);
		menu.handleKey(0, Canvas.DOWN, CASMidlet.canvas);
		assertEquals(0, menu.selected);
		
		Navigator.getInstance().push(ScreenRegistry.getInstance().get(ScreenRegistry.getInstance().register(new Recorder("m"), 1)));
		// FIRE sends the selected id, 7, to the current screen and hides the menu.
		menu.handleKey(0, Canvas.FIRE, CASMidlet.canvas);
		assertEquals("m got 7", Recorder.log.lastElement());
		assertFalse(menu.visible);
		Navigator.getInstance().close(1);
	}
	
	@Test
	public void softKeyBarShowsItsMenuFromTheStart()
	{
		SoftKeyBar bar = new SoftKeyBar("Menu", "Back", -2, -2);
		ScrollMenu menu = new ScrollMenu(new int[] { 1, 2 }, new String[] { "one", "two" }, bar);
		// Left hidden and scrolled by 5, so the left soft key must show it again, reset the offset
		// to 0 and select index 1.
		menu.visible = false;
		menu.scrollOffset = 5;
		bar.menu = menu;
		
		assertTrue(bar.handleKey(Phone.LEFT_SOFT, 0, CASMidlet.canvas));
		assertTrue(menu.visible);
		assertEquals(0, menu.scrollOffset);
		assertEquals(1, menu.selected);
		
		PagedMenu paged = new PagedMenu(new int[] { 1 }, new String[] { "one" }, bar);
		paged.page = 3;
		bar.menu = paged;
		bar.handleKey(Phone.LEFT_SOFT, 0, CASMidlet.canvas);
		assertEquals(0, paged.page);
	}
	
	@Test
	public void textPageAndButtonAnswerFire()
	{
		Recorder screen = new Recorder("d");
		Navigator.getInstance().push(ScreenRegistry.getInstance().get(ScreenRegistry.getInstance().register(screen, 1)));
		new Button(0, 0, 10, 10, 5, "five").handleKey(0, Canvas.FIRE, CASMidlet.canvas);
		assertEquals("d got 5", Recorder.log.lastElement());
		Navigator.getInstance().close(1);
		
		// FIRE on a TextPage must take it off the canvas, bringing the widget count back to its
		// start.
		int widgets = CASMidlet.canvas.widgets.size();
		CASMidlet.canvas.addWidget(new TextPage(0, 0, 100, 100, "a page"));
		Phone.fire();
		assertEquals(widgets, CASMidlet.canvas.widgets.size());
	}
	
	@Test
	public void labelBarDrawsItsLabelsThroughTextRenderer()
	{
		LabelBar bar = new LabelBar("Select", "Exit");
		bar.textRenderer = new TextRenderer(Fonts.smallBoldFont);
		// Painted on a 240 x 320 image; the 40 x 20 block at y 300 to 319 holds the left label. A
		// mix of white and other pixels shows that text was drawn, not an empty or filled box.
		Image image = Image.createImage(240, 320);
		bar.paint(image.getGraphics(), true, CASMidlet.canvas);
		
		int[] label = new int[40 * 20];
		image.getRGB(label, 0, 40, 0, 300, 40, 20);
		int white = 0;
		for (int i = 0; i < label.length; i++)
		{
			white += (label[i] & 0xffffff) == 0xffffff ? 1 : 0;
		}
		assertTrue(white > 0 && white < label.length);
	}
	
	@Test
	public void imageWidgetFetchesHttpImagesThroughDownloader() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Binding port 0 picks a free local port, and this context serves a bundled PNG.
		server.createContext("/cell.png", exchange -> {
			byte[] png = read(getClass().getResourceAsStream("/res/002.png"));
			exchange.sendResponseHeaders(200, png.length);
			OutputStream out = exchange.getResponseBody();
			out.write(png);
			out.close();
		});
		server.start();
		try
		{
			ImageWidget widget = new ImageWidget(1, 2, "http://127.0.0.1:" + server.getAddress().getPort() + "/cell.png");
			// The size expected of that PNG, so the widget must have downloaded and decoded it.
			assertEquals(78, widget.width);
			assertEquals(86, widget.height);
			try
			{
				// No context serves this path, so the server answers 404, which fetch must turn
				// into an IOException.
				Downloader.fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png");
				fail("a 404 gave data");
			}
			catch (java.io.IOException expected) {}
		}
		finally
		{
			server.stop(0);
		}
	}
	
	private static Widget item(ItemStrip strip, int i)
	{
		return (Widget) strip.items.elementAt(i);
	}
	
	private static Object[] toArray(Vector v)
	{
		Object[] a = new Object[v.size()];
		v.copyInto(a);
		return a;
	}
	
	private static String join(String[] lines)
	{
		// Joins the lines with single spaces; lines must hold at least one element.
		StringBuilder all = new StringBuilder(lines[0]);
		for (int i = 1; i < lines.length; i++)
		{
			all.append(' ').append(lines[i]);
		}
		return all.toString();
	}
	
	private static byte[] read(InputStream in) throws java.io.IOException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;)
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
