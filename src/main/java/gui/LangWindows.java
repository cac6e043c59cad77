/*
 * Lays out and tracks the language row: a source box on the left, a target box on the right and a
 * 20 by 20 swap button in the middle. The index (0 source, 1 swap, 2 target) says which widget is
 * selected. While the row is active, the move and cursor methods highlight the widget at the index
 * and turn the other two off, and deactivating turns all three off. The x bounds in pos are used
 * by the interface to map taps to the three widgets.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public final class LangWindows {

    // окна
    public LangWindow lw1, lw2;
    public SwapWindow swap;
    // размеры и положения
    private boolean active;
    private int index = 0;
    private int height;
    private int[] pos = new int[4];

    public LangWindows(int sw, int sh, int y, String text1, String text2, Graphics gr) {
        // Example with sw 240: ww is 114, lw2 starts at x 124 and swap at x 110, giving pos {2,
        // 110, 130, 238}. The middle range 110 to 130 matches the swap button's width.
        int ww = (sw / 2) - 6;						// ширина
        // The row is one font line plus 4 px tall.
        height = (gr.getFont().getHeight() + 4);		// высота
        pos[0] = 2;
        lw1 = new LangWindow(2, y, ww, height, text1, gr);
        pos[1] = ((2 + ww) - 6);
        lw2 = new LangWindow((sw - ww - 2), y, ww, height, text2, gr);
        pos[2] = (((sw - ww) - 2) + 6);
        pos[3] = (sw - 2);
        swap = new SwapWindow((sw / 2 - 10), y, 20, 20, gr);
        active = false;
        setActive(active);
    }

    protected void draw() {
        lw1.draw();
        lw2.draw();
        swap.draw();
    }

    protected boolean getActive() {
        return active;
    }

    protected final int getHeight() {
        return height;
    }

    protected final int[] getPositions() {
        return pos;
    }

    protected final int getSelectedIndex() {
        return index;
    }

    /**
     * Clamps the index to 0 through 2, so 5 becomes 2 and -1 becomes 0.
     */
    protected final void setSelectedIndex(int ind) {
        if (ind > 2) {
            ind = 2;
        }
        if (ind < 0) {
            ind = 0;
        }
        index = ind;
    }

    /**
     * Activating lights only the widget at the current index, while deactivating turns all three
     * off.
     */
    protected void setActive(boolean active) {
        this.active = active;
        if (active) {
            switch (index) {
                case 0:
                    lw1.setActive(active);
                    break;
                case 1:
                    swap.setActive(active);
                    break;
                case 2:
                    lw2.setActive(active);
                    break;
            }
        } else {
            lw1.setActive(active);
            lw2.setActive(active);
            swap.setActive(active);
        }
    }

    /**
     * Unlike setSelectedIndex, this does not clamp. An index outside 0 to 2 is stored but changes
     * no highlighting.
     */
    protected void setCursor(int index) {
        this.index = index;
        if (active) {
            switch (index) {
                case 0:
                    lw1.setActive(true);
                    lw2.setActive(false);
                    swap.setActive(false);
                    break;
                case 1:
                    lw1.setActive(false);
                    lw2.setActive(false);
                    swap.setActive(true);
                    break;
                case 2:
                    lw1.setActive(false);
                    lw2.setActive(true);
                    swap.setActive(false);
                    break;
            }
        }
    }

    /**
     * Moves one step right and stops at 2 with no wrap. Highlighting changes only while the row is
     * active, and moveLeft works the same way, stopping at 0.
     */
    protected void moveRight() {
        index++;
        if (index > 2) {
            index = 2;
        }
        if (active) {
            switch (index) {
                case 0:
                    lw1.setActive(true);
                    lw2.setActive(false);
                    swap.setActive(false);
                    break;
                case 1:
                    lw1.setActive(false);
                    lw2.setActive(false);
                    swap.setActive(true);
                    break;
                case 2:
                    lw1.setActive(false);
                    lw2.setActive(true);
                    swap.setActive(false);
                    break;
            }
        }
    }

    protected void moveLeft() {
        index--;
        if (index < 0) {
            index = 0;
        }
        if (active) {
            switch (index) {
                case 0:
                    lw1.setActive(true);
                    lw2.setActive(false);
                    swap.setActive(false);
                    break;
                case 1:
                    lw1.setActive(false);
                    lw2.setActive(false);
                    swap.setActive(true);
                    break;
                case 2:
                    lw1.setActive(false);
                    lw2.setActive(true);
                    swap.setActive(false);
                    break;
            }
        }
    }
}
