package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical strip of widgets with one selected item. pageStart and pageEnd bound the items laid
 * out in view, and the layout methods park every other item off screen.
 */
public final class ItemStrip extends Widget {
    // Vector of icons - a Widget will fit
    public Vector items;
    public int selected;
    public int pageStart;
    public int pageEnd;

    // Behaviour switches
    public boolean overflowFull; // when true if the last item doesn't fit, then it's fully obscured
    public boolean skipDisabled; // when true, selections skip over disabled (non key-accepting) children
    
    public ItemStrip(int x, int y, int width, int height)
    {
        items = new Vector();

        this.selected = 0;
        this.pageStart = 0;
        this.pageEnd = 0;
        // By default the last item is drawn partly and disabled items are not skipped.
        this.overflowFull = false;
        this.skipDisabled = false;
        
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** 
     * Moves the selection to the next item, laying out the items above it when
     * it passes the end of the page.
     */
    public final void selectNext()
    {
        // On the last item, or with an empty strip, nothing changes.
        if (this.selected < items.size() - 1) {
            // Post-increment keeps the old index in current, so it can be restored if skipping
            // runs off the end.
            int current = this.selected++;

            if (this.skipDisabled) {
                try {
                    // This steps past children that do not accept keys. If it runs past the last
                    // item, elementAt throws, the catch restores the old selection, and no enabled
                    // item is left below.
                    while (!((Widget) items.elementAt(this.selected)).acceptsKeys()) {
                        this.selected++;
                    }
                }
                catch (Exception e) {
                    this.selected = current;
                }
            }

            // Once the selection reaches pageEnd, the strip is laid out again so the selected item
            // sits at the bottom of the page.
            if (this.selected >= this.pageEnd) {
                this.layoutAbove();
                this.pageEnd = this.selected;
            }
        }
    }

    /**
     * Moves the selection to the previous item, laying out the items below it when
     * it reaches the start of the page.
     */
    public final void selectPrevious()
    {
        if (this.selected > 0) {
            int current = this.selected--;
            
            // Same skipping as selectNext, run upwards. Running below index 0 throws and restores
            // the old selection.
            if (this.skipDisabled) {
                try {
                    while (!((Widget) items.elementAt(this.selected)).acceptsKeys()) {
                        this.selected--;
                    }
                }
                catch (Exception e) {
                    this.selected = current;
                }
            }
            
            // Reaching pageStart lays the page out again with the selected item at the top.
            if (this.selected <= this.pageStart) {
                this.layoutBelow();
            }
        }
    }

    public final boolean acceptsKeys()
    {
        return true;
    }

    public final boolean handleKey(int key, int action, WidgetCanvas screen)
    {
        // Pass the key to the item at the cursor, if there is one, to deal with
        if (!items.isEmpty() && ((Widget) items.elementAt(this.selected)).acceptsKeys() && ((Widget) items.elementAt(this.selected)).visible && ((Widget) items.elementAt(this.selected)).handleKey(key, action, screen)) {
            return true;
        }

        // when the cursor item does not deal with the key...
        switch (action) {
        // ... the strip can respond to GAME_UP and GAME_DOWN by changing selection accordingly
        case Canvas.UP:
            // The number key itself does not move the selection
            if (key == Canvas.KEY_NUM2) {
                // KEY_NUM2 and KEY_NUM8 also map to UP and DOWN. Those keys fall through and
                // return false, so only the other UP and DOWN keys move the selection.
                break;
            }
            this.selectPrevious();
            return true;
            
        case Canvas.DOWN:
            if (key == Canvas.KEY_NUM8) {
                break;
            }
            this.selectNext();
            return true;
        default:
            break;
        }

        return false;
    }

    public final boolean isEnabled()
    {
        return true;
    }
    /**
     * Draws every item that is in view, the selected one in 'hungry' mode.
     * 
     * @param g the graphics object
     */
    public final void paint(Graphics g, boolean hungry, WidgetCanvas screen)
    {
        int selected = this.selected;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            Widget widget = ((Widget) items.elementAt(i));
            boolean hung = false;
            
            if (i == selected) {
                hung = true;
            }
            
            // If in view, draw the item.
            if (widget.x < 240) {
                // Only items with x below 240 are painted. The layout methods park hidden items at
                // x 320 or 240, so those items are skipped.
                widget.paint(g, hung, screen);
            }
        }
        // Restores the full 240x320 clip in case an item narrowed it.
        g.setClip(0, 0, 240, 320);
    }

