/*
 * Holds shared monospace bold fonts in small and medium sizes, created once at class load for
 * widgets to draw text with.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {
	public static final Font smallBoldFont =
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font mediumBoldFont =
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	
	static {
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	}
}
