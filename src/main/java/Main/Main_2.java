package Main;

import com.calrolix.gui.VirtualList;
import com.calrolix.gui.VirtualText;

import gui.Interface;
import gui.TextWindow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The newer MIDlet: the main screen (Interface), the language lists and the text viewer. The
 * static fields are read by every screen in gui and com.calrolix.gui.
 */
public class Main_2 extends MIDlet {

    public static Main_2 main;
    public static Interface interf;
    public static VirtualList fromList, toList;
    public static Font font;
    public static Image logo;
    // иконки панелей: главный экран (о программе, выход), списки (поиск, назад), текст (назад)
    public static Image[] interface_panelicons, list_panelicons, text_panelicons;
    // языки: название и код с тем же индексом, 0 - автоопределение
    public static String[] lang_names = {"auto", "английский", "арабский", "белорусский",
        "болгарский", "венгерский", "греческий", "датский", "иврит", "испанский", "итальянский",
        "китайский", "корейский", "латышский", "литовский", "немецкий", "нидерландский",
        "норвежский", "польский", "португальский", "румынский", "русский", "сербский", "словацкий",
        "турецкий", "украинский", "финский", "французский", "чешский", "шведский", "эстонский",
        "японский"};
    public static String[] lang_codes = {"auto", "en", "ar", "be", "bg", "hu", "el", "da", "iw",
        "es", "it", "zh-CN", "ko", "lv", "lt", "de", "nl", "no", "pl", "pt", "ro", "ru", "sr", "sk",
        "tr", "uk", "fi", "fr", "cs", "sv", "et", "ja"};
    private Parser parser = new Parser();
    private URICoder ucod = new URICoder();
    private boolean started = false;
    // постоянное соединение с сервером перевода
    private SocketConnection sc;
    private InputStream in;
    private OutputStream out;

    public Main_2() {
        main = this;
    }

    public void startApp() {
        if (!started) {
            started = true;
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            interface_panelicons = new Image[]{loadImage(1), loadImage(2)};
            list_panelicons = new Image[]{loadImage(3), loadImage(4)};
            text_panelicons = new Image[]{loadImage(4)};
            logo = loadImage(5);
            fromList = new VirtualList("Перевести с");
            toList = new VirtualList("Перевести на");
            interf = new Interface();
        }
        setCurrent(interf);
    }

    public void pauseApp() {
    }

    /**
     * Saves the languages and the column count when Interface has changed them.
     */
    public void destroyApp(boolean unconditional) {
        if (Interface.langs_changed) {
            RMSUtil.setRecord(1, interf.translate_from);
            RMSUtil.setRecord(2, interf.translate_to);
        }
        if (Interface.columns_changed) {
            RMSUtil.setRecord(3, Integer.toString(interf.columns));
        }
        close();
        notifyDestroyed();
    }

    // If the resource cannot be read, a blank 18x18 image is used, as in SwapWindow.
    private static Image loadImage(int num) {
        try {
            return Image.createImage("/" + num + ".png");
        } catch (IOException ioe) {
            return Image.createImage(18, 18);
        }
    }

    public static void setCurrent(Displayable d) {
        Display.getDisplay(main).setCurrent(d);
    }

