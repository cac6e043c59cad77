/*
 * Wraps a long string into lines that fit the screen width and shows them as vertically scrollable
 * text beneath a toolbar panel. addText must run before drawing, because it sets the text area's
 * position and size and fills StringLines, from which textheight is derived. The scroll methods
 * move the offset y0 between 0 and h - textheight, and DrawMultStr draws only the lines that fall
 * inside the area. Keys, repeated keys and drags call those methods and then redraw; FIRE, the
 * first panel cell and the Sony Ericsson menu key return to Main_2.interf.
 */
package com.calrolix.gui;

import Main.Main_2;

import gui.Panel;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VirtualText extends Panel {
    /**
     * x, y, w and h are the text area set by addText; y0 is the scroll offset, 0 at the top and
     * negative once scrolled down.
     */
    private int x, y, w, h, y0;
    private int textheight;
    private Vector StringLines;
    private boolean drag = false;
    private int drag_start;

    public VirtualText(String text, Image[] panelicons) {
        super(text, panelicons);
        // The panel starts with focus, so no list-style highlight is involved.
        panel_setActive(true);
        StringLines = new Vector(1);
        textheight = 0;
        y0 = 0;
    }

    public final void showNotify() {
        clearScreen();
        panel_draw();
        DrawMultStr();
    }

    /**
     * Scrolls only when the text is taller than the area; with h 200, textheight 500 and fh 20, y0
     * stops at -300.
     */
    public final void MoveDown() {
        //распознаем нажатие кнопки вниз
        if (textheight > h) {
            y0 -= fh;
            if ((h - y0) > textheight) {
                y0 = h - textheight;
            }
        }
    }

    public final void MoveUp() {
        //распознаем нажатие кнопки вверх
        if (textheight > h) {
            y0 += fh;
            if (y0 > 0) {
                y0 = 0;
            }
        }

    }

    /**
     * Pages move by a whole area height and are clamped like single steps.
     */
    public final void PageUp() {
        if (textheight > h) {
            y0 += h;
            if (y0 > 0) {
                y0 = 0;
            }
        }
    }

    public final void PageDown() {
        if (textheight > h) {
            y0 -= h;
            if ((h - y0) > textheight) {
                y0 = h - textheight;
            }
        }
    }

    /**
     * Lines are appended to StringLines, which this method does not clear, so a second call adds
     * below the first text.
     */
    public final void addText(String LongString) {
        //инициализируем переменные
        x = 5;
        y = fh + 15;
        w = sw - 2;
        h = sh - fh - fh - 16;
        // i0 ends the last word that fit, in starts the current line and jw is its width so far.
        int i0 = 0, i = 0, in = 0, jw = 0,
                imax = LongString.length();
        boolean isexit = true;
        y0 = 0;
        while (isexit) {
            //проверка - преносить слово или нет
            i = LongString.indexOf(" ", i0 + 1);
            //если пробела дальше нет, то добавляемый мультистрокой текст последний
            if (i <= i0) {
                i = imax;
                isexit = false;
            }
            //проверка ширины текущей строки
            int j = gr.getFont().stringWidth(LongString.substring(i0, i));
            if ((jw + j) < w) {
                //ширина еще влезает - увеличиваем ширину и продолжаем
                jw += j;
                i0 = i;
            } else {
                //запихиваем в массив
                StringLines.addElement(LongString.substring(in, i0).trim());
                in = i0;
                jw = j;
                // A word wider than the area is cut into pieces that each just fit, one character
                // at a time.
                if (j > w) {
                    i = i0;
                    while ((i < LongString.length()) && (jw > w)) {
                        j = 0;
                        // находим максимальную длину слова, с учетом пробелов
                        for (; (i < LongString.length()) && (j < w);
                                i++, j = gr.getFont().stringWidth(
                                LongString.substring(in, i))) {
                        }
                        //строка превышает длина экрана - переносим последний символ
                        i--;
                        j = gr.getFont().stringWidth(LongString.substring(in, i));
                        // Обрезаем остаток
                        StringLines.addElement(LongString.substring(in, i).trim());
                        jw -= j;
                        i0 = i;
                        in = i;
                    }
                    jw = 0;
                } else {
                    i0 = i;
                }
            }
        }
        // вывод остатка мультистроки
        StringLines.addElement(LongString.substring(in, imax).trim());
        // Total height used by the scroll clamps.
        textheight = (StringLines.size() * fh);
    }

    public final void DrawMultStr() {
        gr.setColor(0);
        int y1 = y0;
        for (int i = 0; i < (StringLines.size()); i++) {
            if (y1 + fh > 0) {
                gr.drawString(StringLines.elementAt(i).toString(), x + 1, y + y1,
                        Graphics.TOP | Graphics.LEFT);
            }
            y1 += fh;
            // Drawing stops once lines pass the bottom of the area.
            if (y1 > h) {
                break;
            }
        }
    }

    public void keyRepeated(int keyCode) {
        if (hasRepeatEvents()) {
            keyCode = getGameAction(keyCode);
            switch (keyCode) {
                case UP:
                    MoveUp();
                    break;

                case DOWN:
                    MoveDown();
                    break;
            }
            showNotify();
            flushGraphics();
        }
    }

    public void keyPressed(int keyCode) {
        if (Main_2.isSonyEricsson()) {
            if (keyCode == -11) {
                // menu Soni Erricson
                Main_2.setCurrent(Main_2.interf);
                return;
            }
        }
        keyCode = getGameAction(keyCode);
        switch (keyCode) {
            case UP:
                MoveUp();
                break;

            // LEFT and RIGHT page through the text; UP and DOWN move one line.
            case LEFT:
                PageUp();
                break;

            case Canvas.RIGHT:
                PageDown();
                break;

            case DOWN:
                MoveDown();
                break;

            case Canvas.FIRE:
                Main_2.setCurrent(Main_2.interf);
                break;
        }
        showNotify();
        flushGraphics();
    }

    public void pointerPressed(int px, int py) {
        if (hasPointerEvents()) {
            if (py >= 0 && py <= panel_getHeight()) {
                int cells[] = panel_getCells();
                int action = -1;
                for (int i = 0; i < cells.length; i++) {
                    if (px >= cells[i] && px < (cells[i] + 18)) {
                        action = i;
                        break;
                    }
                }
                // Only the first panel cell acts, returning to Main_2.interf; other presses start
                // a drag.
                if (action == 0) {
                    Main_2.setCurrent(Main_2.interf);
                }
            } else {
                drag_start = py;
                drag = true;
            }
            showNotify();
            flushGraphics();
        }
    }

    public void pointerReleased(int px, int py) {
        if (hasPointerEvents()) {
            if (drag) {
                drag = false;
            }
        }
    }

    public void pointerDragged(int px, int py) {
        if (hasPointerEvents() && hasPointerMotionEvents()) {
            if (drag) {
                // Dragging down by more than one line height shows earlier text, and dragging up
                // shows later text.
                if (py > drag_start + fh) {
                    drag_start = py;
                    MoveUp();
                } else if (py < drag_start - fh) {
                    drag_start = py;
                    MoveDown();
                }
                showNotify();
                flushGraphics();
            }
        }
    }

}
