package unnamed;

import com.raldazo.bbc.CASMidlet;

import java.io.IOException;

/**
 * Shows one clip: its picture, or a placeholder for audio and video. The left soft key's menu plays
 * audio and video and shares the clip over Bluetooth; the right soft key goes back to the menu.
 */
public final class PlayerScreen extends ScreenController implements Runnable
{
	// Commands of this screen; picking the n-th phone found sends PHONE + n.
	public static final int PLAY = 24;
	public static final int SHARE = 25;
	public static final int BACK = 26;
	/**
	 * The i-th phone found sends PHONE + i, so the third one sends 42; this must stay above every
	 * other command of the screen.
	 */
	public static final int PHONE = 40;
	
	private LockableList items = null;
	private MediaRequest request = null;
	
	public final LockableList getItems()
	{
		return items;
	}
	
	public final void leave(int id)
	{
		// The widgets are dropped; enter builds a new list each time the screen comes back.
		items = null;
	}
	
	/**
	 * Builds the clip's widgets and its options menu; playback waits for the user.
	 */
	public final void enter(int id, Object data)
	{
		request = (MediaRequest) data;
		items = new LockableList();
		// Only a .png is shown as a picture; any other asset gets a text box holding its file
		// name.
		boolean picture = request.asset.endsWith(".png");
		
		try
		{
			items.add(picture ? new ImageWidget(0, 0, request.asset) : new TextPage(20, 60, 200, 80, request.asset));
		}
		catch (IOException e)
		{
			// A picture that fails to load is only logged; the soft keys are still added, so Back
			// still works.
			Log.write("Failed to load " + request.asset + ": " + e.getClass().getName());
		}
		
		// The left soft key opens the menu, on its last (top) item: Play where there is one.
		LabelBar bar = new LabelBar("Options", "Back", -2, BACK);
		bar.menu = picture ? new Menu(new int[] { SHARE }, new String[] { "Share" }, bar)
				: new Menu(new int[] { SHARE, PLAY }, new String[] { "Share", "Play" }, bar);
		// Hidden until the left soft key opens it.
		bar.menu.visible = false;
		items.add(bar);
		items.add(bar.menu);
	}
	
	public final void onResult(int command)
	{
		switch (command)
		{
		case PLAY:
			// An .mp3 plays as audio; every other asset that reaches Play is played as video.
			if (request.asset.endsWith(".mp3"))
			{
				MediaPlayback.playAudio("/res/" + request.asset, 20);
			}
			else
			{
				MediaPlayback.playVideo("/res/" + request.asset, 10, 176, 144, 32, 60, CASMidlet.canvas);
			}
			break;
			
		case SHARE:
			// The share runs on its own thread so this call returns at once and the canvas keeps
			// painting.
			new Thread(this).start();
			break;
			
		case BACK:
			// Closing enters the screen below, which builds its list again; attach then puts that
			// list on the canvas.
			Navigator.getInstance().close(1);
			Navigator.getInstance().attach(CASMidlet.canvas);
			break;
			
		default:
			if (command >= PHONE)
			{
				// command - PHONE indexes serviceUrls in the same order as the buttons built from
				// serviceNames.
				send((String) BluetoothShare.getInstance().serviceUrls.elementAt(command - PHONE));
			}
			break;
		}
	}
	
	/**
	 * The share: searches for phones on a thread of its own, repainting the progress until the
	 * search ends, then lists the phones found for the user to pick one.
	 */
	public final void run()
	{
		final BluetoothShare share = BluetoothShare.getInstance();
		// The search runs on one more thread, so this one is free to poll and repaint.
		Thread search = new Thread()
		{
			public void run()
			{
				share.startSearch();
			}
		};
		TextPage progress = new TextPage(20, 120, 200, 40, "");
		CASMidlet.canvas.addWidget(progress);
		search.start();
		
		// Polls every 200 ms until the search thread ends.
		while (search.isAlive())
		{
			progress.lines = new String[] { "Searching for phones... " + CASMidlet.shareProgress + "%" };
			CASMidlet.canvas.repaint();
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e) {}
		}
		// Takes off the progress box added above.
		CASMidlet.canvas.removeTop();
		
		if (share.serviceUrls.isEmpty())
		{
			// With no device at all the text is fixed; devices without the service give the
			// search's own status.
			tell(share.foundDevices.isEmpty() ? "No phone found nearby." : share.statusMessage);
			return;
		}
		
		ItemStrip phones = new ItemStrip(20, 40, 200, 240);
		for (int i = 0; i < share.serviceNames.size(); i++)
		{
			// The button's command PHONE + i ties the i-th name to the i-th URL.
			phones.addItem(new Button(20, 0, 200, 30, PHONE + i, (String) share.serviceNames.elementAt(i)));
		}
		CASMidlet.canvas.addWidget(phones);
		CASMidlet.canvas.repaint();
	}
	
	/**
	 * Sends the clip to the phone picked, then back on the menu unlocks a locked cell.
	 */
	private void send(String url)
	{
		// Takes the phone list off before sending.
		CASMidlet.canvas.removeTop();
		
		try
		{
			BluetoothShare.getInstance().sendAsset(request.asset, url);
		}
		catch (IOException e)
		{
			tell("Sending failed: " + e.getMessage());
			return;
		}
		
		// Goes back to the menu only after a send that worked; on failure the dialog stays over
		// this screen.
		Navigator.getInstance().close(1);
		Navigator.getInstance().attach(CASMidlet.canvas);
		
		// A true result means no cell was left to unlock.
		if (CASMidlet.mainMenu.unlockRandomCell())
		{
			tell("Every clip is unlocked already!");
		}
	}
	
	private void tell(String text)
	{
		Dialog d = new Dialog(text, 1);
		// OK on the left soft key, and no label on the right.
		d.setSoftKeys(new LabelBar("OK", ""), 0, 0);
		CASMidlet.canvas.addWidget(d);
		CASMidlet.canvas.repaint();
	}
}
