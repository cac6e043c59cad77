/*
 * Shows a multiple-choice list of languages and stores the chosen ones for the Translator. Titles
 * and codes come from two parallel Translator arrays matched by index. save writes the chosen
 * titles to record 2 and the codes to record 1 of the "array" record store, then has the
 * Translator reread the store, refresh and start. Every language starts selected.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Settings implements CommandListener {

    private List set;
    /**
     * Both arrays must have the same length and order, since one list index selects both a title
     * and its code.
     */
    private String[] op_title = Translator.default_op_title;
    private String[] op_ind = Translator.default_op_ind;
    private Command sel_all = new Command("Отм. все", Command.SCREEN, 3);
    private Command des_all = new Command("Снять все", Command.SCREEN, 4);
    private Command back = new Command("Назад", Command.BACK, 2);
    private Command ok = new Command("Ok", Command.OK, 1);
    private RecordStore rs;    

    public Settings() {
        set = new List("Рабочие языки", List.MULTIPLE, op_title, null);
        set.addCommand(sel_all);
        set.addCommand(des_all);
        set.addCommand(back);
        set.addCommand(ok);
        set.setCommandListener(this);
        set_all(true);
    }

    public void start() {
        Main.disp.setCurrent(set);
    }

    public void save() {
        int num = 0;
        Vector titles = new Vector();
        Vector codes = new Vector();
        for (int ind = 0; ind < op_ind.length; ind++) {
            if (set.isSelected(ind)) {
                titles.addElement(op_title[ind]);
                codes.addElement(op_ind[ind]);
                num++;
            }
        }
        // With nothing selected, this loop starts at index 1 and stops at once because no entry is
        // selected, so the second language is stored. This needs at least two entries.
        if (num < 1) {
            for (int ind = 1; ; ind++) {
                if (!set.isSelected(ind)) {
                    titles.addElement(op_title[ind]);
                    codes.addElement(op_ind[ind]);
                    break;
                }
            }
        }        
        // Each record holds a writeInt count followed by that many writeUTF strings, so two titles
        // give the int 2 and then two UTF strings.
        ByteArrayOutputStream baostrm = new ByteArrayOutputStream();
        DataOutputStream strm = new DataOutputStream(baostrm);
        try {
            strm.writeInt(titles.size());
            for (int ind = 0; ind < titles.size(); ind++) {
                strm.writeUTF((String) titles.elementAt(ind));
            }
        } catch (IOException ex) {
        }
        byte[] rms_title = baostrm.toByteArray();
        baostrm = null;
        strm = null;
        try {
            // create is false, so the store and its records 1 and 2 must already exist; a
            // RecordStoreException is caught and the existing record stays as it was.
            rs = RecordStore.openRecordStore("array", false);
            rs.setRecord(2, rms_title, 0, rms_title.length);
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
        rms_title = null;
        baostrm = new ByteArrayOutputStream();
        strm = new DataOutputStream(baostrm);
        try {
            strm.writeInt(codes.size());
            for (int ind = 0; ind < codes.size(); ind++) {
                strm.writeUTF((String) codes.elementAt(ind));
            }
        } catch (IOException ex) {
        }
        byte[] rms_ind = baostrm.toByteArray();
        baostrm = null;
        strm = null;
        try {
            rs = RecordStore.openRecordStore("array", false);
            rs.setRecord(1, rms_ind, 0, rms_ind.length);
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
        rms_ind = null;        
        // Both records are written before readrms runs, so the Translator reads back the new
        // choice before refresh and start are called.
        Main.translator.readrms();
        Main.translator.refresh();
        Main.translator.start();
    }

    public void set_all(boolean selected) {
        for (int ind = 0; ind < op_ind.length; ind++) {
            set.setSelectedIndex(ind, selected);
        }
    }

    public void commandAction(Command cmd, Displayable d) {
        if (d == set) {
            // Back leaves without saving, and the current checks stay on the list for the next
            // visit.
            if (cmd == back) {
                Main.translator.start();
            }
            if ((cmd == List.SELECT_COMMAND) || (cmd == ok)) {
                save();
            }
            if (cmd == sel_all) {
                set_all(true);
            }
            if (cmd == des_all) {
                set_all(false);
            }
        }
    }
}
