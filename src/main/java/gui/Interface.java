/*
 * Main canvas of the translator. It holds a title panel inherited from Panel, a row of language
 * selectors (LangWindows) and one or two text columns (TextWindows) stacked below it. The source
 * language, target language and column count are read from RMS records 1 to 3 on construction.
 * Keys move a three-level focus held in selectedIndex (0 panel, 1 language row, 2 text windows),
 * and after each key a switch turns on only the group at that level. Touch input is mapped by
 * vertical bands to the same actions. Redraws go through reflush, and the static flags are set
 * here whenever languages or the column count change.
 */
package gui;

import Main.Main_2;
import Main.RMSUtil;

import javax.microedition.lcdui.Display;

public final class Interface extends Panel {

    private int selectedIndex;
    /**
     * This is the highest focus level, the text windows.
     */
    private final int max = 2;
    private TextWindows text_windows;
    protected LangWindows lang_windows;
    // флаги
    public static boolean langs_changed = false;
    public static boolean columns_changed = false;
    // переменные
    public int columns;
    public String translate_from;
    public String translate_to;

    public Interface() {
        super("GTranslateTool", Main_2.interface_panelicons);
        setFullScreenMode(true);
        selectedIndex = 0;
        // чтение настроек
        translate_from = RMSUtil.getRecord(1);
        translate_to = RMSUtil.getRecord(2);
        // Record 3 must parse as an integer, or the constructor throws NumberFormatException.
        columns = Integer.parseInt(RMSUtil.getRecord(3));
        // создание интерфейса
        lang_windows = new LangWindows(sw, sh, (panel_getHeight() + 2), translate_from, translate_to, gr);
        text_windows = new TextWindows(sw, sh, (panel_getHeight() + 4 + lang_windows.getHeight()), "", "", gr, columns);
        // без сенсорного экрана панель активна сразу
        if (hasPointerEvents() == false) {
            panel_setActive(true);
        }
    }

    /**
     * Redraws the whole frame in order: white fill, panel, language row, then text. Each later
     * draw goes over the earlier ones.
     */
    protected void showNotify() {
        clearScreen();
        panel_draw();
        lang_windows.draw();
        text_windows.draw();
    }

    /**
     * Every call queues the drawing on the display's event thread, so draws never overlap. It
     * fetches the Graphics again and resets the font before drawing.
     */
    public void reflush() {
        Display.getDisplay(Main_2.main).callSerially(new Runnable() {

            public void run() {
                gr = getGraphics();
                gr.setFont(Main_2.font);
                showNotify();
                flushGraphics();
            }
        });
    }

    /**
     * 'f' replaces the source language and 't' the target. Any other character changes nothing,
     * but the current source text is still retranslated and the screen redrawn.
     */
    public void setLang(String lang, char what) {
        if (what == 'f') {
            translate_from = lang;
            lang_windows.lw1.setText(lang);
            langs_changed = true;
        } else if (what == 't') {
            translate_to = lang;
            lang_windows.lw2.setText(lang);
            langs_changed = true;
        }
        Main_2.main.translate(text_windows.tw1.getText());
        reflush();
    }

    /**
     * Window 1 is the source text and window 2 the translation. Window 2 is skipped when there is
     * no second column, and any other number only redraws.
     */
    public void setText(int window, String text) {
        switch (window) {
            case 1:
                text_windows.tw1.setText(text);
                break;
            case 2:
                if (text_windows.tw2 != null) {
                    text_windows.tw2.setText(text);
                }
                break;
        }
        reflush();
    }

