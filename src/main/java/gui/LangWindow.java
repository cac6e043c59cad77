/*
 * Draws a window the same way Window does, but first shortens the label until it fits inside the
 * box with a 2-pixel margin on each side.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public class LangWindow extends Window {
    public LangWindow(int x, int y, int w, int h, String text, Graphics gr) {
        super(x, y, w, h, text, gr);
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
        if (text!=null) {
            check();
            gr.drawString(text, x+(w-gr.getFont().stringWidth(text))/2, y+2, Graphics.TOP | Graphics.LEFT);
        }
    }
    /**
     * Removes two characters per pass until the width is at most w-4, then stores the result in
     * text, so the shortened label is kept for later draws.
     */
    private void check(){
        int tw = gr.getFont().stringWidth(text);
        while (tw>w-4){
            text = text.substring(0,text.length()-2);
            tw = gr.getFont().stringWidth(text);
        }
    }
}
