/*
 * Drives the older MIDlet, Main, through its menu list, the Translator form and the
 * working-language list using the Phone helper. Form items are reached by position: 0 is the text
 * field, 1 the source popup, 2 the target popup and 3 the result item, the order in which
 * Translator appends them. Popup indexes 1 and 21 are English and Russian in the default table.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static phone.Phone.command;
import static phone.Phone.current;
import static phone.Phone.select;
import static phone.Phone.waitFor;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import phone.Phone;

/** What the older MIDlet, Main, does, through its menu, translator and settings screens. */
public class TranslatorTest {

    @Before
    public void firstStart() throws Exception {
        Phone.start("Main", true);
    }

    @After
    public void end() {
        Phone.stop();
    }

    private static Form openTranslator() {
        select(0);
        waitFor("the translator", () -> current() instanceof Form);
        return (Form) current();
    }

    private static String[] choices(Form form, int item) {
        ChoiceGroup group = (ChoiceGroup) form.get(item);
        String[] names = new String[group.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = group.getString(i);
        }
        return names;
    }

    /** Translates text from the source to the target row and waits for the result item. */
    private static String translate(Form form, String text, int from, int to) {
        ((TextField) form.get(0)).setString(text);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(from, true);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(to, true);
        StringItem result = (StringItem) form.get(3);
        // The result is cleared before sending so that the wait below, which only checks for
        // non-empty text, sees the new answer and not the previous one.
        result.setText("");
        command("Перевести");
        waitFor("the translation", () -> result.getText().length() > 0);
        return result.getText();
    }

    @Test
    public void menuListsItsRowsAboutReturnsAndExitEnds() throws Exception {
        // The first start lands on the menu, whose three rows lead to the translator, an about
        // form and exit.
        List menu = (List) current();
        assertEquals(3, menu.size());
        assertEquals("Перевести", menu.getString(0));
        select(1);
        waitFor("the about form", () -> current() instanceof Form);
        command("Ok");
        waitFor("the menu", () -> current() == menu);
        select(2);
        waitFor("the MIDlet to end", () -> !Phone.running());
        // After the restart, the Выход command is expected to end the MIDlet just as the menu row
        // does.
        Phone.start("Main", false);
        command("Выход");
        waitFor("the MIDlet to end", () -> !Phone.running());
    }

    @Test
    public void translatesPlainAndDictionaryWordsAndSendsNoEmptyText() throws Exception {
        Form form = openTranslator();
        int before = Phone.requests.size();
        ((TextField) form.get(0)).setString("");
        // With an empty field, Translator.commandAction sends nothing, so exactly one request is
        // counted after the next translation.
        command("Перевести");
        assertEquals("привет мир", translate(form, "hello world", 1, 21));
        assertEquals(before + 1, Phone.requests.size());
        assertEquals("[ привет ]\n\n*существительное*:\nпривет, здравствуйте, \n*междометие*:\nалло, ",
                translate(form, "hello", 1, 21));
        command("Назад");
        waitFor("the menu", () -> current() instanceof List);
    }

    @Test
    public void workingLanguagesAreSavedAndReadBack() throws Exception {
        Form form = openTranslator();
        command("Рабочие языки");
        waitFor("the working languages", () -> current() instanceof List);
        List set = (List) current();
        command("Снять все");
        for (int i = 0; i < set.size(); i++) {
            assertFalse(set.isSelected(i));
        }
        command("Отм. все");
        for (int i = 0; i < set.size(); i++) {
            assertTrue(set.isSelected(i));
        }
        command("Снять все");
        // Only indexes 1 and 21 stay selected, so Ok should leave both popups with English and
        // Russian alone.
        set.setSelectedIndex(1, true);
        set.setSelectedIndex(21, true);
        command("Ok");
        assertSame(form, current());
        String[] two = {"английский", "русский"};
        assertArrayEquals(two, choices(form, 1));
        assertArrayEquals(two, choices(form, 2));
        // In the reduced table, popup index 0 is now English and 1 is Russian, since Translator
        // indexes its own op_ind by position.
        assertEquals("привет мир", translate(form, "hello world", 0, 1));

        // Leaving with Назад after Снять все is expected to keep the saved languages.
        command("Рабочие языки");
        command("Снять все");
        command("Назад");
        assertArrayEquals(two, choices(form, 1));

        // After the restart, the two languages are expected to be read back from the "array" store
        // by readrms.
        Phone.start("Main", false);
        form = openTranslator();
        assertArrayEquals(two, choices(form, 2));
        command("Рабочие языки");
        // Saving with no row selected is expected to leave only English in the popups.
        command("Снять все");
        command("Ok");
        assertArrayEquals(new String[]{"английский"}, choices(form, 1));
    }
}
