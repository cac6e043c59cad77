package Main;

public class Parser {

    /**
     * Drops every "n" together with the character after it and keeps all other characters. For
     * example, "anbc" becomes "ac".
     */
    public String chinese(String input) {
        StringBuffer buf_buffer = new StringBuffer();
        String literal;
        for (int ind = 0; ind < input.length(); ind++) {
            literal = input.substring(ind, ind + 1);
            if (literal.equals("n")) {
                ind++;
            } else {
                buf_buffer.append(input.substring(ind, ind + 1));
            }
        }
        return buf_buffer.toString();
    }

    /**
     * Replaces the Ukrainian letters і and І with Latin i and I, one character at a time, and
     * copies everything else unchanged.
     */
    public String parseukr(String input) {
        String literal;
        StringBuffer buf_buffer = new StringBuffer();
        for (int ind = 0; ind < input.length(); ind++) {
            literal = input.substring(ind, ind + 1);
            if (literal.equals("і")) {
                buf_buffer.append('i');
            } else if (literal.equals("І")) {
                buf_buffer.append('I');
            } else {
                buf_buffer.append(input.substring(ind, ind + 1));
            }
        }
        return buf_buffer.toString();
    }

    /**
     * Reads the first quoted string as the translation unless the reply has dictionary entries,
     * which are then listed as "*part*:" headings, each followed by comma-separated words.
     */
    public String parseanswer(String input) {
        boolean isSC = false;
        StringBuffer buf_buffer = new StringBuffer();
        // A "]],[" sequence marks a response that carries dictionary entries
        for (int ind = 0; ind < input.length(); ++ind) {
            // The look-ahead leaves ind alone, so a partial match such as "]]]," does not skip the
            // start of the real marker.
            if (input.charAt(ind) == ']' && (ind + 1 < input.length() && input.charAt(ind + 1) == ']') && (ind + 2 < input.length() && input.charAt(ind + 2) == ',') && (ind + 3 < input.length() && input.charAt(ind + 3) == '[')) {
                isSC = true;
                break;
            }
        }
        if (!isSC) {
            int ind = 0;
            // Assumes at least one quote exists; with none, charAt throws past the end.
            while (input.charAt(ind) != '\"') {
                ++ind;
            }
            ++ind;
            // Handles JSON-style backslash escapes up to the closing unescaped quote.
            while (ind < input.length()) {
                char ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                } else {
                    if (ichar == '\\') {
                        ++ind;
                        if (ind < input.length()) {
                            switch (input.charAt(ind)) {
                                case 'n':
                                    buf_buffer.append('\n');
                                    break;

                                case 'r':
                                    buf_buffer.append('\r');
                                    break;

                                case 't':
                                    buf_buffer.append('\t');
                                    break;

                                case '\\':
                                    buf_buffer.append('\\');
                                    break;

                                case 'b':
                                    buf_buffer.append('\b');
                                    break;

                                case '\"':
                                    buf_buffer.append('\"');
                                    break;

                                default:
                                    buf_buffer.append(input.charAt(ind));
                                    break;
                            }
                        } else {
                            // A trailing backslash at the end of input is appended as its numeric
                            // code, not as a character.
                            buf_buffer.append((int) ichar);
                        }
                    } else {
                        buf_buffer.append(ichar);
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

            // The first quoted string is shown bracketed, for example [ word ].
            buf_buffer.append("[ ");
            ++ind;
            while (true) {
                ichar = input.charAt(ind);
                if (ichar == '\"') {
                    break;
                }
                buf_buffer.append(ichar);
                ++ind;
            }
            buf_buffer.append(" ]\n");
            // These loops skip three more quoted fields without bounds checks, so a shorter reply
            // throws.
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
                // The ++ind inside the test moves past the first '[', so ind ends on the second
                // one.
                if (ichar == '[' && (++ind < input.length() && input.charAt(ind) == '[')) {
                    break;
                }
                ++ind;
            }

            ++ind;
            boolean fquot = false;
            boolean survey2 = true;
            // survey2 marks the start of a new part-of-speech group, whose first quoted string
            // becomes the heading.
            while (ind < input.length()) {
                if (survey2) {
                    while (true) {
                        ichar = input.charAt(ind);
                        if (ichar == '\"') {
                            break;
                        }
                        ++ind;
                    }

                    buf_buffer.append("\n*");

                    ++ind;
                    while (true) {
                        ichar = input.charAt(ind);
                        if (ichar == '\"') {
                            break;
                        }
                        buf_buffer.append((char) ichar);
                        ++ind;
                    }
                    buf_buffer.append("*:\n");
                    ichar = input.charAt(ind);
                    survey2 = false;
                }

                ++ind;
                ichar = input.charAt(ind);
                // fquot tracks whether the scan is inside a quoted word. Only those characters are
                // copied, and a comma is added when each word closes.
                if (!fquot && ichar == '\"') {
                    fquot = true;
                    ++ind;
                    ichar = input.charAt(ind);
                } else if (fquot && ichar == '\"') {
                    fquot = false;
                    buf_buffer.append(", ");
                }
                // "]]]" ends the block, and "]]," starts the next group.
                if (!fquot && ichar == ']') {
                    ++ind;
                    if (ind < input.length() && (ichar = input.charAt(ind)) == ']') {
                        ++ind;
                        if (ind < input.length()) {
                            ichar = input.charAt(ind);
                            if (ichar == ']') {
                                break;
                            }
                            if (ichar == ',') {
                                survey2 = true;
                            }
                        }
                    }
                }

                if (fquot) {
                    buf_buffer.append((char) ichar);
                }
            }
        }

        return buf_buffer.toString();
    }
}
