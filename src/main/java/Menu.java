/*
 * Builds the start list with three entries (translate, about, exit) and an about form, and
 * switches the shared Display between them. Picking the first entry hands control to the
 * Translator, and both exit paths end the MIDlet through Main.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class Menu implements CommandListener {

    private Command ok = new Command("Ok", Command.OK, 1);
    public static List list;
    private Form form;
    private Command exit = new Command("Выход", Command.EXIT, 2);

    public Menu() {
        Image[] menu_ico = new Image[3];
        // Icons load from the resources /0.png to /2.png. If any load fails, all three become 1x1
        // images, so the list still gets a full icon array.
        try {
            for (int ind = 0; ind < 3; ind++) {
                menu_ico[ind] = Image.createImage("/" + Integer.toString(ind) + ".png");
            }
        } catch (IOException ex) {
            for (int ind = 0; ind < 3; ind++) {
                menu_ico[ind] = Image.createImage(1, 1);
            }
        }
        String[] menu_title = {"Перевести", "О программе", "Выход"};
        list = new List("GTranslateTool", List.IMPLICIT, menu_title, menu_ico);
        list.addCommand(exit);
        list.setCommandListener(this);

        form = new Form("GTranslateTool");
        form.append("GTranslateTool - клиент Google Translate\n"
                + "Спасибо Helper One (это все он придумал) и за то что теперь работает и на s60v2\n"
                + "Спасибо Helper Two (Alias Two) за URICoder и еще много чего\n"
                + "\nSample Author (2009)");
        form.addCommand(ok);
        form.setCommandListener(this);
    }

    public void start() {
        Main.disp.setCurrent(list);
    }

    public void about() {
        Main.disp.setCurrent(form);
    }

    /**
     * Each branch checks both the command and its screen, since the list and the about form share
     * this listener; the selected index 0, 1 or 2 follows the order of menu_title.
     */
    public void commandAction(Command cmd, Displayable d) {
        if ((cmd == List.SELECT_COMMAND) && (d == list)) {
            int choose = list.getSelectedIndex();
            if (choose == 0) {
                Main.translator.start();
            }
            if (choose == 1) {
                about();
            }
            if (choose == 2) {
                Main.main.destroyApp(true);
            }
        }
        if ((cmd == exit) && (d == list)) {
            Main.main.destroyApp(true);
        }
        if ((cmd == ok) && (d == form)) {
            Main.disp.setCurrent(list);
        }
    }
}
