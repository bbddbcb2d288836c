/*
 * A widget that draws nothing and consumes every key it receives without any effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NullWidget extends Widget {
	public final boolean acceptsKeys() {
		return true;
	}
	public final void paint(Graphics g, boolean focus, WidgetCanvas screen) {}
	public final boolean handleKey(int key, int keyActionInt, WidgetCanvas screen) {
		return true;
	}
}
