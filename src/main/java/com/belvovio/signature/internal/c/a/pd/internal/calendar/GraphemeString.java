package com.belvovio.signature.internal.c.a.pd.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Wraps a string and indexes it by text elements: a base char with the combining marks after it, a
 * surrogate pair, or a single char. text is never null, because setText rejects null.
 */
@SerializableMarker
public class GraphemeString {
    // Instance Fields
    private String text;
    /**
     * Element count cache. -1 means not yet computed, and setText resets it so that new text is
     * counted again.
     */
    private int cachedCount;

    // Methods
    public GraphemeString() {
        this(StringHelper.EMPTY);
    }

    /**
     * Creates a new instance
     *
     * @param text
     */
    public GraphemeString(String text) {
        setText(text);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares text only; the cached count plays no part.
        GraphemeString that = TypeConverter.asType(obj, GraphemeString.class);
        return that != null && StringHelper.areEqual(this.text, that.text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    /**
     * Gets the number of elements  in this string.
     *
     * @return
     */
    public int getLength() {
        if (cachedCount < 0) {
            cachedCount = 0;
            int index = 0;
            while (index < text.length()) {
                index += graphemeLength(text, index);
                cachedCount++;
            }
        }
        return cachedCount;
    }

    /**
     * Gets the current string.
     *
     * @return
     */
    public String getText() {
        return this.text;
    }

    /**
     * Sets the current string.
     *
     * @param value
     */
    public void setText(String value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        this.cachedCount = -1;
        this.text = value;
    }

    /**
     * Returns the substring from the current string  starting at the specified text element.
     *
     * @param startingTextElement
     * @return
     */
    public String substring(int startingTextElement) {
        // Empty text throws, even for startingTextElement 0.
        if (startingTextElement < 0 || text.length() == 0) {
            throw new ArgumentOutOfRangeException2("startingTextElement");
        }

        int n = 0;
        int j;
        // Skipping past the last element throws, but a start equal to the element count yields an
        // empty string: for "ab", substring(2) returns "".
        for (j = 0; j < startingTextElement; j++) {
            if (n >= text.length()) {
                throw new ArgumentOutOfRangeException2("startingTextElement");
            }

            n += graphemeLength(text, n);
        }

        return StringHelper.substringFrom(text, n);
    }

    /**
     * Returns the substring from the current string  starting at the specified text element  and continuing to the specified number of text elements.
     *
     * @param startingTextElement
     * @param lengthInTextElements
     * @return
     */
    public String substring(
            int startingTextElement,
            int lengthInTextElements) {
        if (startingTextElement < 0 || text.length() == 0) {
            throw new ArgumentOutOfRangeException2("startingTextElement");
        }
        if (lengthInTextElements < 0) {
            throw new ArgumentOutOfRangeException2("lengthInTextElements");
        }

        int i = 0;
        int j;
        for (j = 0; j < startingTextElement; j++) {
            if (i >= text.length()) {
                throw new ArgumentOutOfRangeException2("startingTextElement");
            }

            i += graphemeLength(text, i);
        }

        // k is the char offset of the first element. i then moves on by lengthInTextElements
        // elements, so a length of 0 returns "".
        int k = i;
        int l;
        for (l = 0; l < lengthInTextElements; l++) {
            if (i >= text.length()) {
                throw new ArgumentOutOfRangeException2("lengthInTextElements");
            }

            i += graphemeLength(text, i);
        }

        return StringHelper.substring(text, k, i - k);
    }

    /**
     * Gets the first text element  in the specified string.
     *
     * @param str
     * @return
     */
    public static String firstGrapheme(String str) {
        // Empty input is rejected with the same exception as null.
        if (str == null || str.length() == 0) {
            throw new ArgumentNullException2("string is null");
        }
        return graphemeAt(str, 0);
    }

    /**
     * Extracts a text element from a string at a startingIndex.
     *
     * @param str
     * @param i
     * @return
     */
    public static String graphemeAt(String str, int i) {
        String str2;
        int j = graphemeLength(str, i);
        // A one-char element is built from that single char instead of taking a substring.
        if (j == 1) {
            str2 = StringHelper.repeat(str.charAt(i), 1);
        } else {
            str2 = StringHelper.substring(str, i, j);
        }
        return str2;
    }


    /**
     * Gets the length of the text element  in the specified string at the given index.
     *
     * @param str
     * @param i
     * @return
     */
    static int graphemeLength(String str, int i) {
        if (str == null) {
            throw new ArgumentNullException2("string is null");
        }
        // At or past the end this returns 0. That check runs before the negative check, so loops
        // that add this length stop moving at the end.
        if (i >= str.length()) {
            return 0;
        }
        if (i < 0) {
            throw new ArgumentOutOfRangeException2("Index is not valid");
        }

        char c = str.charAt(i);
        // category 16: surrogate; categories 5-7: combining marks
        int j = CharUtil.getUnicodeCategory(c);
        // A combining mark at i is its own element of length 1. Any other char absorbs every mark
        // that directly follows it.
        if (j != 16) {
            if (j == 5 || j == 6
                    || j == 7) {
                return 1;
            }

            int k = 1;
            while (i + k < str.length()) {
                int l = CharUtil.getUnicodeCategory(str.charAt(i + k));
                if (l != 5 && l != 6
                        && l != 7) {
                    break;
                }

                k++;
            }

            return k;
        }

        // Only a high surrogate (0xd800..0xdbff) directly followed by a low one forms a 2-char
        // element. A lone high or low surrogate counts as 1, and marks after a pair are not
        // absorbed.
        if (c < 0xd800 || c > 0xdbff) {
            return 1;
        }

        if (i + 1 < str.length()) {
            if (((int) str.charAt(i + 1)) >= 0xdc00
                    && ((int) str.charAt(i + 1)) <= 0xdfff) {
                return 2;
            }
        }

        return 1;
    }

    /**
     * Returns an enumerator that iterates through each text element  in this string.
     *
     * @param str
     * @return
     */
    public static TextElementEnumerator enumerate(String str) {
        if (str == null || str.length() == 0) {
            throw new ArgumentNullException2("string is null");
        }
        return new TextElementEnumerator(str, 0);
    }

    /**
     * Returns an enumerator that iterates through each text element  in this string, starting at the specified index.
     *
     * @param str
     * @param i
     * @return
     */
    public static TextElementEnumerator enumerate(String str, int i) {
        if (str == null) {
            throw new ArgumentNullException2("string is null");
        }
        if (i < 0 || i >= str.length()) {
            throw new ArgumentOutOfRangeException2("Index is not valid");
        }
        return new TextElementEnumerator(str, i);
    }

    public static int[] elementIndices(String str) {
        if (str == null) {
            throw new ArgumentNullException2("string is null");
        }
        if (str.length() == 0) {
            return new int[0];
        }
        FloatListBuilder listBuilder = new FloatListBuilder(str.length());
        TextElementEnumerator iter = GraphemeString.enumerate(str);
        iter.reset();
        while (iter.hasNext()) {
            listBuilder.addItem(iter.getElementIndex());
        }
        return (int[]) (int[]) ArrayHelper.unboxArray(listBuilder.toArray(TypeConverter.typeOf(int.class)));
    }
}
