/*
 * Fills a rectangle line by line with a blend from color1 on the first line to color2 on the last,
 * using midColor to weight each line. Vertical boxes can be drawn plain, with clipped corners or
 * with rounded corners and darker accent pixels, while horizontal boxes are always plain column
 * fills.
 */
package gui;

import javax.microedition.lcdui.Graphics;

public final class Gradient {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    /**
     * The usage character only matters for VERTICAL; any character other than 'a', 'b' or 'c' sets
     * each color but draws nothing.
     */
    public static void gradientBox(Graphics g,int color1,int color2,int left, int top, int width, int height, int orientation,char usage) {
        int max = orientation == VERTICAL ? height : width;
        for(int i=0;i<max;i++) {
            int color = midColor(color1, color2,(max*(max-1-i)/(max-1)),max);
            g.setColor(color);
            if(orientation == VERTICAL) {
                switch (usage){
                    case 'a':
                        g.drawLine(left,top+i,left+width-1,top+i);
                    break;
                    // Style 'b' shortens the first and last rows by one pixel at each end, cutting
                    // off the four corner pixels.
                    case 'b':{
                        if (i == 0 || i == max-1) g.drawLine(left+1,top+i,left+width-2,top+i);
                        else g.drawLine(left,top+i,left+width-1,top+i);
                    }
                    break;
                    // Style 'c' insets the top rows by 4, 2, 1 and 1 pixels and mirrors this at
                    // the bottom to round the corners; when max is below 8 the top checks come
                    // first and win where the indexes coincide.
                    case 'c':{
                        if (i == 0){
                            g.drawLine(left+4,top+i,left+width-5,top+i);
                            // Each channel is halved, so a corner pixel is a darker shade; for
                            // example, 0x9999FF gives 0x4C4C7F.
                            g.setColor((color1 >> 1) & 0x7F7F7F);
                            g.drawLine(left+3,top+i,left+3,top+i);
                            g.drawLine(left+width-4,top+i,left+width-4,top+i);
                            g.setColor(color);
                        }
                        else if (i == 1)
                            g.drawLine(left+2,top+i,left+width-3,top+i);
                        else if (i == 2)
                            g.drawLine(left+1,top+i,left+width-2,top+i);
                        else if (i == 3){
                            g.drawLine(left+1,top+i,left+width-2,top+i);
                            g.setColor((color1 >> 1) & 0x7F7F7F);
                            g.drawLine(left,top+i,left,top+i);
                            g.drawLine(left+width-1,top+i,left+width-1,top+i);
                            g.setColor(color);
                        }
                        else if (i == max-4){
                            g.drawLine(left+1,top+i,left+width-2,top+i);
                            // The bottom accent pixels darken color2 instead of color1, matching
                            // the bottom end of the gradient.
                            g.setColor((color2 >> 1) & 0x7F7F7F);
                            g.drawLine(left,top+i,left,top+i);
                            g.drawLine(left+width-1,top+i,left+width-1,top+i);
                            g.setColor(color);
                        }
                        else if (i == max-3)
                            g.drawLine(left+1,top+i,left+width-2,top+i);
                        else if (i == max-2)
                            g.drawLine(left+2,top+i,left+width-3,top+i);
                        else if (i == max-1){
                            g.drawLine(left+4,top+i,left+width-5,top+i);
                            g.setColor((color2 >> 1) & 0x7F7F7F);
                            g.drawLine(left+3,top+i,left+3,top+i);
                            g.drawLine(left+width-4,top+i,left+width-4,top+i);
                            g.setColor(color);
                        }
                        else
                            g.drawLine(left,top+i,left+width-1,top+i);
                    }
                    break;
                }
            }
            else g.drawLine(left+i, top, left+i, top+height-1);
        }
    }

    /**
     * Averages each channel, weighting color1 by prop and color2 by max-prop; with 0x9999FF,
     * 0x1111FF, prop 1 and max 2, red is (153+17)/2 = 85, giving 0x5555FF.
     */
    static int midColor(int color1,int color2,int prop,int max) { // 0<=prop<=max
        int red = (((color1>>16)&0xFF)*prop + ((color2>>16)&0xFF)*(max-prop))/max;
        int green = (((color1>>8)&0xFF)*prop + ((color2>>8)&0xFF)*(max-prop))/max;
        int blue = (((color1>>0)&0xFF)*prop + ((color2>>0)&0xFF)*(max-prop))/max;
        return (red<<16) | (green<<8) | blue;
    }
}
