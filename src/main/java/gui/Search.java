/*
 * Shows a form asking for a language name or part of one, prefilled with "*" and limited to 13
 * characters. Search hands the text and the parent screen to Main_2.main.search, and Cancel
 * returns to the parent.
 */
package gui;

import Main.Main_2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class Search implements CommandListener {

    private Command ok, back;
    private Form form;
    private TextField tf;
    private Displayable parent;

    public Search(Displayable parent) {
        this.parent = parent;
        ok = new Command("Искать", Command.OK, 1);
        back = new Command("Отмена", Command.BACK, 2);
        form = new Form("Поиск");
        tf = new TextField("Название языка или его часть", "*", 13, TextField.ANY);
        form.append(tf);
        form.addCommand(ok);
        form.addCommand(back);
        form.setCommandListener(this);
        Main_2.setCurrent(form);
    }

    public void commandAction(Command c, Displayable d) {
        if (d == form) {
            if (c == back) {
                Main_2.setCurrent(parent);
            }
            if (c == ok) {
                String text = tf.getString();
                // Empty or all-whitespace input is ignored, and the form stays on screen.
                if (text.trim().length() > 0) {
                    if (!text.equals(" ") && !text.equals("  ")) {
                        Main_2.main.search(tf.getString(), parent);
                    }
                }
            }
        }
    }
}
