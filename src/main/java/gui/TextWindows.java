/*
 * Lays out one or two TextWindow panes below a given y. With two columns it places a source-text
 * pane and a translation pane of equal width side by side; otherwise it places one full-width
 * pane. index selects the pane that keyboard scrolling, Released and the active highlight apply
 * to, while drag_window chooses the pane for drag scrolling. moveLeft and moveRight switch index
 * and move the highlight while the group is active.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public class TextWindows {
	// окна для текста
	public TextWindow tw1, tw2;
	
	// перемещение окна
	public int drag_window = 0;
	public boolean drag = false, dragged = false;
	public int drag_start = 0;
	
	private boolean active;
	
	private int index  = 0;
	/**
	 * Horizontal column edges returned by getPositions, stored as a left and right pair for each
	 * pane.
	 */
	private int[] pos;
	
	public TextWindows(int sw, int sh, int y, String text1, String text2, Graphics gr, int columns) {
		// On a 240-pixel screen with two columns, ww is 116, pos becomes 2, 118, 120, 238, and the
		// second pane starts at x 122; both panes span from y to 2 pixels above the bottom.
		int ww = sw/2 - 4;
		if (columns == 2) {
			pos = new int[4];
			pos[0] = 2;
			pos[1] = 2 + ww;
			pos[2] = 2 + ww+2;
			pos[3] = sw-2;
			
			tw1 = new TextWindow(2, y, ww, sh-y-2, "Текст:", text1, gr);
			tw2 = new TextWindow(sw - ww-2, y, ww, sh-y-2, "Перевод:", text2, gr);
		}
		else {
			pos = new int[2];
			pos[0] = 0;
			pos[1] = 2 + sw-4;
			
			tw1 = new TextWindow(2, y, sw-4, sh-y-2, "Текст:", text1, gr);
			tw2 = null;
		}
		active = false;
		// Both panes start without the highlight.
		setActive(active);
	}
	
	protected final void draw() {
		tw1.draw();
		if (tw2 != null)
			tw2.draw();
	}
	
	protected final boolean getActive() { return active; }
	protected final int[] getPositions() { return pos; }
	protected final int getSelectedIndex() { return index; }
	/**
	 * Clamps to 0..1 when there are two panes, and to 0 when there is one.
	 */
	protected final void setSelectedIndex(int ind) {
		int max = 0;
		if (tw2 != null) max = 1;
		if (ind > max) ind = max;
		if (ind < 0) ind = 0;
		index = ind;
	}
	protected final void setActive(boolean active) {
		this.active = active;
		// Activating sets only the selected pane and leaves the other pane's state unchanged,
		// while deactivating clears both panes.
		if (active) {
			switch (index) {
			case 0:
				// окно текста
				tw1.setActive(active);
				break;
			case 1:
				// окно перевода
				if (tw2 != null)
					tw2.setActive(active);
				break;
			}
		}
		else {
			tw1.setActive(active);
			if (tw2 != null)
				tw2.setActive(active);
		}
	}
	
	// сдвиг текста
	protected void moveDown(boolean fromdrag) {
		// A drag picks the pane by drag_window, and otherwise by index; any other value does
		// nothing.
		if (fromdrag) {
			switch (drag_window) {
			case 0:
				// окно текста
				tw1.moveDown();
				break;
			case 1:
				// окно перевода
				if (tw2 != null)
					tw2.moveDown();
				break;
			}
		}
		else {
			switch (index) {
			case 0:
				// окно текста
				tw1.moveDown();
				break;
			case 1:
				// окно перевода
				if (tw2 != null)
					tw2.moveDown();
				break;
			}
		}
	}
	
	protected void moveUp(boolean fromdrag) {
		if (fromdrag) {
			switch (drag_window) {
			case 0:
				// окно текста
				tw1.moveUp();
				break;
			case 1:
				// окно перевода
				if (tw2 != null)
					tw2.moveUp();
				break;
			}
		}
		else {
			switch (index) {
			case 0:
				// окно текста
				tw1.moveUp();
				break;
			case 1:
				// окно перевода
				if (tw2 != null)
					tw2.moveUp();
				break;
			}
		}
	}
	
	protected boolean Released() {
		// With no second pane, index 1 reports true, as if that pane were at the top.
		switch (index) {
		case 0: return tw1.Released();
		case 1:
			// окно перевода
			if (tw2 != null)
				return tw2.Released();
			return true;
		}
		return true;
	}
	
	protected void moveRight() {
		// index moves to 1 only if a second pane exists; the highlight is swapped only while the
		// group is active.
		if (index == 0)
		if (tw2 != null)
			index = 1;
		if (active)
		switch (index) {
		case 0:
			tw1.setActive(true);
			if (tw2 != null)
				tw2.setActive(false);
			break;
		case 1:
			tw1.setActive(false);
			if (tw2 != null)
				tw2.setActive(true);
			break;
		}
	}
	
	protected void moveLeft() {
		if (index == 1)
			if (tw2 != null)
				index = 0;
		if (active)
		switch (index) {
		case 0:
			tw1.setActive(true);
			if (tw2 != null)
				tw2.setActive(false);
			break;
		case 1:
			tw1.setActive(false);
			if (tw2 != null)
				tw2.setActive(true);
			break;
		}
	}
}
