/*
 * Holds a box's position, size, label, active flag and the Graphics it paints on; draw fills it
 * with a blue gradient when active or a grey one when not, and subclasses override draw to change
 * the look.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public class Window {
    protected final int x;
    protected final int y;
    protected final int w;
    protected final int h;
    protected Graphics gr;
    protected String text;
    protected boolean active;
    public Window(int x, int y, int w, int h, String text, Graphics gr) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.text = text;
        this.gr = gr;
        this.active = false;
    }
    protected String getText() {
        return this.text;
    }
    protected void setText(String text) {
        this.text = text;
    }
    protected void setActive(boolean active) {
        this.active = active;
    }
    protected void draw() {
        if (active) {
            Gradient.gradientBox(gr, 0x9999FF, 0x1111FF, x, y, w, h,Gradient.VERTICAL,'c');
            gr.setColor(0xFFFFFF);
        }
        else {
            Gradient.gradientBox(gr, 0xFFFFFF, 0x666666, x, y, w, h,Gradient.VERTICAL,'c');
            gr.setColor(0x000000);
        }
        // The label is centered horizontally and placed 2 pixels below the top; with w 100 and a
        // string 40 pixels wide, it starts at x+30.
        if (text!=null) gr.drawString(text, x+(w-gr.getFont().stringWidth(text))/2, y+2, Graphics.TOP | Graphics.LEFT);
    }
}
