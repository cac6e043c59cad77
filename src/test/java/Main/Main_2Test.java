/*
 * Drives the newer MIDlet, Main_2, through key presses, commands and taps with the Phone helper,
 * then checks its static screens and the fields of Interface. Each test starts the MIDlet in
 * firstStart and stops it in end, so the key sequences assume a fresh main screen with its initial
 * focus. Reflection reads the private text windows of Interface and private fields of VirtualText.
 * Translations arrive from Main_2's own thread, so tests poll window 2 instead of reading it right
 * after a key press.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static phone.Phone.action;
import static phone.Phone.command;
import static phone.Phone.current;
import static phone.Phone.waitFor;

import com.calrolix.gui.VirtualText;

import gui.TextWindow;
import gui.TextWindows;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import phone.Phone;

/** What the newer MIDlet does, pressed through its screens in headless MicroEmulator. */
public class Main_2Test {

    @Before
    public void firstStart() throws Exception {
        // The restart in the exit test passes false and expects the values saved before, while
        // tests started here expect the defaults of RMSUtil.
        Phone.start("Main.Main_2", true);
    }

    @After
    public void end() {
        Phone.stop();
    }

    /** The text windows of the main screen, as the user sees them. */
    private static TextWindows windows() throws ReflectiveOperationException {
        Field field = gui.Interface.class.getDeclaredField("text_windows");
        field.setAccessible(true);
        return (TextWindows) field.get(Main_2.interf);
    }

    private static String window(int num) throws ReflectiveOperationException {
        // Any number other than 1 reads tw2, which is null with one column.
        TextWindow tw = (num == 1) ? windows().tw1 : windows().tw2;
        return tw.getText();
    }

    private static void waitForWindow2(String text) throws Exception {
        // Polls every 20 ms for up to 500 rounds, about 10 seconds, then asserts anyway so a
        // timeout reports the last text seen.
        for (int i = 0; i < 500 && !window(2).equals(text); i++) {
            Thread.sleep(20);
        }
        assertEquals(text, window(2));
    }

    /** Opens the editor on window 1 from a fresh main screen, enters text and presses Ok. */
    private static void type(String text) {
        action(Canvas.DOWN);
        action(Canvas.DOWN);
        action(Canvas.FIRE);
        waitFor("the editor", () -> current() instanceof TextBox);
        ((TextBox) current()).setString(text);
        command("Ок");
        waitFor("the main screen", () -> current() == Main_2.interf);
    }

    @Test
    public void firstStartShowsDefaultLanguagesAndTwoColumns() throws Exception {
        // These are the values RMSUtil.open writes into a new store: "auto", "английский" and "2".
        assertSame(Main_2.interf, current());
        assertEquals("auto", Main_2.interf.translate_from);
        assertEquals("английский", Main_2.interf.translate_to);
        assertEquals(2, Main_2.interf.columns);
        assertEquals("", window(2));
    }

    @Test
    public void editorPutsTextAndItsTranslationIntoTheWindowsAndWindow2OpensReadOnly() throws Exception {
        type("привет мир");
        assertEquals("привет мир", window(1));
        // Window 1 is already set when the editor returns, but window 2 is written later by the
        // thread of Main_2.translate, hence the wait.
        waitForWindow2("hello world");
        action(Canvas.FIRE);
        waitFor("the editor", () -> current() instanceof TextBox);
        // Clearing the editor and leaving with Назад is expected to keep window 1 unchanged.
        command("Очистить");
        assertEquals("", ((TextBox) current()).getString());
        command("Назад");
        waitFor("the main screen", () -> current() == Main_2.interf);
        assertEquals("привет мир", window(1));
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        waitFor("the translation viewer", () -> current() instanceof TextBox);
        // Window 2 opens in a read-only viewer with its own title and a single command.
        assertEquals("Перевод:", current().getTitle());
        assertEquals("hello world", ((TextBox) current()).getString());
        assertEquals(1, Phone.commands().size());
        command("Назад");
        waitFor("the main screen", () -> current() == Main_2.interf);
    }

