/*
 * Opens a full-screen text box that either edits the source text or shows a translation read-only.
 * The okay flag decides which commands appear: with it, OK and Clear are offered and OK writes the
 * text back into the first text window of Main_2.interf and asks Main_2.main to translate it.
 * Without it, only Back is offered, and Back returns to the interface.
 */
package gui;

import Main.Main_2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class Editor implements CommandListener {

    private Command ok = new Command("Ок", Command.OK, 1);
    private Command back = new Command("Назад", Command.BACK, 2);
    private Command clear = new Command("Очистить", Command.SCREEN, 3);
    private TextBox tb;

    public Editor(String title, String text, boolean okay) {
        // The box can hold up to 131072 characters of any kind, and it starts with the text of the
        // window being edited or viewed.
        tb = new TextBox(title, text, 131072, TextField.ANY);
        if (okay) {
            tb.addCommand(ok);
            tb.addCommand(clear);
        }
        tb.addCommand(back);
        tb.setCommandListener(this);
        Main_2.setCurrent(tb);
    }

    public void commandAction(Command c, Displayable d) {
        // Only commands from this editor's own text box are handled.
        if (d == tb) {
            if (c == back) {
                Main_2.setCurrent(Main_2.interf);
            } else if (c == ok) {
                String text = tb.getString();
                // The text is written back even when it is empty, so an empty OK clears the source
                // window. Only non-empty text is sent for translation.
                Main_2.interf.setText(1, text);
                Main_2.setCurrent(Main_2.interf);
                if (text.length() > 0) {
                    Main_2.main.translate(text);
                }
            } else if (c == clear) {
                tb.setString("");
            }
        }
    }
}
