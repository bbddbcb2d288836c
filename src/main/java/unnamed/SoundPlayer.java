/*
 * Plays the clip named by MediaPlayback's shared URL and MIME type on its own thread, sleeps for
 * the clip's duration, then calls stopAudio whether or not playback worked. An unknown duration
 * (-1) divides to 0, so in that case stopAudio follows at once.
 */
package unnamed;

import javax.microedition.media.Manager;

public final class SoundPlayer extends Thread 
{
	public final void run() 
	{
		try
		{
			MediaPlayback.audioPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(MediaPlayback.mediaUrl), MediaPlayback.mimeType);
			MediaPlayback.audioPlayer.start();
			
			// Wait for the clip to finish (duration is in microseconds)
			Thread.sleep(MediaPlayback.audioPlayer.getDuration() / 1000L);
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		MediaPlayback.stopAudio();
	}
}
