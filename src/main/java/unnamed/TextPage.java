/*
 * Shows a boxed, optionally titled block of wrapped text that can scroll line by line and closes
 * itself on key presses. The text is wrapped once in the constructor. handleKey moves scrollIndex
 * and calls removeTop or handleCommand on the WidgetCanvas, and paint draws lines starting from
 * scrollIndex.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextPage extends Widget {
	public String title;
	public Font font;
	public String[] lines;
	public Image image;
	public int padding, scrollIndex;
	public boolean closeOnKey;
	public boolean scrollEnabled;
	/**
	 * These codes are sent to handleCommand only when softKeys is set through setSoftKeys.
	 */
	private int rightActionCode, leftActionCode;
	
	public SoftKeyBar softKeys;
	
	public TextPage(int x, int y, int width, int height, String text) {
		title = null;
		image = null;
		closeOnKey = true;
		softKeys = null;
		scrollEnabled = false;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		font = Fonts.smallBoldFont;
		padding = 5;
		scrollIndex = 0;
		// Wrapping uses the width minus padding on both sides, for example 200-10 = 190. Changing
		// font, padding or width later does not re-wrap the lines.
		lines = TextWrap.wrap(text, this.width - padding * 2, font);
	}
	
	public final void setSoftKeys(SoftKeyBar softKeys, int leftCode, int rightCode) {
		this.softKeys = softKeys;
		this.rightActionCode = rightCode;
		this.leftActionCode = leftCode;
	}
	
	public final boolean acceptsKeys() {
		return true;
	}
	
	public final boolean isEnabled() {
		return true;
	}
	
	/**
	 * Every path returns true, so this page consumes all keys. FIRE closes the page only when no
	 * soft keys are set. UP and DOWN keep scrollIndex between 0 and lines.length-1, and only when
	 * scrollEnabled is true.
	 */
	public final boolean handleKey(int key, int keyActionInt, WidgetCanvas screen) {
		switch (keyActionInt) {
		case Canvas.FIRE:
			if (softKeys == null) {
				screen.removeTop();
			}
			break;
		case Canvas.UP:
			if (scrollEnabled) {
				if (scrollIndex > 0) {
					scrollIndex--;
				}
			}
			break;
		case Canvas.DOWN:
			if (scrollEnabled) {
				if (scrollIndex < lines.length - 1) {
					scrollIndex++;
				}
			}
			break;
		}
		// With soft keys set, the command is sent before the page is removed, and the page closes
		// only if closeOnKey is true.
		if (softKeys != null) {
			switch (key) {
			case -6:
				screen.handleCommand(leftActionCode);
				if (closeOnKey) {
					screen.removeTop();
				}
				break;
			case -7:
				screen.handleCommand(rightActionCode);
				if (closeOnKey) {
					screen.removeTop();
				}
				break;
			}
			return true;
		}
		
		if (key == -6 || key == -7) {
			 if (closeOnKey) screen.removeTop();
			 return true;
		}
		return true;
	}
	
	public void paint(Graphics g, boolean focused, WidgetCanvas screen) {
		saveState(g);
		g.setClip(0, 0, 240, 320);
		if (image == null) {
			g.setColor(0xffffff);
			g.fillRect(x, y, width, height);
			g.setColor(0x000000);
			g.drawRect(x, y, width, height);
		} else {
			// When an image is set, it replaces the filled box and its border, and it is drawn at
			// its own size from the top-left corner.
			g.drawImage(image, x, y, Graphics.LEFT|Graphics.TOP);
		}
		
		int tPadding = 0;
		int textHeight = font.getHeight();
		g.setFont(font);
		g.setColor(0x000000);
		if (title != null) {
			// A title reserves two line heights above the body text.
			tPadding = textHeight * 2;
			g.drawString(title, x + padding, y + padding, Graphics.LEFT|Graphics.TOP);
		}
		g.setClip(x + padding, y + padding + tPadding, width - 2 * padding, height - 2 * padding - tPadding);
		for (int i = scrollIndex; i < lines.length; i++) {
			g.drawString(lines[i], x + padding, tPadding + y + padding + (i - scrollIndex) * textHeight, Graphics.LEFT|Graphics.TOP);
		}
		restoreState(g);
	}
}
