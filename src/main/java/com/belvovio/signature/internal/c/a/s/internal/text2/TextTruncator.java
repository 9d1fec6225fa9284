/*
 * Shortens a string until its measured width fits a rectangle's width, with the format's trimming
 * mode choosing between character cuts, whole-word cuts, an end ellipsis and a middle ellipsis.
 * truncate returns text that already fits and otherwise passes a copy of the bounds to one
 * strategy method. Each strategy binary-searches a length, measuring candidates with layoutText
 * into one reused SizeF2, and then re-measures the final pick. The ellipsis strategies fall back
 * to a lone ellipsis and then to an empty string, while the others fall straight back to an empty
 * string.
 */
package com.belvovio.signature.internal.c.a.s.internal.text2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.textlayout2.TextLayoutSource;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextTruncator {
    private static final char[] WHITESPACE = { ' ', '\t', '\n', '\r' };

    /**
     * Truncates text in order to fit into specified bounds with specified font.
     *
     * @param layout The text layout.
     * @param text The original text to truncate.
     * @param font The font used to draw text.
     * @param bounds The boundary values.
     * @return The truncated text, or original text if it allows to fit the bounds.
     */
    public static String truncate(TextLayoutSource layout, String text, TextMeasurer2 font, RectangleF2 bounds) {
        // Null or empty text is returned before any argument is checked, so an empty string with a
        // null font does not throw.
        if (StringHelper.isNullOrEmpty(text)) {
            return text;
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        // This comparison is inclusive, so text exactly as wide as the bounds is kept whole.
        if (layout.layoutText(text, font).getWidth() <= bounds.getWidth()) {
            return text;
        }

        // Pick the truncation strategy by the format's trimming mode
        switch (layout.getFormat().getTrimming()) {
        // Mode 4 keeps whole words plus an ellipsis, 2 keeps whole words only, 3 keeps a character
        // prefix plus an ellipsis, and 5 keeps both ends around an ellipsis.
        case 4:
            return truncateWords(text, font, bounds.copy(), layout);
        case 2:
            return truncateWordsPlain(text, font, bounds.copy(), layout);
        case 0:
            return text;
        case 3:
            return truncateEnd(text, font, bounds.copy(), layout);
        case 5:
            return truncateMiddle(text, font, bounds.copy(), layout);
        // Every other mode, 1 included, cuts to a character prefix with no ellipsis.
        default:
            return truncateChars(text, font, bounds.copy(), layout);
        }
    }

    /**
     * After each word this appends the character of originalText at the builder's current length,
     * which is the separator only while the words sit at their original offsets. For "ab cd ef"
     * with count 2 it builds "ab " and then "ab cd ", so a trailing separator stays whenever more
     * text follows.
     */
    private static String joinWords(String[] array, int count, String originalText) {
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < count; i++) {
            sb.append(array[i]);
            // Re-insert the original separator that followed this word
            if (sb.getLength() < originalText.length()) {
                sb.append(originalText.charAt(sb.getLength()));
            }
        }
        return sb.toString();
    }

    /**
     * Finds the longest character prefix that still fits with an ellipsis appended, where a
     * candidate keeps mid+1 characters. For a ten-character text: mid 4 tests 5 characters; if
     * those fit, mid 6 tests 7; if that fails, mid 5 tests 6; if that fits, the loop stops with lo
     * at 5, giving six characters and the ellipsis.
     */
    private static String truncateEnd(String text, TextMeasurer2 font, RectangleF2 bounds, TextLayoutSource textMeasurer) {
        if (StringHelper.isNullOrEmpty(text)) {
            return text;
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        if (textMeasurer == null) {
            throw new ArgumentNullException("textMeasurer");
        }

        int lo = 0;
        int hi = text.length() - 1;

        String boundedText = StringHelper.empty;
        SizeF2 size = new SizeF2();
        while (hi - lo > 1) {
            int mid = lo +(hi - lo) / 2;
            boundedText = StringHelper.concat(new Object[] { StringHelper.substring(text, 0, mid + 1), Character.valueOf('\u2026') });
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() < bounds.getWidth()) {
                lo = mid;
            } else {
                hi = mid;
            }

        }

        // Index 0 is never tested inside the loop, and texts of one or two characters skip the
        // loop entirely, so the chosen prefix is measured again here.
        boundedText = StringHelper.concat(new Object[] { StringHelper.substring(text, 0, lo + 1), Character.valueOf('\u2026') });

        textMeasurer.layoutText(boundedText, font).copyTo(size);
        // The loop counts an exact-width candidate as too wide, but this check uses greater-than
        // and accepts it.
        if (size.getWidth() > bounds.getWidth()) {
            boundedText = CharHelper.toString('\u2026');
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() > bounds.getWidth()) {
                boundedText = StringHelper.empty;
            }
        }
        return boundedText;
    }

    /**
     * This is the same search as truncateEnd, but lo and hi index the words split on spaces, tabs
     * and line breaks, and each candidate joins mid+1 words before the ellipsis is added, so no
     * word is cut.
     */
    private static String truncateWords(String text, TextMeasurer2 font, RectangleF2 bounds, TextLayoutSource textMeasurer) {
        if (StringHelper.isNullOrEmpty(text)) {
            return text;
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        if (textMeasurer == null) {
            throw new ArgumentNullException("textMeasurer");
        }

        String[] words = StringHelper.split(text, WHITESPACE);

        int lo = 0;
        int hi = words.length - 1;

        String boundedText = StringHelper.empty;
        SizeF2 size = new SizeF2();
        while (hi - lo > 1) {
            int mid = lo + (hi - lo) / 2;
            String wordChunk = joinWords(words, mid + 1, text);
            boundedText = StringHelper.concat(new Object[] { wordChunk, Character.valueOf('\u2026') });
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() < bounds.getWidth()) {
                lo = mid;
            } else {
                hi = mid;
            }
        }

        String wordChunk = joinWords(words, lo + 1, text);

        boundedText = StringHelper.concat(new Object[] { wordChunk, Character.valueOf('\u2026') });

        textMeasurer.layoutText(boundedText, font).copyTo(size);
        if (size.getWidth() > bounds.getWidth()) {
            boundedText = CharHelper.toString('\u2026');
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() > bounds.getWidth()) {
                boundedText = StringHelper.empty;
            }
        }
        return boundedText;
    }

    /**
     * Keeps pieces of equal length from the start and the end of text with an ellipsis between
     * them; texts shorter than three characters become the ellipsis alone, or an empty string when
     * even that is too wide.
     */
    private static String truncateMiddle(String text, TextMeasurer2 font, RectangleF2 bounds, TextLayoutSource textMeasurer) {
        if (StringHelper.isNullOrEmpty(text)) {
            return text;
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        if (textMeasurer == null) {
            throw new ArgumentNullException("textMeasurer");
        }

        String boundedText;
        SizeF2 size = new SizeF2();
        if (text.length() < 3) {
            boundedText = CharHelper.toString('\u2026');
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() > bounds.getWidth()) {
                boundedText = StringHelper.empty;
            }
            return boundedText;
        }

        int lo = 0;
        // Each candidate keeps mid+1 characters from each end, so hi is capped at half the last
        // index. For eleven characters hi is 5, and mid 2 builds the first three characters, the
        // ellipsis and the text from index 8.
        int hi = (text.length() - 1) / 2;


        while (hi - lo > 1) {
            int mid = lo + (hi - lo) / 2;
            Object[] args = new Object[] {
                    StringHelper.substring(text, 0, mid + 1),
                    Character.valueOf('\u2026'),
                    StringHelper.substringFrom(text, text.length() - 1 - mid)
            };
            boundedText = StringHelper.concat(args);
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() < bounds.getWidth()) {
                lo = mid;
            } else {
                hi = mid;
            }
        }

        boundedText = StringHelper.concat(new Object[] {
                StringHelper.substring(text, 0, lo + 1),
                Character.valueOf('\u2026'),
                StringHelper.substringFrom(text, text.length() - 1 - lo)
        });

        textMeasurer.layoutText(boundedText, font).copyTo(size);
        if (size.getWidth() > bounds.getWidth()) {
            boundedText = CharHelper.toString('\u2026');
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() > bounds.getWidth()) {
                boundedText = StringHelper.empty;
            }
        }
        return boundedText;
    }

    /**
     * This is the prefix search of truncateEnd without an ellipsis, and an overlong result becomes
     * an empty string with no single-character fallback.
     */
    private static String truncateChars(String text, TextMeasurer2 font, RectangleF2 bounds, TextLayoutSource textMeasurer) {
        if (StringHelper.isNullOrEmpty(text)) {
            return text;
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        if (textMeasurer == null) {
            throw new ArgumentNullException("textMeasurer");
        }

        int lo = 0;
        int hi = text.length() - 1;

        String boundedText = StringHelper.empty;
        SizeF2 size = new SizeF2();
        while (hi - lo > 1) {
            int mid = lo + (hi - lo) / 2;
            boundedText = StringHelper.substring(text, 0, mid + 1);
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() < bounds.getWidth()) {
                lo = mid;
            } else {
                hi = mid;
            }
        }

        boundedText = StringHelper.substring(text, 0, lo + 1);

        textMeasurer.layoutText(boundedText, font).copyTo(size);
        if (size.getWidth() > bounds.getWidth()) {
            boundedText = StringHelper.empty;
        }
        return boundedText;
    }

    /**
     * This is the word search of truncateWords without the ellipsis, so the result may end with
     * the separator that joinWords re-inserts; an overlong result becomes an empty string.
     */
    private static String truncateWordsPlain(String text, TextMeasurer2 font, RectangleF2 bounds, TextLayoutSource textMeasurer) {
        if (StringHelper.isNullOrEmpty(text)) {
            return text;
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        if (textMeasurer == null) {
            throw new ArgumentNullException("textMeasurer");
        }

        String[] words = StringHelper.split(text, WHITESPACE);

        int lo = 0;
        int hi = words.length - 1;

        String boundedText = StringHelper.empty;
        SizeF2 size = new SizeF2();
        while (hi - lo > 1) {
            int mid = lo + (hi - lo) / 2;
            String wordChunk = joinWords(words, mid + 1, text);
            boundedText = wordChunk;
            textMeasurer.layoutText(boundedText, font).copyTo(size);
            if (size.getWidth() < bounds.getWidth()) {
                lo = mid;
            } else {
                hi = mid;
            }
        }

        String wordChunk = joinWords(words, lo + 1, text);

        boundedText = wordChunk;

        textMeasurer.layoutText(boundedText, font).copyTo(size);
        if (size.getWidth() > bounds.getWidth()) {
            boundedText = StringHelper.empty;
        }
        return boundedText;
    }
}
