package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Plays MediaPlayback's clip on its screen, swallowing keys while it plays, then stops it.
 */
public final class VideoThread extends Thread
{
	private int width;
	private int height;
	
	public VideoThread(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public final void run()
	{
		Player player;
		try
		{
			// The clip is read from the JAR as a stream, with the MIME type MediaPlayback has set.
			player = Manager.createPlayer(this.getClass().getResourceAsStream(MediaPlayback.mediaUrl), MediaPlayback.mimeType);
			player.realize();
			VideoControl control = (VideoControl) player.getControl("VideoControl");
			// The video is drawn straight onto MediaPlayback.screen, at the place and size set
			// next.
			control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, MediaPlayback.screen);
			control.setDisplayLocation(MediaPlayback.videoX, MediaPlayback.videoY);
			control.setDisplaySize(width, height);
			control.setVisible(true);
			
			// Published only after every setup step has worked.
			MediaPlayback.videoPlayer = player;
			MediaPlayback.videoControl = control;
			MediaPlayback.playing = true;
			player.start();
		}
		catch (Exception e)
		{
			// Nothing plays and no key is swallowed, so the screen stays usable.
			e.printStackTrace();
			MediaPlayback.playing = false;
			return;
		}
		
		// The key-swallowing widget goes on top only after the player has started.
		MediaPlayback.screen.addWidget(new NullWidget());
		
		try
		{
			// Wait for the clip to finish (duration is in microseconds)
			Thread.sleep(player.getDuration() / 1000L);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs after the wait, or straight away if the sleep failed.
		MediaPlayback.stopVideo();
	}
}
