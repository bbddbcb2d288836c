/*
 * Draws a left and a right label along the bottom edge of the screen and maps key codes -6 and -7
 * to the left and right action codes. A left code of -2 shows the attached menu instead of sending
 * a command. Labels are placed from the screen's size, not from the widget's x and y. They are
 * drawn with the small bold font unless a textRenderer is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SoftKeyBar extends Widget {
	public String leftLabel;
	public String rightLabel;
	public int margin = 2;
	public int padding = 2;
	/**
	 * Only the four-argument constructor sets this, so a bar built from two labels alone reports
	 * that it takes no keys.
	 */
	private boolean handlesKeys = false;
	public Menu menu = null;
	public int leftActionCode;
	public int rightActionCode;
	public TextRenderer textRenderer = null;

	public SoftKeyBar(String leftLabel, String rightLabel) {
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
	}

	/**
	 * Soft key constructor that also takes the action codes of both keys.
	 * 
	 * @param leftLabel
	 * @param rightLabel
	 * @param leftCode
	 *            action code of the left soft key; -2 shows the menu
	 * @param rightCode
	 *            action code of the right soft key; -2 does nothing
	 */
	public SoftKeyBar(String leftLabel, String rightLabel, int leftCode,
			int rightCode) {
		this.handlesKeys = true;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.leftActionCode = leftCode;
		this.rightActionCode = rightCode;
	}

	public final boolean acceptsKeys() {
		return handlesKeys;
	}

	/**
	 * Any key other than -6 or -7 returns false. A right code of -2 still consumes its key but
	 * does nothing. Showing the menu requires menu to be set, otherwise it throws. Before the menu
	 * is shown its scroll or page is reset and it is made visible and enabled.
	 */
	public final boolean handleKey(int key, int keyActionInt, WidgetCanvas screen) {
		if (key == -6) {
			if (leftActionCode == -2) {
				if (menu == null) {
					throw new IllegalStateException(
							"There is no menu to display and a menu display command was issued.");
				}
				if (menu instanceof ScrollMenu) {
					((ScrollMenu) menu).resetScroll();
				}
				if (menu instanceof PagedMenu) {
					((PagedMenu) menu).resetPage();
				}
				menu.visible = true;
				menu.setEnabled(true);
				return true;
			} else {
				screen.handleCommand(leftActionCode);
				return true;
			}
		} else if (key == -7) {
			if (rightActionCode == -2) {
				return true;
			} else {
				screen.handleCommand(rightActionCode);
				// Only the right-key command path asks for a repaint here.
				screen.repaint();
				return true;
			}
		}
		return false;
	}

	public void paint(Graphics g, boolean focus, WidgetCanvas screen) {
		saveState(g);
		g.setColor(0xffffff);
		g.setFont(Fonts.smallBoldFont);
		g.setColor(0);
		if (textRenderer == null) {
			// Baselines sit padding+1 above the bottom edge, for example at 317 on a 320-high
			// screen with padding 2.
			g.drawString(leftLabel, padding + margin, screen.getHeight() - padding - 1, Graphics.LEFT|Graphics.BASELINE);
			g.drawString(rightLabel, screen.getWidth() - (padding + margin), screen.getHeight() - padding - 1, Graphics.RIGHT|Graphics.BASELINE);
		} else {
			textRenderer.draw(g, leftLabel, padding + margin,
					screen.getHeight() - padding - 1 - textRenderer.getHeight());
			// The rendered width is subtracted so the right label ends margin+padding+1 pixels
			// from the right edge. For example, width 240 and a label 30 wide give x = 240-4-1-30
			// = 205.
			textRenderer.draw(g, rightLabel, screen.getWidth()
					- (padding + margin) - 1
					- textRenderer.getWidth(rightLabel),
					screen.getHeight() - padding - 1
							- textRenderer.getHeight());
		}
		restoreState(g);
	}

	/**
	 * Height is the small bold font height plus padding on both sides, for example 13+2*2 = 17.
	 */
	public final int getHeight() {
		final int fontHeight = Fonts.smallBoldFont.getHeight();
		final int height = padding * 2 + fontHeight;
		return height;
	}
}
