/*
 * Icon-only window; the image is loaded once, and a blank 18x18 image is used if the resource
 * cannot be read.
 */
package gui;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SwapWindow extends Window {
    private Image icon;
    public SwapWindow(int x, int y, int w, int h, Graphics gr) {
        super(x, y, w, h, "", gr);
        try {icon = Image.createImage("/6.png");}
        catch (IOException ioe) {icon = Image.createImage(18, 18);}
    }
    /**
     * When inactive, no background is painted and only the icon is drawn.
     */
    protected void draw() {
        if (active)
            Gradient.gradientBox(gr, 0x9999FF, 0x1111FF, x, y, w, h,Gradient.VERTICAL,'c');
        gr.drawImage(icon,x+1,y+1,  Graphics.TOP | Graphics.LEFT);
    }
}
