/*
 * Builds the older MIDlet's translation form: a text field, source and target popups and a result
 * item. The constructor loads the working languages from the "array" record store with readrms and
 * fills both popups with refresh. translate then maps the popup selections to codes, fetches the
 * reply over HTTP on a background thread and passes it to Main_2.parse. The menu and settings
 * screens are opened from commandAction through static fields of Main.
 */
import Main.Main_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class Translator implements CommandListener {

    /**
     * All languages, index 0 is "auto"; Settings offers them as the working languages.
     */
    public static String[] default_op_title = Main_2.lang_names;
    /**
     * Both fields hold Main_2's own arrays, not copies, so the two MIDlets share one index-aligned
     * table: index 1 is "английский" and "en", index 21 is "русский" and "ru".
     */
    public static String[] default_op_ind = Main_2.lang_codes;
    // рабочие языки из RMS
    private String[] op_title;
    /**
     * Holds the code for the title at the same index of op_title; translate reads it by popup
     * position, so both arrays must keep the same length and order.
     */
    private String[] op_ind;
    private Form form;
    private TextField text;
    private ChoiceGroup from;
    private ChoiceGroup to;
    private StringItem result;
    private Command ok = new Command("Перевести", Command.OK, 1);
    private Command langs = new Command("Рабочие языки", Command.SCREEN, 3);
    private Command back = new Command("Назад", Command.BACK, 2);

    public Translator() {
        form = new Form("GTranslateTool");
        text = new TextField("Текст", "", 1000, TextField.ANY);
        from = new ChoiceGroup("С языка", Choice.POPUP);
        to = new ChoiceGroup("На язык", Choice.POPUP);
        result = new StringItem("Перевод", "");
        form.append(text);
        form.append(from);
        form.append(to);
        form.append(result);
        form.addCommand(ok);
        form.addCommand(langs);
        form.addCommand(back);
        form.setCommandListener(this);
        // readrms has to run first, since refresh iterates op_title.
        readrms();
        refresh();
    }

    public void start() {
        Main.disp.setCurrent(form);
    }

    /**
     * Reads codes from record 1 and titles from record 2 of the "array" store, the layout
     * Settings.save writes. A new store gets the whole default table first.
     */
    public void readrms() {
        try {
            // A new store has no records, and the two addRecord calls then give IDs 1 and 2, the
            // ones read back below.
            RecordStore rs = RecordStore.openRecordStore("array", true);
            if (rs.getNumRecords() == 0) {
                byte[] rms_ind = pack(default_op_ind);
                rs.addRecord(rms_ind, 0, rms_ind.length);
                byte[] rms_title = pack(default_op_title);
                rs.addRecord(rms_title, 0, rms_title.length);
            }
            op_ind = unpack(rs.getRecord(1));
            op_title = unpack(rs.getRecord(2));
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * Writes a 4-byte count, then each string with a 2-byte length prefix; {"auto", "en"} takes 4
     * + 6 + 4 = 14 bytes, and unpack reads the same layout.
     */
    private byte[] pack(String[] list) throws IOException {
        ByteArrayOutputStream baostrm = new ByteArrayOutputStream();
        DataOutputStream strm = new DataOutputStream(baostrm);
        strm.writeInt(list.length);
        for (int ind = 0; ind < list.length; ind++) {
            strm.writeUTF(list[ind]);
        }
        return baostrm.toByteArray();
    }

    private String[] unpack(byte[] data) throws IOException {
        DataInputStream strm = new DataInputStream(new ByteArrayInputStream(data));
        String[] list = new String[strm.readInt()];
        for (int ind = 0; ind < list.length; ind++) {
            list[ind] = strm.readUTF();
        }
        return list;
    }

    /**
     * Clearing first lets refresh run again after the working languages change without doubling
     * rows.
     */
    public void refresh() {
        from.deleteAll();
        to.deleteAll();
        for (int ind = 0; ind < op_title.length; ind++) {
            from.append(op_title[ind], null);
            to.append(op_title[ind], null);
        }
    }

    /**
     * Sends the text to the translation service in its own thread and shows the answer, or the
     * failure, in the result item.
     */
    private void translate() {
        // With the default table, position 0 sends "auto" as the source language.
        final String sl = op_ind[from.getSelectedIndex()];
        final String tl = op_ind[to.getSelectedIndex()];
        final String url = "http://" + Main.main.getAppProperty("Translate-Host")
                + "/translate_a/t?client=t&text=" + Main.ucod.encode(text.getString())
                + "&sl=" + sl + "&tl=" + tl;
        new Thread() {

            public void run() {
                String answer;
                try {
                    HttpConnection hc = (HttpConnection) Connector.open(url);
                    InputStream strm = hc.openInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // The whole body is collected before decoding, so a multi-byte UTF-8 character
                    // is never split.
                    for (int ch; (ch = strm.read()) != -1; ) {
                        body.write(ch);
                    }
                    strm.close();
                    hc.close();
                    // tl picks the extra Ukrainian or Chinese processing in Main_2.parse.
                    answer = Main_2.parse(Main.parser, new String(body.toByteArray(), "UTF-8"), tl);
                } catch (Exception ex) {
                    answer = ex.toString();
                }
                result.setText(answer);
            }
        }.start();
    }

    public void commandAction(Command cmd, Displayable d) {
        if (d == form) {
            // An empty text field sends nothing.
            if ((cmd == ok) && (text.getString().length() > 0)) {
                translate();
            }
            if (cmd == langs) {
                Main.settings.start();
            }
            if (cmd == back) {
                Main.menu.start();
            }
        }
    }
}
