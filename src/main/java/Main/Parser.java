/*
 * Reshapes text around translation requests. One method drops each 'n' together with the character
 * after it, one swaps Cyrillic і/І for Latin i/I, and parseanswer pulls readable text out of a
 * bracketed, quoted response string. The methods share no state, so one instance can serve every
 * call in any order.
 */
package Main;

public class Parser {

    /**
     * Copies the input but skips each 'n' and the character that follows it, so "abnxc" gives
     * "abc".
     */
    public String chinese(String input) {
        StringBuffer buf = new StringBuffer();
        String literal;
        for (int ind = 0; ind < input.length(); ind++) {
            literal = input.substring(ind, ind + 1);
            if (literal.equals("n")) {
                ind++;
            } else {
                buf.append(input.substring(ind, ind + 1));
            }
        }
        return buf.toString();
    }

    /**
     * Replaces Cyrillic і and І with the Latin letters that look the same, one character at a
     * time, and copies everything else unchanged.
     */
    public String parseukr(String input) {
        String literal;
        StringBuffer buf = new StringBuffer();
        for (int ind = 0; ind < input.length(); ind++) {
            literal = input.substring(ind, ind + 1);
            if (literal.equals("і")) {
                buf.append('i');
            } else if (literal.equals("І")) {
                buf.append('I');
            } else {
                buf.append(input.substring(ind, ind + 1));
            }
        }
        return buf.toString();
    }

    /**
     * A plain response yields its first quoted string with escapes decoded, while one holding the
     * marker yields a bracketed heading followed by lists of words grouped under starred headings.
     */
    public String parseanswer(String input) {
        boolean isDictionary = false;
        StringBuffer buf = new StringBuffer();
        // A "]],[" sequence marks a response that carries dictionary entries
        for (int ind = 0; ind < input.length(); ++ind) {
            // The look-ahead leaves ind alone, so a partial match such as "]]]," does not skip the
            // start of the real marker.
            if (input.charAt(ind) == ']' && (ind + 1 < input.length() && input.charAt(ind + 1) == ']') && (ind + 2 < input.length() && input.charAt(ind + 2) == ',') && (ind + 3 < input.length() && input.charAt(ind + 3) == '[')) {
                isDictionary = true;
                break;
            }
        }
        if (!isDictionary) {
            // Precondition: the input holds a quote, or this scan runs past the end and charAt
            // throws StringIndexOutOfBoundsException; the text up to and including that first
            // quote is skipped.
            int ind = 0;
            while (input.charAt(ind) != '\"') {
                ++ind;
            }
            ++ind;
            while (ind < input.length()) {
                char ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                } else {
                    // A backslash makes the next character an escape, so an escaped quote does not
                    // end the string, and a backslash followed by n becomes a real newline.
                    if (ichar == '\\') {
                        ++ind;
                        if (ind < input.length()) {
                            switch (input.charAt(ind)) {
                                case 'n':
                                    buf.append('\n');
                                    break;

                                case 'r':
                                    buf.append('\r');
                                    break;

                                case 't':
                                    buf.append('\t');
                                    break;

                                case '\\':
                                    buf.append('\\');
                                    break;

                                case 'b':
                                    buf.append('\b');
                                    break;

                                case '\"':
                                    buf.append('\"');
                                    break;

                                // Any other escape keeps only the character after the backslash,
                                // so a backslash-slash pair yields a slash.
                                default:
                                    buf.append(input.charAt(ind));
                                    break;
                            }
                        } else {
                            buf.append((int) ichar);
                        }
                    } else {
                        buf.append(ichar);
                    }
                }
                ++ind;
            }
        } else {
            int ind = 0;
            char ichar;
            while (input.charAt(ind) != '\"') {
                ++ind;
            }

            // The first quoted string becomes the heading, written as "[ text ]" on its own line.
            buf.append("[ ");
            ++ind;
            while (true) {
                ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                }
                buf.append(ichar);
                ++ind;
            }
            buf.append(" ]\n");
            // ind still rests on the heading's closing quote, so this loop stops at once; the next
            // scans pass over the second quoted string and leave ind just after the opening quote
            // of the third.
            while (true) {
                ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                }
                ++ind;
            }
            ++ind;
            while (true) {
                ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                }
                ++ind;
            }
            ++ind;
            while (true) {
                ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                }
                ++ind;
            }
            ++ind;
            while (true) {
                ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                }
                ++ind;
            }
            ++ind;
            // Skip ahead to the "[[" that opens the dictionary block
            while (ind < input.length()) {
                ichar = input.charAt(ind);
                // On a match the pre-increment inside the test leaves ind on the second bracket,
                // and the increment after the loop steps past it.
                if (ichar == '[' && (++ind < input.length() && input.charAt(ind) == '[')) {
                    break;
                }
                ++ind;
            }

            ++ind;
            boolean inQuote = false;
            boolean newGroup = true;
            // newGroup marks the start of a new part-of-speech group, whose first quoted string
            // becomes the heading.
            while (ind < input.length()) {
                if (newGroup) {
                    while (true) {
                        ichar = input.charAt(ind);
                        if (ichar == '\"') {
                            break;
                        }
                        ++ind;
                    }

                    // Each group heading is written as "*heading*:" on a new line, and that
                    // group's words follow it.
                    buf.append("\n*");

                    ++ind;
                    while (true) {
                        ichar = input.charAt(ind);
                        if (ichar == '\"') {
                            break;
                        }
                        buf.append(ichar);
                        ++ind;
                    }
                    buf.append("*:\n");
                    ichar = input.charAt(ind);
                    newGroup = false;
                }

                ++ind;
                ichar = input.charAt(ind);
                // inQuote tracks whether the scan is inside a quoted word. Only those characters
                // are copied, and a comma is added when each word closes.
                if (!inQuote && ichar == '\"') {
                    inQuote = true;
                    // Stepping onto the word's first character keeps the opening quote out of the
                    // output, so the list ["a","b"] adds "a, b, ".
                    ++ind;
                    ichar = input.charAt(ind);
                } else if (inQuote && ichar == '\"') {
                    inQuote = false;
                    buf.append(", ");
                }
                // "]]]" closes the last group and ends the scan, while "]]," closes one group so
                // the next pass reads a new heading; each bracket checked here moves ind forward,
                // so it is not read again.
                if (!inQuote && ichar == ']') {
                    ++ind;
                    if (ind < input.length() && (ichar = input.charAt(ind)) == ']') {
                        ++ind;
                        if (ind < input.length()) {
                            ichar = input.charAt(ind);
                            if (ichar == ']') {
                                break;
                            }
                            if (ichar == ',') {
                                newGroup = true;
                            }
                        }
                    }
                }

                if (inQuote) {
                    buf.append(ichar);
                }
            }
        }

        return buf.toString();
    }
}