    @Test
    public void sourceListOpensAtTheLanguageAndItsRowRetranslates() throws Exception {
        type("привет мир");
        waitForWindow2("hello world");
        action(Canvas.UP);
        action(Canvas.FIRE);
        waitFor("the source list", () -> current() == Main_2.fromList);
        // The source list opens on the current source, "auto" at index 0; one DOWN picks
        // "английский", which sets translate_from and starts a new translation.
        assertEquals(0, Main_2.fromList.getSelectedIndex());
        action(Canvas.DOWN);
        action(Canvas.FIRE);
        waitFor("the main screen", () -> current() == Main_2.interf);
        assertEquals("английский", Main_2.interf.translate_from);
        waitForWindow2("привет мир");
    }

    @Test
    public void targetListHasNoAutoAndItsRowRetranslates() throws Exception {
        type("hello");
        waitForWindow2("hello");
        action(Canvas.UP);
        action(Canvas.RIGHT);
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        waitFor("the target list", () -> current() == Main_2.toList);
        assertEquals("английский", Main_2.toList.getString(Main_2.toList.getSelectedIndex()));
        // toList comes from target_names, which drops index 0 of lang_names, so "auto" is absent
        // and every row sits one place earlier than in lang_names.
        assertFalse(java.util.Arrays.asList(Main_2.toList.getStrings()).contains("auto"));
        // Stepping down to the Ukrainian row makes the target code "uk", for which Main_2.parse
        // runs parseukr on the reply.
        while (!Main_2.toList.getString(Main_2.toList.getSelectedIndex()).equals("украинский")) {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
        waitFor("the main screen", () -> current() == Main_2.interf);
        assertEquals("украинский", Main_2.interf.translate_to);
        // the stand-in answers "привіт"; Parser.parseukr makes its і a Latin i
        waitForWindow2("привiт");
    }

    @Test
    public void searchFromTheListPanelNarrowsTheList() throws Exception {
        action(Canvas.DOWN);
        action(Canvas.FIRE);
        waitFor("the source list", () -> current() == Main_2.fromList);
        action(Canvas.RIGHT);
        Phone.tap(Main_2.fromList.getWidth() - 41, 10);
        waitFor("the search form", () -> current() instanceof Form);
        TextField field = (TextField) ((Form) current()).get(0);
        // A query of spaces is expected to leave the search form showing; "рус" then matches
        // "белорусский" and "русский", which search shows in lang_names order.
        field.setString("   ");
        command("Искать");
        assertTrue(current() instanceof Form);
        field.setString("рус");
        command("Искать");
        waitFor("the narrowed list", () -> current() == Main_2.fromList);
        assertEquals(java.util.Arrays.asList("белорусский", "русский"),
                java.util.Arrays.asList(Main_2.fromList.getStrings()));
        // the search filled the list without images; a row added with one still goes in
        Main_2.fromList.addElement("эсперанто", Image.createImage(18, 18));
        // The new row goes after the two search results.
        assertEquals("эсперанто", Main_2.fromList.getString(2));
        action(Canvas.DOWN);
        action(Canvas.FIRE);
        waitFor("the main screen", () -> current() == Main_2.interf);
        assertEquals("русский", Main_2.interf.translate_from);
    }

    @Test
    public void swapExchangesTheLanguagesAndTranslatesTheTranslation() throws Exception {
        type("привет мир");
        waitForWindow2("hello world");
        // After the swap, window 1 holds the former translation and window 2 waits for it to be
        // translated back.
        action(Canvas.UP);
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        assertEquals("английский", Main_2.interf.translate_from);
        assertEquals("русский", Main_2.interf.translate_to);
        assertEquals("hello world", window(1));
        waitForWindow2("привет мир");
    }

    @Test
    public void key0TogglesOneAndTwoColumns() throws Exception {
        // With one column tw2 is removed, which the assertNull below checks before key 0 restores
        // two.
        Phone.key(Canvas.KEY_NUM0);
        assertEquals(1, Main_2.interf.columns);
        assertNull(windows().tw2);
        Phone.key(Canvas.KEY_NUM0);
        assertEquals(2, Main_2.interf.columns);
    }

    private static Object viewer(String name) throws ReflectiveOperationException {
        Field field = VirtualText.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(current());
    }

    @Test
    public void aboutOpensTheViewerAndFireOrItsBackIconReturns() throws Exception {
        action(Canvas.UP);
        action(Canvas.FIRE);
        waitFor("the about text", () -> current() instanceof VirtualText);
        // StringLines holds the viewer's wrapped rows; a blank row must come right before the
        // author line.
        Vector<?> rows = (Vector<?>) viewer("StringLines");
        assertTrue(rows.toString(), rows.contains("Горящие клавиши:") && rows.contains("v 1.0"));
        assertEquals("", rows.elementAt(rows.indexOf("App Author (2011)") - 1));
        action(Canvas.DOWN);
        // A negative y0 means DOWN scrolled the text up.
        assertTrue((Integer) viewer("y0") < 0);
        action(Canvas.FIRE);
        waitFor("the main screen", () -> current() == Main_2.interf);
        action(Canvas.FIRE);
        waitFor("the about text", () -> current() instanceof VirtualText);
        // The tap near the top right is expected to hit the viewer's back icon, the second way
        // back.
        Phone.tap(current().getWidth() - 18, 10);
        waitFor("the main screen", () -> current() == Main_2.interf);
    }

    @Test
    public void exitSavesChangedLanguagesAndColumnsForTheNextStart() throws Exception {
        // destroyApp writes records 1 and 2 only when Interface.langs_changed is set and record 3
        // only when columns_changed is, so the values after the restart show that these presses
        // set both flags before exit.
        Phone.key(Canvas.KEY_NUM0);
        action(Canvas.DOWN);
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        action(Canvas.UP);
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        waitFor("the MIDlet to end", () -> !Phone.running());
        Phone.start("Main.Main_2", false);
        assertEquals("английский", Main_2.interf.translate_from);
        assertEquals("русский", Main_2.interf.translate_to);
        assertEquals(1, Main_2.interf.columns);
    }

    @Test
    public void keptSocketIsReusedAndOpenedAnewAfterTheServerClosedIt() throws Exception {
        // Counting from the requests already recorded makes the indexes below point at this test's
        // two requests.
        int before = Phone.requests.size();
        type("привет мир");
        waitForWindow2("hello world");
        action(Canvas.FIRE);
        waitFor("the editor", () -> current() instanceof TextBox);
        ((TextBox) current()).setString("мир");
        command("Ок");
        waitForWindow2("world");
        String first = Phone.requests.get(before);
        String second = Phone.requests.get(before + 1);
        assertEquals(first.substring(0, first.indexOf(' ')), second.substring(0, second.indexOf(' ')));
        // After the server restart the kept socket is expected to fail on its next exchange; send
        // then closes it and sends the request once more on a new one, so the reply must still
        // arrive.
        Phone.stopStub();
        Phone.startStub();
        Main_2.main.translate("привет мир");
        waitForWindow2("hello world");
    }

    @Test
    public void dictionaryReplyShowsPartOfSpeechHeadings() throws Exception {
        type("привет");
        waitForWindow2("[ hello ] \n*noun*: hello, hi, \n*interjection*: hey,");
    }

    @Test
    public void failedRequestShowsItsMessageInWindow2() throws Exception {
        // The exception caught in Main_2.translate reaches window 2 through its toString, hence
        // the search for "Exception"; finally restarts the server even when the wait fails.
        Phone.stopStub();
        try {
            type("мир");
            waitFor("the failure in window 2", () -> {
                try {
                    return window(2).indexOf("Exception") != -1;
                } catch (ReflectiveOperationException ex) {
                    throw new AssertionError(ex);
                }
            });
        } finally {
            Phone.startStub();
        }
    }
}