    /** 
     * Adds a widget to the strip and lays the strip out again.
     * 
     * @param item the widget to add
     */
    public final void addItem(Widget item) {
        items.addElement(item);
        // pageEnd is set to the size, which is past the last index, so relayout starts from an
        // unbounded page.
        this.pageEnd = items.size();
        this.relayout();
    }

    /**
     * Calculates the positions of the items above the current {@link selected} item. If the items don't fit perfectly
     * then they are clipped and {@link pageStart} is ajusted accordingly.
     */
    public final void layoutAbove() {
        // Put them all off screen initially
        for (int i = 0; i < this.items.size(); i++) {
            Widget group = (Widget) this.items.elementAt(i);
            // Parks each item at x 320, which is past the 240-wide screen, so paint skips it until
            // a pass below places it again.
            group.x = 320;
            group.y = 240;
        }

        int length = 0;

        for (int i = this.selected; i >= 0; i--) {
            Widget group = (Widget) this.items.elementAt(i);

            // Find the group's bounds
            int bottom = length + group.getHeight();
            
            // The test is strict, so an item that exactly fills the remaining height is handled as
            // overflow.
            if (bottom < this.height) {
                // Position the group above the selection
                group.x = this.x;
                // Items stack upwards from the bottom edge. With y 10, height 100 and a first item
                // 30 high, bottom is 30 and the item lands at y 80.
                group.y = this.y + this.height - bottom;
                length += group.getHeight();
                this.pageStart = i;
            } else {
                // The first item that does not fit still becomes pageStart, whichever way it is
                // drawn.
                this.pageStart = i;
                length += group.getHeight();
                
                if (this.overflowFull) {
                    // Position the group off the bottom of the sceen.
                    group.x = 240;
                    group.y = 320;
                }
                else {
                    // Position the group overflowed to the top of the page
                    int max = ((this.y + this.height) - length);
                    group.x = this.x;
                    group.y = max;
                }

                // Break from the loop...
                return;
            }
        }
    }

    /**
     * Calculates the positions of the items below the current {@link selected} item. If the items don't fit perfectly
     * then they are left on the bottom and {@link pageEnd} is ajusted accordingly.
     */
    public final void layoutBelow() {
        // Put them all off screen initially
        for (int i = 0; i < this.items.size(); i++) {
            Widget group = (Widget) this.items.elementAt(i);
            group.x = 320;
            group.y = 240;
        }

        int length = 0;

        // From current to last that fits
        for (int i = this.selected; i < this.items.size(); i++) {
            Widget group = (Widget) this.items.elementAt(i);

            // Find the group's bounds
            int bottom = length + group.getHeight();

            // Items stack downwards from the selection. The first item that does not fit is still
            // placed and ends the page partly drawn.
            if (bottom < this.height) {
                // Position the group below the selection
                group.y = this.y + length;
                group.x = this.x;
                length += group.getHeight();
                this.pageEnd = i;
            } else {
                // Position the group below the selection
                group.y = this.y + length;
                group.x = this.x;
                length += group.getHeight();
                this.pageEnd = i;
                // Break from the loop...
                break;
            }
        }

        // When everything fits, pageEnd goes past the last index, so selectNext never triggers a
        // relayout.
        if (length < this.height) {
            // We have't taken up the whole space...
            this.pageEnd = this.items.size() + 1;
        } else if (this.pageEnd == 0) {
            // If the loop ended with pageEnd still 0, pageEnd falls back to the item count.
            this.pageEnd = this.items.size();
        }
    }

    public final void relayout() {
        this.layoutBelow();
        // After laying out downwards, the selected item is the first one on the page.
        this.pageStart = this.selected;
    }

    public final Widget getSelectedItem()
    {
        try {
            // Returns null when selected is out of range, for example when the strip is empty.
            return ((Widget) this.items.elementAt(this.selected));
        }
        catch (Exception e) {
            return null;
        }
    }
}
