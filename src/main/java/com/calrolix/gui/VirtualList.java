/*
 * Shows a scrollable list of strings with optional icons beneath a toolbar panel, driven by keys,
 * repeated keys and touch. The selected item is always cursor + shift: shift is the first visible
 * item and cursor the highlighted screen row, so moveUp and moveDown keep the two in step, and
 * every handler redraws through showNotify and flushGraphics. Touch taps near the top or bottom
 * edge start background threads that keep scrolling until pointerReleased clears their flags.
 * Choosing a row, or a toolbar cell, ends in commandAction, which either runs a toolbar command or
 * passes the chosen string on to Main_2.main.set_language.
 */
package com.calrolix.gui;

import Main.Main_2;

import gui.Gradient;
import gui.Panel;
import gui.Search;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VirtualList extends Panel {
    String[] list = new String[0];
    //находим кол-во элементов, вмещаемое экраном (помним про панельку наверху!)
    private int maxel;
    //положение курсора и сдвиг списка
    int cursor;
    /**
     * Index of the first visible item.
     */
    int shift;
    //картинки
    private Image imges[] = new Image[0];

    private boolean drag = false;
    private int drag_start;
    /**
     * Set once a drag has moved the list, so that pointerReleased does not treat the gesture as a
     * tap.
     */
    private boolean moved;
    /**
     * Cleared by pointerReleased, which ends the loop of the matching scroll thread.
     */
    boolean scroll_down = false;
    boolean scroll_up = false;
    private Thread scroll_down_thread;
    private Thread scroll_up_thread;

    public VirtualList(String text) {
        super(text, Main_2.list_panelicons);
        moved = false;
    }

    protected void showNotify() {
        //переинициализация переменных
        clearScreen();
        panel_draw();
        if (!panel_getActive() && cursor > -1) {
            drawCursor();
        }
        drawList();
    }

    /**
     * Uses the same y formula as pointerPressed, so a tap lands on the band drawn here; for fh =
     * 12 and cursor 2 the band starts at y 57.
     */
    private void drawCursor() {
        //выделение выбранного элемента, если панель скрыта
        Gradient.gradientBox(gr, 0x9999ff, 0x1111ff,
                5, cursor * (fh + 3) + 15 + fh, sw - 12, fh + 4, Gradient.VERTICAL, 'c');
    }

    /**
     * Draws items shift to shift + maxel - 1, with cur as the screen row; an icon's width pushes
     * its text to the right.
     */
    private void drawList() {
        //рисуем само меню, выделенный пункт белым
        int cur = 0;
        for (int i = shift; i < (maxel + shift); i++) {
            if (!panel_getActive() && i == (cursor + shift)) {
                gr.setColor(0xffffff);
            } else {
                gr.setColor(0x000000);
            }
            int iw = 0;
            if (imges != null)
                if (i < imges.length && (imges[i] != null)) {
                    // The icon is centred against the font height by its width, which assumes
                    // square icons.
                    gr.drawImage(imges[i], 9, (cur + 1)
                            * (fh + 3) + 7 - ((imges[i].getWidth() - fh) / 2),
                            Graphics.TOP | Graphics.LEFT);
                    iw = imges[i].getWidth();
                }
            gr.drawString(list[i], 12 + iw, (cur + 1) * (fh + 3) + 15,
                    Graphics.TOP | Graphics.LEFT);
            cur++;
        }
    }

    /**
     * Replaces the whole list and scrolls back to the top; images may be null.
     */
    public final void addList(String[] names, Image[] images) {
        cursor = 0;
        shift = 0;
        list = names;
        // For sh = 320 and fh = 16 this gives 320 / 20 - 2 = 14 rows.
        maxel = (sh / (fh + 4)) - 2;
        if (names.length < maxel) {
            maxel = names.length;
        }
        imges = null;
        names = null;
        imges = images;
        System.gc();
    }

    /**
     * Grows each array by one copy; a null name or image leaves that array unchanged.
     */
    public final void addElement(String name, Image img) {
        if (name != null) {
            String tmpname[] = new String[list.length + 1];
            System.arraycopy(list, 0, tmpname, 0, list.length);
            tmpname[list.length] = name;
            list = tmpname;
            tmpname = null;
            System.gc();
        }
        if (img != null) {
            // addList may have left no image array at all.
            if (imges == null) {
                imges = new Image[0];
            }
            Image tmpimg[] = new Image[imges.length + 1];
            System.arraycopy(imges, 0, tmpimg, 0, imges.length);
            // The image goes at the end of the image array, so it sits beside the row whose index
            // equals the old image count.
            tmpimg[imges.length] = img;
            imges = tmpimg;
            tmpimg = null;
            System.gc();
        }
        //находим кол-во элементов, вмещаемое экраном (помним про панельку наверху!)
        maxel = (sh / (fh + 4)) - 2;
        if (list.length < maxel) {
            maxel = list.length;
        }
    }

    public final int getSelectedIndex() {
        return (cursor + shift);
    }

    public final String getString(int i) {
        return list[i];
    }

    public final String[] getStrings() {
        return list;
    }

    /**
     * When the highlight would reach row 0 while items are hidden above, it stays on row 1 and the
     * list scrolls instead, so one earlier item stays visible; at the top of the list cursor drops
     * to -1.
     */
    final void moveUp() {
        //распознаем нажатие кнопки вверх
        cursor--;
        if (cursor == 0 & shift != 0) {
            cursor++;
            shift--;
        }
    }

    /**
     * Keeps the highlight one row above the bottom while more items follow, scrolling the list
     * instead; cursor can pass the last item, and callers correct it.
     */
    final void moveDown() {
        //распознаем нажатие кнопки вниз
        cursor++;
        if (cursor == (maxel - 1) & cursor != (list.length - shift - 1)) {
            cursor--;
            shift++;
        }
    }

    /**
     * Selects the first item that starts with str, or item 0 when none does, then places it in the
     * window.
     */
    public final void setCursor(final String str) {
        int pos = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i].indexOf(str) == 0) {
                pos = i;
                break;
            }
        }
        cursor = pos;
        shift = 0;
        while (cursor > (list.length - 1)) {
            cursor--;
        }
        // With maxel 10, 30 items and a match at 15, this ends at cursor 8 and shift 7.
        while ((cursor > maxel - 2) && (cursor != list.length - 1)) {
            cursor--;
            shift++;
        }
        // The last item is shown on the bottom row: with 30 items and maxel 10, cursor 9 and shift
        // 20.
        if (cursor == (list.length - 1)) {
            cursor = maxel - 1;
            shift = list.length - maxel;
        }
    }

    private void scroll_up_init() {
        // A thread still running from an earlier tap goes on scrolling, and no second one starts.
        if (scroll_up_thread != null && scroll_up_thread.isAlive()) {
            return;
        }
        // Moves one row every 80 ms while the finger stays down; once cursor goes negative at the
        // top of the list, it resets to the first item and stops.
        scroll_up_thread = new Thread() {
            public void run() {
                while (scroll_up) {
                    moveUp();
                    if (cursor >= 0) {
                        showNotify();
                        flushGraphics();
                        try {
                            sleep(80);
                        } catch (InterruptedException ie) {}
                    } else {
                        cursor = 0;
                        shift = 0;
                        break;
                    }
                }
            }
        };
        scroll_up_thread.start();
    }

    private void scroll_down_init() {
        if (scroll_down_thread != null && scroll_down_thread.isAlive()) {
            return;
        }
        // Mirror of the upward thread; on running past the last item it steps back one row and
        // stops.
        scroll_down_thread = new Thread() {
            public void run() {
                while (scroll_down) {
                    moveDown();
                    if ((cursor + shift) <= list.length - 1) {
                        showNotify();
                        flushGraphics();
                        try {
                            sleep(80);
                        } catch (InterruptedException ie) {}
                    } else {
                        cursor--;
                        break;
                    }
                }
            }
        };
        scroll_down_thread.start();
    }

    /**
     * Same as keyPressed for UP and DOWN, except that running past the end stays on the last item
     * instead of wrapping.
     */
    public final void keyRepeated(int keyCode) {
        if (hasRepeatEvents()) {
            keyCode = getGameAction(keyCode);
            switch (keyCode) {
                case UP:
                    //распознаем нажатие кнопки вверх
                    moveUp();
                    // Going above the first item moves focus to the toolbar panel; if the panel
                    // already has focus, the cursor is held at 0.
                    if ((cursor < 0) && !panel_getActive()) {
                        panel_setActive(true);
                    } else if ((cursor < 0) && panel_getActive()) {
                        cursor = 0;
                    }
                    break;

                case DOWN:
                    //распознаем нажатие кнопки вниз
                    if (panel_getActive()) {
                        panel_setActive(false);
                        cursor = 0;
                        shift = 0;
                    } else {
                        moveDown();
                        if ((cursor + shift) > list.length - 1) {
                            cursor--;
                        }
                    }
                    break;
            }
            showNotify();
            flushGraphics();
        }
    }

    /**
     * Game actions are taken from getGameAction, so number keys mapped to directions work too;
     * each key ends with a full redraw.
     */
    public final void keyPressed(int keyCode) {
        if (Main_2.isSonyEricsson()) {
            // On Sony Ericsson devices key code -11 returns to Main_2.interf.
            if (keyCode == -11) {
                // menu Soni Erricson
                Main_2.setCurrent(Main_2.interf);
                return;
            }
        }

        keyCode = getGameAction(keyCode);
        switch (keyCode) {
            case UP:
                //распознаем нажатие кнопки вверх
                moveUp();
                if ((cursor < 0) && !panel_getActive()) {
                    panel_setActive(true);
                } else if ((cursor < 0) && panel_getActive()) {
                    cursor = 0;
                }
                break;

            case DOWN:
                //распознаем нажатие кнопки вниз
                if (panel_getActive()) {
                    panel_setActive(false);
                    cursor = 0;
                    shift = 0;
                } else {
                    moveDown();
                    // Moving past the last item wraps back to the first.
                    if ((shift + cursor) > list.length - 1) {
                        cursor = 0;
                        shift = 0;
                    }
                }
                break;

            case Canvas.FIRE:
                //кнопка выбора
                if (panel_getActive()) {
                    commandAction(panel_getPos());
                } else if (!panel_getActive()) {
                    commandAction(getSelectedIndex());
                }
                break;

            case Canvas.LEFT:
                //влево: по панели или в начало списка
                if (panel_getActive()) {
                    panel_moveleft();
                } else {
                    cursor = 0;
                    shift = 0;
                }
                break;

            case Canvas.RIGHT:
                //вправо: по панели или в конец списка
                if (panel_getActive()) {
                    panel_moveright();
                } else {
                    // Jumps to the last item: with 30 items and maxel 14, shift 16 and cursor 13
                    // select index 29.
                    cursor = maxel - 1;
                    shift = list.length - maxel;
                }
                break;
        }
        showNotify();
        flushGraphics();
    }

    public final void pointerPressed(int px, int py) {
        if (hasPointerEvents()) {
            // Top of the highlighted row, matching drawCursor.
            int cursor_pos = cursor * (fh + 3) + 15 + fh;
            if (py >= 0 && py <= panel_getHeight()) {
                int cells[] = panel_getCells();
                int action = -1;
                for (int i = 0; i < cells.length; i++) {
                    // Each toolbar cell is taken to be 18 pixels wide, starting at the x the panel
                    // reports.
                    if (px >= cells[i] && px < (cells[i] + 18)) {
                        action = i;
                        break;
                    }
                }
                if (action != -1) {
                    panel_setCursor(action);
                    panel_setActive(true);
                    commandAction(action);
                } else {
                    // A tap on the panel strip outside any cell scrolls up until release.
                    scroll_up = true;
                    scroll_up_init();
                }
            } else if (py >= cursor_pos && py <= cursor_pos + fh + 4) {
                drag_start = py;
                drag = true;
                moved = false;
            } else if (py > (sh - fh - fh)) {
                scroll_down = true;
                scroll_down_init();
            }
            showNotify();
            flushGraphics();
        }
    }

    public final void pointerReleased(int px, int py) {
        if (hasPointerEvents()) {
            if (drag) {
                drag = false;
                // A press and release on the highlighted row with no movement selects it.
                if (!moved) {
                    commandAction(getSelectedIndex());
                }
            }
            if (scroll_down) {
                scroll_down = false;
            }
            if (scroll_up) {
                scroll_up = false;
            }
        }
    }

    public final void pointerDragged(int px, int py) {
        if (hasPointerEvents() && hasPointerMotionEvents()) {
            if (drag) {
                // The finger must move more than fh + 2 pixels before the list moves one row;
                // drag_start is then reset so each further step needs the same distance.
                if (py < drag_start - fh - 2) {
                    moved = true;
                    drag_start = py;
                    moveUp();
                    if ((cursor < 0)) {
                        cursor = 0;
                        shift = 0;
                    }
                } else if (py > drag_start + fh + 2) {
                    moved = true;
                    drag_start = py;
                    moveDown();
                    if ((cursor + shift) > list.length - 1) {
                        cursor--;
                    }
                }
                showNotify();
                flushGraphics();
            }
        }
    }

    /**
     * command is a panel cell index while the panel has focus, otherwise a list index.
     */
    private void commandAction(final int command) {

        if (panel_getActive()) {
            // On touch devices the panel gives up focus after a command, so the list highlight
            // returns at row 0.
            if (hasPointerEvents()) {
                panel_setActive(false);
                cursor = 0;
            }
            if (command == 0) {
                //Выбрано Поиск
                new Search(this);
            } else if (command == 1) {
                //Выбрано Назад
                Main_2.setCurrent(Main_2.interf);
            }
            return;
        }
        if (!panel_getActive()) {
            // Hands the selected string and this list to Main_2.main.set_language.
            Main_2.main.set_language(list[getSelectedIndex()], this);
        }
    }

}
