/*
 * Stand-in for JSR-135's VideoControl, which nothing on this host serves (see the README): only
 * the members that the app calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control
{
	public static final int USE_DIRECT_VIDEO = 1;
	
	public Object initDisplayMode(int mode, Object arg);
	
	public void setDisplayLocation(int x, int y);
	
	public void setDisplaySize(int width, int height) throws MediaException;
	
	public void setVisible(boolean visible);
}