    public static boolean isSonyEricsson() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.indexOf("SonyEricsson") != -1;
    }

    public static void reinit_fromList() {
        fromList.addList(lang_names, null);
    }

    public static void reinit_toList() {
        toList.addList(target_names(), null);
    }

    // все языки, кроме auto
    private static String[] target_names() {
        String[] names = new String[lang_names.length - 1];
        System.arraycopy(lang_names, 1, names, 0, names.length);
        return names;
    }

    private static String code(String name) {
        for (int ind = 0; ind < lang_names.length; ind++) {
            if (lang_names[ind].equals(name)) {
                return lang_codes[ind];
            }
        }
        return name;
    }

    /**
     * Translates text from translate_from to translate_to of Interface in its own thread and puts
     * the result, or the failure, into window 2.
     */
    public void translate(final String text) {
        new Thread() {

            public void run() {
                String to = code(interf.translate_to);
                String result;
                try {
                    result = parse(parser, send("GET /translate_a/t?client=t&text="
                            + ucod.encode(text) + "&sl=" + code(interf.translate_from) + "&tl=" + to
                            + " HTTP/1.1\r\nHost: " + getAppProperty("Translate-Host") + "\r\n\r\n"), to);
                } catch (Exception ex) {
                    result = ex.toString();
                }
                interf.setText(2, result);
            }
        }.start();
    }

    /**
     * Turns the service's reply into the text shown for the target language code; Translator of
     * the older MIDlet uses it too.
     */
    public static String parse(Parser parser, String reply, String code) {
        String result = parser.parseanswer(reply);
        if (code.equals("uk")) {
            result = parser.parseukr(result);
        }
        if (code.equals("zh-CN")) {
            result = parser.chinese(result);
        }
        return result;
    }

    /**
     * Sends the request over the kept socket. If that fails, the socket is opened anew and the
     * request sent once more.
     */
    private synchronized String send(String request) throws IOException {
        boolean kept = (sc != null);
        try {
            return exchange(request);
        } catch (IOException ex) {
            close();
            if (!kept) {
                throw ex;
            }
            return exchange(request);
        }
    }

    // один запрос и ответ HTTP/1.1, тело читается по Content-Length
    private String exchange(String request) throws IOException {
        if (sc == null) {
            sc = (SocketConnection) Connector.open("socket://" + getAppProperty("Translate-Host"));
            in = sc.openInputStream();
            out = sc.openOutputStream();
        }
        out.write(request.getBytes("UTF-8"));
        out.flush();
        String line = readLine();
        if (line.indexOf(" 200") == -1) {
            throw new IOException(line);
        }
        int length = 0;
        while ((line = readLine()).length() > 0) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int got = 0; got < length; ) {
            int num = in.read(body, got, length - got);
            if (num < 0) {
                throw new IOException("Соединение закрыто");
            }
            got += num;
        }
        return new String(body, "UTF-8");
    }

    private String readLine() throws IOException {
        StringBuffer line = new StringBuffer();
        int ch;
        while ((ch = in.read()) != '\n') {
            if (ch < 0) {
                throw new IOException("Соединение закрыто");
            }
            if (ch != '\r') {
                line.append((char) ch);
            }
        }
        return line.toString();
    }

    private void close() {
        try {
            if (sc != null) {
                in.close();
                out.close();
                sc.close();
            }
        } catch (IOException ex) {
        }
        sc = null;
    }

    public void showMessage(String title, String text) {
        VirtualText vt = new VirtualText(title, text_panelicons);
        String[] lines = TextWindow.getTexts(text);
        for (int i = 0; i < lines.length; i++) {
            vt.addText(lines[i]);
        }
        setCurrent(vt);
    }

    /**
     * Shows in parent (fromList or toList) the full names that contain text without its '*'. With
     * no match the list stays as it was.
     */
    public void search(String text, Displayable parent) {
        VirtualList list = (VirtualList) parent;
        String[] names = (list == fromList) ? lang_names : target_names();
        String part = text;
        for (int ind; (ind = part.indexOf('*')) != -1; ) {
            part = part.substring(0, ind) + part.substring(ind + 1);
        }
        Vector found = new Vector();
        for (int ind = 0; ind < names.length; ind++) {
            if (names[ind].indexOf(part) != -1) {
                found.addElement(names[ind]);
            }
        }
        if (found.size() > 0) {
            String[] rows = new String[found.size()];
            found.copyInto(rows);
            list.addList(rows, null);
        }
        setCurrent(list);
    }

    public void set_language(String name, VirtualList list) {
        interf.setLang(name, (list == fromList) ? 'f' : 't');
        setCurrent(interf);
    }
}
