package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Provides a set of methods and properties that you can use to handle grapheme
 * clusters, character combining sequences, and surrogate pairs easier.
 *
 */
@Metadata
public class StringInfo {
    /**
     * Never null, because setText rejects null. hashCode relies on this.
     */
    private String text;
    private int cachedLength;

    /**
     * The constructor.
     *
     *
     */
    public StringInfo() {
        this(StringUtils.EMPTY);
    }

    /**
     * The constructor.
     *
     * @param value
     *            The string to initialize this instance.
     */
    public StringInfo(String value) {
        setText(value);
    }

    /**
     * Indicates whether this instance is equal to a specified object.
     *
     * @param value
     *            The object to compare with the current instance.
     * @return true if obj equal to the current instance; otherwise, false.
     */
    @Override
    public boolean equals(Object value) {
        // A non-StringInfo or null argument gives false.
        StringInfo s = TypeUtils.cast(value, StringInfo.class);
        return s != null && StringUtils.areEqual(text, s.text);
    }

    /**
     * Returns the hash code for this object.
     *
     * @return A 32-bit signed integer hash code.
     */
    @Override
    public int hashCode() {
        return text.hashCode();
    }

    /**
     * Sets the base string to analyze.
     *
     *
     */
    public void setText(String value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        // Resets the cached length on every new text.
        cachedLength = -1;
        text = value;
    }

    /**
     * Gets the text element at the specified index of a string.
     *
     * @param str
     *            String to retrieve a substring from.
     * @param index
     *            The index from which to start retrieving the first text
     *            element.
     * @return Substring that starts at index and includes the number of
     *         characters that make up the text element at index in the source
     *         string.
     */
    public static String getTextElement(String str, int index) {
        // Example: "ab" at index 1 has length 1 and gives "b". An index at or past the end gives
        // length 0.
        int len = getTextElementLength(str, index);
        return len != 1 ? StringUtils.substring(str, index, len) : StringUtils
                .repeat((char) str.charAt(index), 1);
    }

    /**
     * Returns how many chars form the text element at index. At or past the end gives 0, and this
     * check comes before the negative-index check. A negative index below the length throws.
     */
    static int getTextElementLength(String str, int index) {
        if (str == null) {
            throw new ArgumentNullException2("string is null");
        }
        if (index >= str.length()) {
            return 0;
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("Index is not valid");
        }
        int count = 0;

        char currentChar = (char) str.charAt(index);
        int currentCharCategory = CharHelper.getUnicodeCategory(currentChar);

        // Category 16 is the surrogate category
        if (currentCharCategory == 16) {
            // Highest surrogate with a possible match
            if (currentChar >= '\uD800' && currentChar <= '\uDBFF') {
                // Check the lowest surrogate
                if (index + 1 < str.length()
                        && str.charAt(index + 1) >= '\uDC00'
                        && str.charAt(index + 1) <= '\uDFFF') {
                    // Has a full match. +2 for the low and the high surrogate
                    return 2;
                } else {
                    // The match is only a single unicode character
                    return 1;
                }
            } else {
                // The match is only a single unicode character
                return 1;
            }
        } else if (currentCharCategory == 5
                || currentCharCategory == 6
                || currentCharCategory == 7) {
            // A char of category 5, 6 or 7 at the start is an element of its own and does not
            // absorb the chars after it.
            return 1;
        } else {
            count++;
        }
        // Extend the element over following characters of categories 5, 6 and 7
        while ((index + count) < str.length()) {
            char ch = (char) str.charAt(index + count);
            int category = CharHelper.getUnicodeCategory(ch);

            if (category != 5
                    && category != 6
                    && category != 7) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * Returns an enumerator object for the specified string.
     *
     * @param str
     *            String to enumerate text elements for.
     * @return Enumerator to iterate through text elements of the document.
     */
    public static TextElementEnumerator getTextElementEnumerator(String str) {
        if (str == null) {
            throw new ArgumentNullException2("string is null");
        }
        return new TextElementEnumerator(str, 0);
    }
}