    // меняет местами языки перевода
    private void swap() {
        String temp = translate_from;
        // "auto" is never made the target. It is replaced by "русский", so from auto and to
        // English becomes from English and to русский.
        if (temp.equals("auto")) {
            temp = "русский";
        }
        translate_from = translate_to;
        translate_to = temp;
        lang_windows.lw1.setText(translate_from);
        lang_windows.lw2.setText(translate_to);
        // Only in two-column mode does the first line of the old translation become the new source
        // text and get translated. In one column, only the languages swap.
        if (columns == 2) {
            temp = text_windows.tw2.getText();
            temp = check_before_translate(temp);
            text_windows.tw1.setText(temp);
            if (temp.length() > 0) {
                Main_2.main.translate(temp);
            }
        }
        langs_changed = true;
        reflush();
    }

    /**
     * Returns the text up to its first newline, so "a\nb" gives "a". Text with no newline,
     * including an empty string, comes back whole.
     */
    private String check_before_translate(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                return text.substring(0, i);
            }
        }
        return text;
    }

    // пересоздает два окна для текста
    private void reinit_text_windows() {
        // The source text is carried into the rebuilt windows, but the translation is not. It is
        // requested again only when the new layout has a second window and the text is non-empty.
        String txt = text_windows.tw1.getText();
        text_windows = new TextWindows(sw, sh, (panel_getHeight() + 4 + lang_windows.getHeight()), "", "", gr, columns);
        text_windows.tw1.setText(txt);
        if (text_windows.tw2 != null && txt.length() > 0) {
            Main_2.main.translate(txt);
        }
    }

    /**
     * Rebuilds the source-language list and puts its cursor on the current language before showing
     * it. showTo does the same for the target list.
     */
    private void showFrom() {
        Main_2.reinit_fromList();
        Main_2.fromList.setCursor(translate_from);
        Main_2.setCurrent(Main_2.fromList);
    }

    private void showTo() {
        Main_2.reinit_toList();
        Main_2.toList.setCursor(translate_to);
        Main_2.setCurrent(Main_2.toList);
    }

    public final void keyPressed(int kc) {
        // Key 0 is checked on the raw key code before game-action mapping. It toggles between 1
        // and 2 columns, and any other column value stays as it is while the windows are still
        // rebuilt. It draws directly and returns, so the focus sync below is skipped.
        if (kc == KEY_NUM0) {
            if (columns == 1) {
                columns = 2;
            } else if (columns == 2) {
                columns = 1;
            }
            reinit_text_windows();
            columns_changed = true;
            showNotify();
            flushGraphics();
            return;
        }
        // From here, raw key codes are replaced by the device's game action, and only UP, RIGHT,
        // LEFT, DOWN and FIRE are handled.
        kc = getGameAction(kc);
        // обрабатываем стандартные кнопки
        switch (kc) {
            case UP:
                // In the text level, UP scrolls the text while text_windows.Released() is false.
                // Otherwise focus moves up one level, stopping at 0.
                if (selectedIndex == max && text_windows.Released() == false) {
                    text_windows.moveUp(false);
                } else {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                }
                break;
            case RIGHT:
                // Only the group that is active reacts. The language row and the text windows move
                // together so their horizontal positions stay in step.
                if (panel_getActive()) {
                    panel_moveright();
                }
                if (lang_windows.getActive() || text_windows.getActive()) {
                    lang_windows.moveRight();
                    text_windows.moveRight();
                }

                break;
            case LEFT:
                if (panel_getActive()) {
                    panel_moveleft();
                }
                if (lang_windows.getActive() || text_windows.getActive()) {
                    lang_windows.moveLeft();
                    text_windows.moveLeft();
                }
                break;
            case DOWN:
                // At the text level, DOWN always scrolls. Above it, DOWN moves focus down one
                // level, stopping at max.
                if (selectedIndex == max) {
                    text_windows.moveDown(false);
                } else {
                    selectedIndex++;
                    if (selectedIndex > max) {
                        selectedIndex = max;
                    }
                }
                break;
            case FIRE:
                // действие с панелью
                if (panel_getActive()) {
                    // Panel icon 0 shows the about message, which includes the MIDlet-Version
                    // property. Icon 1 exits through destroyApp(false).
                    switch (panel_getPos()) {
                        case 0:
                            Main_2.main.showMessage("О программе", "GTranslateTool - клиент Google Translate\n" + "v " + Main_2.main.getAppProperty("MIDlet-Version") + "\n" + "Горящие клавиши:\n" + "0 - переключить количество панелей (1 или 2).\n" + "Перевод происходит автоматически по окончанию ввода текста.\n" + "Программа поддерживает постоянное socket соединение.\n" + "Использована библиотека GUI 0.1 от gui_author\n" + "http://gui-lib.example/\n\nApp Author (2011)\n" + "http://app-author.example");
                            break;
                        case 1:
                            Main_2.main.destroyApp(false);
                            break;
                    }
                } // действие выбора языка перевода
                else if (lang_windows.getActive()) {
                    // Index 0 opens the source-language list, 1 swaps the languages and 2 opens
                    // the target-language list.
                    switch (lang_windows.getSelectedIndex()) {
                        case 0:
                            showFrom();
                            break;
                        case 1:
                            swap();
                            break;
                        case 2:
                            showTo();
                            break;
                    }
                } else if (text_windows.getActive()) {
                    // Column 0 opens the source text with OK and Clear. Column 1 shows the
                    // translation with Back only.
                    switch (text_windows.getSelectedIndex()) {
                        case 0:
                            new Editor("Текст:", text_windows.tw1.getText(), true);
                            break;
                        case 1:
                            new Editor("Перевод:", text_windows.tw2.getText(), false);
                            break;
                    }
                }
                break;
        }
        // обработка курсора
        switch (selectedIndex) {
            case 0:
                if (panel_getActive() == false) {
                    panel_setActive(true);
                }
                if (lang_windows.getActive()) {
                    lang_windows.setActive(false);
                }
                if (text_windows.getActive()) {
                    text_windows.setActive(false);
                }
                break;

            case 1:
                if (panel_getActive()) {
                    panel_setActive(false);
                }
                if (lang_windows.getActive() == false) {
                    // The text columns are numbered 0 and 1, while the language row has 0, 1 and
                    // 2. Column 1, the translation, maps to 2, the target language, and column 0
                    // stays 0. The cursor is set before activation because setCursor only lights
                    // widgets while the row is already active.
                    int ind = text_windows.getSelectedIndex();
                    if (ind == 1) {
                        ind = 2;
                    }
                    lang_windows.setCursor(ind);
                    lang_windows.setActive(true);
                }
                if (text_windows.getActive()) {
                    text_windows.setActive(false);
                }
                break;
            case 2:
                if (panel_getActive()) {
                    panel_setActive(false);
                }
                if (lang_windows.getActive()) {
                    lang_windows.setActive(false);
                }
                if (text_windows.getActive() == false) {
                    text_windows.setActive(true);
                }
                break;
        }
        reflush();
    }

    /**
     * Held keys only scroll the text up or down. Focus never changes on repeat, and nothing is
     * redrawn on devices without repeat events.
     */
    public final void keyRepeated(int keyCode) {
        if (hasRepeatEvents()) {
            keyCode = getGameAction(keyCode);
            switch (keyCode) {
                case UP:
                    if (selectedIndex == max && text_windows.Released() == false) {
                        text_windows.moveUp(false);
                    }
                    break;
                case DOWN:
                    if (selectedIndex == max) {
                        text_windows.moveDown(false);
                    }
                    break;
            }
            reflush();
        }
    }

    public void pointerPressed(int px, int py) {
        if (hasPointerEvents()) {
            // Every tap first clears all highlighting, then picks an action from the vertical band
            // the tap falls in.
            if (panel_getActive()) {
                panel_setActive(false);
            }
            if (lang_windows.getActive()) {
                lang_windows.setActive(false);
            }
            if (text_windows.getActive()) {
                text_windows.setActive(false);
            }
            int panel_h = panel_getHeight();
            int langs_h = lang_windows.getHeight();
            if (py >= 0 && py <= panel_h) {
                int[] cells = panel_getCells();
                int action = -1;
                for (int i = 0; i < cells.length; i++) {
                    // Each icon counts as 18 px wide from its cell x, so a tap at cells[i] hits
                    // icon i but a tap at cells[i] + 18 does not.
                    if (px >= cells[i] && px < (cells[i] + 18)) {
                        action = i;
                        break;
                    }
                }
                if (action != -1) {
                    switch (action) {
                        case 0:
                            Main_2.main.showMessage("О программе", "GTranslateTool - клиент Google Translate\n" + "v " + Main_2.main.getAppProperty("MIDlet-Version") + "\n" + "Для переключения из режима двух панелей в режим одной и обратно нажмите 0.\n" + " После ввода текста он автоматически переводиться.\n" + "Программа держит постоянное socket соединение для сохранения трафика.\n" + "Заюзаны некоторые элементы либы GUI 0.1 от gui_author\n" + "http://gui-lib.example/\n\nApp Author (2011)\n" + "http://app-author.example");
                            break;
                        case 1:
                            Main_2.main.destroyApp(false);
                            break;
                    }
                }
            } else if (py > (2 + panel_h) && py < (2 + panel_h + langs_h)) {
                int action = -1;
                int[] pos = lang_windows.getPositions();
                if (px > pos[0] && px < pos[1]) {
                    action = 0;
                } else if (px > pos[1] && px < pos[2]) {
                    action = 1;
                } else if (px > pos[2] && px < pos[3]) {
                    action = 2;
                }
                if (action != -1) {
                    switch (action) {
                        case 0:
                            showFrom();
                            break;
                        case 1:
                            swap();
                            break;
                        case 2:
                            showTo();
                            break;
                    }
                }
            } else if (py > (4 + panel_h + langs_h) && py < (sh - 2)) {
                int[] pos = text_windows.getPositions();
                switch (pos.length) {
                    case 2:
                        if (px > pos[0] && px < pos[1]) {
                            text_windows.drag_window = 0;
                        }
                        break;
                    case 4:
                        if (px > pos[0] && px < pos[1]) {
                            text_windows.drag_window = 0;
                        } else if (px > pos[2] && px < pos[3]) {
                            text_windows.drag_window = 1;
                        }
                        break;
                }
                text_windows.drag = true;
                text_windows.drag_start = py;
                text_windows.dragged = false;
            }
            reflush();
        }
    }

    /**
     * A release after a tap with no scrolling opens the editor for the tapped column. drag_window
     * is then reset to 0.
     */
    public void pointerReleased(int px, int py) {
        if (hasPointerEvents()) {
            if (text_windows.drag) {
                text_windows.drag = false;
                if (text_windows.dragged == false) {
                    switch (text_windows.drag_window) {
                        case 0:
                            new Editor("Текст:", text_windows.tw1.getText(), true);
                            break;
                        case 1:
                            new Editor("Перевод:", text_windows.tw2.getText(), false);
                            break;
                    }
                }
                text_windows.dragged = false;
                text_windows.drag_window = 0;
            }
        }
    }

    public void pointerDragged(int px, int py) {
        if (hasPointerEvents()) {
            if (hasPointerMotionEvents()) {
                if (text_windows.drag) {
                    // Each move of more than one font height from the last anchor scrolls one step
                    // and resets the anchor there. For example, with fh 16 and an anchor at 100,
                    // moving to 117 calls moveUp and the anchor becomes 117. Setting dragged stops
                    // the release from opening the editor.
                    if (py > (text_windows.drag_start + fh)) {
                        text_windows.dragged = true;
                        text_windows.drag_start = py;
                        text_windows.moveUp(true);
                    } else if (py < (text_windows.drag_start - fh)) {
                        text_windows.dragged = true;
                        text_windows.drag_start = py;
                        text_windows.moveDown(true);
                    }
                    reflush();
                }
            }
        }
    }
}
