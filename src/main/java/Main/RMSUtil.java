package Main;

import javax.microedition.rms.RecordStore;

/**
 * Settings of Main_2, one UTF-8 string a record: 1 source language, 2 target language, 3 number of
 * text columns.
 */
public class RMSUtil {

    private static final String STORE = "settings";
    private static final String[] DEFAULTS = {"auto", "английский", "2"};

    /**
     * Opens the store, filling it with the defaults on first use.
     */
    private static RecordStore open() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(STORE, true);
        if (rs.getNumRecords() == 0) {
            for (int ind = 0; ind < DEFAULTS.length; ind++) {
                byte[] data = DEFAULTS[ind].getBytes("UTF-8");
                rs.addRecord(data, 0, data.length);
            }
        }
        return rs;
    }

    public static String getRecord(int id) {
        try {
            RecordStore rs = open();
            String value = new String(rs.getRecord(id), "UTF-8");
            rs.closeRecordStore();
            return value;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void setRecord(int id, String value) {
        try {
            RecordStore rs = open();
            byte[] data = value.getBytes("UTF-8");
            rs.setRecord(id, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }
}
