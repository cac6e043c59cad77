package Main;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes text for a URL query: letters, digits and "-_.~" stay, every other UTF-8 byte,
 * space included, becomes %XX.
 */
public class URICoder {

    private static final String HEX = "0123456789ABCDEF";

    public String encode(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            bytes = text.getBytes();
        }
        StringBuffer buf = new StringBuffer();
        for (int ind = 0; ind < bytes.length; ind++) {
            int b = bytes[ind] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || "-_.~".indexOf(b) != -1) {
                buf.append((char) b);
            } else {
                buf.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
            }
        }
        return buf.toString();
    }
}
