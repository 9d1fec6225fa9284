package com.belvovio.signature.internal.c.a.pd.internal.util2;

import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPools;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Utility class for text processing operations.
 * Provides Unicode helpers for tokenizer and other text operations.
 */
public class TextUtil {
    
    /**
     * Checks if the given character (as int) is a punctuation character.
     */
    public static boolean isPunctuation(int ch) {
        // Narrowing to char keeps only the low 16 bits of the value before the char overload tests
        // it.
        return isPunctuation((char) ch);
    }
    
    /**
     * Checks if the given character is a punctuation character.
     */
    public static boolean isPunctuation(char ch) {
        // Check for ASCII punctuation
        if (ch <= 0xFF) {
            // Every char up to 0xFF is decided here. The four ranges are the 32 printable ASCII
            // symbols (15 + 7 + 6 + 4), so anything from 0x80 to 0xFF returns false without a
            // Unicode category lookup.
            return (ch >= '!' && ch <= '/') ||
                   (ch >= ':' && ch <= '@') ||
                   (ch >= '[' && ch <= '`') ||
                   (ch >= '{' && ch <= '~');
        }
        
        // Check for Unicode punctuation categories
        return Character.getType(ch) == Character.CONNECTOR_PUNCTUATION ||
               Character.getType(ch) == Character.DASH_PUNCTUATION ||
               Character.getType(ch) == Character.START_PUNCTUATION ||
               Character.getType(ch) == Character.END_PUNCTUATION ||
               Character.getType(ch) == Character.INITIAL_QUOTE_PUNCTUATION ||
               Character.getType(ch) == Character.FINAL_QUOTE_PUNCTUATION ||
               Character.getType(ch) == Character.OTHER_PUNCTUATION;
    }
    
    /**
     * Escapes HTML special characters.
     *
     * @param text The text to escape
     * @return The escaped text
     */
    public static String escapeHtml(String text) {
        // The lease is released in the finally block so the pooled builder is returned even when
        // the loop throws. A null text fails inside the try, at text.length().
        ObjectPools.Lease builder = ObjectPools.getBuilderPool().borrow();
        try {
            TextBuilder2 sb = (TextBuilder2) builder.get();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Each char is escaped on its own, so existing entities are escaped again: "&lt;"
                // becomes "&amp;lt;". Apostrophes pass through unchanged.
                switch (c) {
                    case '<':
                        sb.append("&lt;");
                        break;
                    case '>':
                        sb.append("&gt;");
                        break;
                    case '&':
                        sb.append("&amp;");
                        break;
                    case '"':
                        sb.append("&quot;");
                        break;
                    default:
                        sb.append(c);
                        break;
                }
            }
            // The result string is built before the finally block disposes the lease.
            return sb.toString();
        } finally {
            if (builder != null) {
                builder.dispose();
            }
        }
    }
    
    /**
     * Removes space, tab, line feed, carriage return and form feed characters from a text.
     *
     * @param text The text to strip
     * @return The text without those characters
     */
    public static String stripWhitespace(String text) {
        ObjectPools.Lease builder = ObjectPools.getBuilderPool().borrow();
        try {
            TextBuilder2 sb = (TextBuilder2) builder.get();
            sb.append(text);
            // Each whitespace kind is first turned into '\0', and all markers are then removed in
            // one pass. For example, "a b\tc" becomes "a\0b\0c" and then "abc".
            sb.replace(' ', '\0');
            sb.replace('\t', '\0');
            sb.replace('\n', '\0');
            sb.replace('\r', '\0');
            sb.replace('\f', '\0');
            // This also deletes any '\0' characters that were already in the input text.
            sb.replace(CharUtil.charToString('\0'), StringHelper.EMPTY);
            return sb.toString();
        } finally {
            if (builder != null) {
                builder.dispose();
            }
        }
    }
}
