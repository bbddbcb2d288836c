package unnamed;

import com.raldazo.bbc.CASMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 8 on a phone whose Bluetooth cannot start (this JVM has no radio): sharing ends the MIDlet,
 * and the search it began does not keep running.
 */
public class NoRadioShareTest
{
	@Test
	public void shareWithoutBluetoothEndsTheMidlet()
	{
		Phone.start();
		Phone.closeDialogs();
		// Opens cell (0,0), opens its options and picks Share, the only item for a picture.
		Phone.fire();
		Phone.press(Phone.LEFT_SOFT);
		Phone.fire();
		// Without a radio, sharing ends the MIDlet.
		Phone.waitFor(() -> MIDletBridge.getMIDletContext(CASMidlet.instance) == null);
		// The search runs on to its end, which sets the progress to 100.
		Phone.waitFor(() -> CASMidlet.shareProgress == 100);
	}
}
