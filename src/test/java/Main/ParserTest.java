/*
 * Checks Parser's reply handling and URICoder's encoding on fixed strings, with no MIDlet running.
 */
package Main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that both MIDlets' translations rest on. */
public class ParserTest {

    private final Parser parser = new Parser();

    @Test
    public void plainReplyGivesTheFirstStringWithItsEscapesResolved() {
        // An escaped quote, newline, tab and backslash in the first string of the reply are turned
        // back into the characters themselves.
        assertEquals("say \"hi\"\n\tto\\all",
                parser.parseanswer("[[[\"say \\\"hi\\\"\\n\\tto\\\\all\",\"src\",\"\",\"\"]],,\"en\"]"));
    }

    @Test
    public void dictionaryReplyListsEachPartOfSpeechWithItsWords() {
        assertEquals("[ привет ]\n\n*существительное*:\nпривет, здравствуйте, \n*междометие*:\nалло, ",
                parser.parseanswer("[[[\"привет\",\"hello\",\"\",\"\"]],[[\"существительное\",[\"привет\","
                        + "\"здравствуйте\"]],[\"междометие\",[\"алло\"]]],\"en\"]"));
    }

    @Test
    public void parseukrMakesUkrainianILatin() {
        assertEquals("Iнший привiт", parser.parseukr("Інший привіт"));
    }

    @Test
    public void chineseDropsEachNWithTheCharacterAfterIt() {
        // "anbc" loses "nb", the n together with the character after it, leaving "ac".
        assertEquals("你好ac", parser.chinese("你好anbc"));
    }

    @Test
    public void uriCoderEncodesUtf8BytesAndKeepsUnreservedCharacters() {
        // Cyrillic letters become their UTF-8 bytes, a space becomes %20, and the characters -_.~
        // stay as they are.
        assertEquals("%D0%BC%D0%B8%D1%80%20a-_.~%26%3D%3F%2B%25",
                new URICoder().encode("мир a-_.~&=?+%"));
    }
}
