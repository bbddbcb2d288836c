/*
 * Keeps the current media settings and players in static fields and offers static entry points to
 * start and stop audio and video. playVideo and playAudio store the URL and MIME type, then start
 * a VideoThread or SoundPlayer thread. The stop methods release the player, pop one screen and
 * push a new PlayerScreen for a fixed request.
 */
package unnamed;

import com.raldazo.bbc.CASMidlet;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class MediaPlayback {

  public static String mediaUrl;
  public static int videoX;
  public static int videoY;
  public static int width;
  public static int height;
  public static VideoControl videoControl;
  public static String mimeType;
  public static boolean playing = false;
  public static Player audioPlayer;
  public static Player videoPlayer;
  public static WidgetCanvas screen;
  
  public MediaPlayback() {
  }
  
  /**
   * Writes only static fields, so creating an instance just records settings shared by every
   * caller.
   */
  public MediaPlayback(String mediaUrl, int assetType, int width, int height, int x, int y, WidgetCanvas screen) {
    this.mediaUrl = mediaUrl;
    this.width = width; 
    this.height = height;
    this.videoX = x;
    this.videoY = y;
    this.screen = screen;
    
    // 10 gives video/3gpp and 20 gives audio/mp3; any other value leaves mimeType unchanged.
    switch (assetType) { 
    case 10:
      this.mimeType = "video/3gpp";
      break;
    case 20:
      this.mimeType = "audio/mp3";
      break;
    }
  }
  
  public static final void playVideo(String mediaUrl, int assetType, int width, int height, int x, int y, WidgetCanvas screen) {
    new MediaPlayback(mediaUrl, assetType, width, height, x, y, screen);
    startVideo();
  }  

  public static final void playAudio(String mediaUrl, int assetType) {
    
    MediaPlayback.mediaUrl = mediaUrl;
    
    switch (assetType) {
    case 10:
      MediaPlayback.mimeType = "video/3gpp";
      break;
    case 20:
      MediaPlayback.mimeType = "audio/mp3";
      break;
    }
    startAudio();
  }
  
  
  public static final void startVideo() {        
    // playing blocks a second video thread; this method does not set it.
    if (!MediaPlayback.playing) {
      VideoThread thread = new VideoThread(width, height);
      thread.start();
    }
  }
 
  public static final void startAudio() {        
    SoundPlayer player = new SoundPlayer();
    player.start();
  }
  
  public static final void stopAudio() {
    
    // A null or failing player is caught and printed, and navigation below still runs.
    try { audioPlayer.stop(); 
          audioPlayer.close();
        } catch (Exception e) { e.printStackTrace(); }
       
    Navigator nav = Navigator.getInstance();
        
    nav.pop(1);
    
    // Push a player screen for the audio
    ScreenRegistry reg = ScreenRegistry.getInstance();
    // Fixed request for the centre cell's audio.mp3 asset with id 15.
    int registryId = reg.register(new PlayerScreen(), new MediaRequest(15, 1, 1, "audio.mp3"), 1);
    ScreenEntry next = reg.get(registryId);
    
    nav.push(next);
    nav.show(CASMidlet.canvas);    
  }
    
  public static final void stopVideo() {
    
    MediaPlayback.screen.removeTop();
    MediaPlayback.videoControl.setVisible(false);
    
    try { MediaPlayback.videoPlayer.stop();
          MediaPlayback.videoPlayer.deallocate();
          MediaPlayback.videoPlayer.close();
    }
    catch (MediaException me) { me.printStackTrace(); }
    finally { 
      // Cleared even when stopping throws, so startVideo can start a new thread later.
      MediaPlayback.playing = false;      
      MediaPlayback.videoPlayer = null;
      MediaPlayback.videoControl = null;
    }
  
    Navigator nav = Navigator.getInstance();
    nav.pop(1);
    
    // PUSH A PLAYERSCREEN VIDEO    
    ScreenRegistry reg = ScreenRegistry.getInstance();
    // Fixed request for the bottom-right cell's video.3gp asset with id 19.
    int registryId = reg.register(new PlayerScreen(), new MediaRequest(19, 2, 2, "video.3gp"), 1);
    ScreenEntry next = reg.get(registryId);
    
    nav.push(next);
    nav.show(CASMidlet.canvas);    
  }
  
}
