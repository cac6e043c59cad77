/*
 * Full-screen GameCanvas base that draws a 25 px title bar: a dark gradient, the logo, the title
 * and a row of right-aligned icons. When active, a blue cursor box marks the icon at position,
 * which the move methods keep within the icon range. The Graphics, screen size and font height are
 * kept in protected fields for subclasses to draw with.
 */
package gui;

import Main.Main_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class Panel extends GameCanvas {

    // графика и размер экрана
    protected Graphics gr;
    protected final int sw, sh;
    protected final int fh;
    private final String title;
    // высота панели
    private final int height;
    private final int y = 3;
    private Image[] icons;
    private boolean active = false;
    private int position;
    private int[] cells;

    public Panel(final String title, Image[] icons) {
        // Passing false keeps key events flowing to keyPressed and keyRepeated in subclasses.
        super(false);
        setFullScreenMode(true);
        gr = getGraphics();
        fh = Main_2.font.getHeight();
        this.title = title;
        sw = getWidth();
        sh = getHeight();
        height = 25;
        this.icons = icons;
        position = 0;
        gr.setFont(Main_2.font);
        createCells();
    }

    // x-координаты иконок, выровненных по правому краю
    private void createCells() {
        // Each icon slot is 23 px, an 18 px icon plus a 5 px gap, filled from the right edge. With
        // sw 240 and two icons, cells[1] is 217 and cells[0] is 194.
        cells = new int[icons.length];
        int pix = 5;
        int count = 1;
        for (int i = (icons.length - 1); i > -1; i--) {
            cells[i] = (sw - ((pix + 18) * count));
            count++;
        }
    }

    // уничтожение панели
    public final void destroy() {
        hideNotify();
    }

    protected final void clearScreen() {
        gr.setColor(0xFFFFFF);
        gr.fillRect(0, 0, sw, sh);
    }

    protected final void panel_draw() {
        Gradient.gradientBox(gr, 0x555555, 0x000000, 0, 0, sw, height, Gradient.VERTICAL, 'a');
        gr.setColor(0xFFFFFF);
        gr.drawImage(Main_2.logo, 2, y, Graphics.TOP | Graphics.LEFT);
        if (title != null) {
            // The title starts at x 22, right of the logo, and is centred vertically in the 25 px
            // bar.
            gr.drawString(title, 22, ((height - fh) / 2), Graphics.TOP | Graphics.LEFT);
        }
        if (active) {
            // The cursor is drawn before the icons so each icon appears on top of its highlight.
            drawCursor();
        }
        for (int i = 0; i < icons.length; i++) {
            gr.drawImage(icons[i], cells[i], y, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawCursor() {
        // The 20 by 20 box starts 1 px left of the icon and at y 2, framing the 18 px icon drawn
        // at y 3.
        Gradient.gradientBox(gr, 0x9999FF, 0x1111FF, (cells[position] - 1), 2, 20, 20, Gradient.VERTICAL, 'b');
    }

    protected final void panel_setActive(boolean option) {
        active = option;
    }

    protected final boolean panel_getActive() {
        return active;
    }

    /**
     * Moves only while the panel is active, and stops at the first icon. panel_moveright likewise
     * stops at the last.
     */
    protected final void panel_moveleft() {
        if (active) {
            position--;
            if (position < 0) {
                position = 0;
            }
        }
    }

    protected final void panel_moveright() {
        if (active) {
            position++;
            if (position > (icons.length - 1)) {
                position = (icons.length - 1);
            }
        }
    }

    protected final void panel_setCursor(int pos) {
        if (pos > (icons.length - 1)) {
            pos = (icons.length - 1);
        }
        if (pos < 0) {
            pos = 0;
        }
        position = pos;
    }

    protected final int panel_getPos() {
        return position;
    }

    protected final int[] panel_getCells() {
        return cells;
    }

    protected final int panel_getHeight() {
        return height;
    }
}
