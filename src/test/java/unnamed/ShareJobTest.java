/*
 * Shares clips over BlueCove's emulated radio: the test JVM runs the emulator's RMI server and
 * points its own stack at it, and each other phone runs as a child JVM with the same settings, its
 * output lines gathered into received. The tests run in name order on one MIDlet, each adding to
 * the radio: first no phone, then a phone without the service, then the mate's phone, which saves
 * what it gets into folder. Every child process is destroyed after the last test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldazo.bbc.CASMidlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.bluetooth.LocalDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 8: sharing over BlueCove's emulated radio, served from this JVM on loopback, with the
 * mate's phone from stubs/ and a phone without the service each on a stack of its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareJobTest
{
	private static final String PORT = "8097";
	private static final List<Process> phones = new Vector<Process>();
	private static final List<String> received = new Vector<String>();
	private static File folder;
	
	/** A phone on the radio that offers no service. */
	public static final class IdlePhone
	{
		public static void main(String[] args) throws Exception
		{
			System.out.println("idle " + LocalDevice.getLocalDevice().getFriendlyName());
			// Sleeps ten minutes so it stays on the radio until stopPhones destroys it.
			Thread.sleep(600000);
		}
	}
	
	@BeforeClass
	public static void startRadioAndPhone() throws Exception
	{
		com.intel.bluetooth.rmi.Server.start(PORT);
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		System.setProperty("bluecove.emu.rmiRegistryPort", PORT);
		folder = Files.createTempDirectory("mate").toFile();
		Phone.start();
		Phone.closeDialogs();
	}
	
	@AfterClass
	public static void stopPhones()
	{
		for (Process phone : phones)
		{
			phone.destroy();
		}
	}
	
	private static void startPhone(Class<?> main, String... args) throws Exception
	{
		// The child gets only three code sources on its class path, its main class's, BlueCove's
		// and the RMI server's, each found from where its class was loaded.
		String cp = location(main) + File.pathSeparator + location(LocalDevice.class) + File.pathSeparator
				+ location(com.intel.bluetooth.rmi.Server.class);
		List<String> command = new Vector<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		command.add("-Dbluecove.stack=emulator");
		command.add("-Dbluecove.emu.rmiRegistryHost=localhost");
		command.add("-Dbluecove.emu.rmiRegistryPort=" + PORT);
		command.add("-cp");
		command.add(cp);
		command.add(main.getName());
		for (String arg : args)
		{
			command.add(arg);
		}
		Process phone = new ProcessBuilder(command).redirectErrorStream(true).start();
		phones.add(phone);
		// Counting lines before the start lets the wait below return once the new phone has
		// printed its first line, which IdlePhone does only after getting its local device.
		int lines = received.size();
		// Drains the child's merged output line by line into received until the stream ends.
		new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(phone.getInputStream())))
			{
				for (String line; (line = out.readLine()) != null;)
				{
					received.add(line);
				}
			}
			catch (Exception e) {}
		}).start();
		Phone.waitFor(() -> received.size() > lines);
	}
	
	private static String location(Class<?> c) throws Exception
	{
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
	
	/** Opens the cell at (0,0), cont01.png, and shares it; returns what the search ended with. */
	private static Widget share()
	{
		UnlockGrid grid = (UnlockGrid) CASMidlet.mainMenu.getItems().items.elementAt(0);
		grid.cursorCol = 0;
		grid.cursorRow = 0;
		Phone.fire();
		Phone.press(Phone.LEFT_SOFT);
		Phone.fire();
		// The search ends either in a Dialog telling why nothing can be picked or in an ItemStrip
		// of the phones that offer the service.
		Phone.waitFor(() -> Phone.top() instanceof Dialog || Phone.top() instanceof ItemStrip);
		return Phone.top();
	}
	
	private static String told(Widget dialog)
	{
		String text = ((Dialog) dialog).lines[0];
		Phone.press(Phone.LEFT_SOFT);
		// After a failed search the PlayerScreen is still current, so the right soft key takes it
		// back to the menu; after a send, send has already closed it.
		if (Phone.screen() instanceof PlayerScreen)
		{
			Phone.press(Phone.RIGHT_SOFT);
		}
		return text;
	}
	
	private static int unlockedCells(UnlockGrid grid)
	{
		int n = 0;
		for (int i = 0; i < 9; i++)
		{
			// Cell i is row i/3, column i%3, so i=5 is row 1, column 2.
			n += grid.unlocked[i / 3][i % 3] ? 1 : 0;
		}
		return n;
	}
	
	@Test
	public void a_noPhoneFoundIsTold()
	{
		// No other phone is on the radio yet.
		assertEquals("No phone found nearby.", told(share()));
	}
	
	@Test
	public void b_aPhoneWithoutTheServiceTellsTheStatus() throws Exception
	{
		startPhone(IdlePhone.class);
		// The idle phone is found but offers no service, so the search's status message is told
		// instead.
		assertEquals("Service not available, yo", told(share()));
	}
	
	@Test
	public void c_sharedClipArrivesWholeAndUnlocksACell() throws Exception
	{
		startPhone(Class.forName("MatePhone"), folder.getPath());
		ItemStrip phones = (ItemStrip) share();
		// Two phones are on the radio now, but only the mate's offers the service.
		assertEquals(1, phones.items.size());
		
		// FIRE picks the first button, PHONE + 0, which sends to the first service URL.
		Phone.fire();
		assertTrue(received.contains("RECEIVED cont01.png image/png 10874 bytes"));
		assertArrayEquals(Files.readAllBytes(new File("src/main/resources/res/cont01.png").toPath()),
				Files.readAllBytes(new File(folder, "cont01.png").toPath()));
		
		UnlockGrid saved = new UnlockGrid(new int[3][3]);
		saved.load();
		// The grid starts with two unlocked cells, so three means the send unlocked one more and
		// saved it.
		assertEquals(3, unlockedCells(saved));
	}
	
	@Test
	public void d_typeFollowsTheExtension() throws Exception
	{
		// Sends straight to the mate's URL kept from the last search, skipping the menu; the
		// mate's lines arrive on the reader thread, so the test waits for them.
		String url = (String) BluetoothShare.getInstance().serviceUrls.elementAt(0);
		BluetoothShare.getInstance().sendAsset("audio.mp3", url);
		BluetoothShare.getInstance().sendAsset("video.3gp", url);
		Phone.waitFor(() -> received.contains("RECEIVED audio.mp3 audio/mp3 16300 bytes")
				&& received.contains("RECEIVED video.3gp video/3gpp 54115 bytes"));
	}
	
	@Test
	public void e_allUnlockedIsTold()
	{
		// markCell takes column then row, so this unlocks all nine cells, and the send after the
		// share finds none left to unlock.
		for (int i = 0; i < 9; i++)
		{
			CASMidlet.mainMenu.markCell(i % 3, i / 3);
		}
		assertTrue(share() instanceof ItemStrip);
		Phone.fire();
		assertEquals("Every clip is unlocked already!", told(Phone.top()));
	}
}
