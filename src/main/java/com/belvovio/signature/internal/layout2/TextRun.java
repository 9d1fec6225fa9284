/*
 * Holds a text element with a string and per-character arrays of widths, offsets and kerning rows,
 * each resized to the text length at construction so that index i belongs to character i. When no
 * offsets are given but the span is non-negative, every character gets the span as its offset.
 * reverse flips the characters and all arrays together and toggles the reversed flag, and can pass
 * the text through StringReverser afterward; normalize passes the text alone through
 * StringReverser.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.boxes.LayoutBox;
import com.belvovio.signature.internal.slides.internal.text.StringReverser;

public class TextRun extends Element2
{
    protected String text;
    protected int[] widths;
    protected int[] offsets;
    protected int[][] kerning;
    protected boolean reversed;

    public TextRun(int offset, int span, String text, int[] widths, int[] offsets, int[][] kerning, boolean reversed)
    {
        super(offset, span);
        // Null text counts as length 0 here, but reverse, normalize and collectRects call
        // text.length() and need non-null text.
        int length = (text != null) ? text.length() : 0;
        this.text = text;
        this.widths = resize(widths, length);
        // Example: null offsets with span 5 for text "abc" become {5, 5, 5}.
        this.offsets = fillResize(offsets, span, length);
        this.kerning = resizeRows(kerning, length);
        this.reversed = reversed;
    }

    public TextRun(int offset, int span, String text, int[] widths, int[] offsets, int[][] kerning)
    {
        this(offset, span, text, widths, offsets, kerning, false);
    }

    public final String getText()
    {
        return text;
    }

    public final int[] getWidths()
    {
        return widths;
    }

    public final int[] getOffsets()
    {
        return offsets;
    }

    @Override
    public List<LayoutBox> collectRects(List<LayoutBox> boxes)
    {
        LayoutBox box;
        if (getOffsets() != null)
            box = new LayoutBox(this, getOffsets());
        else
            box = new LayoutBox(this, -1, text.length());
        boxes.addItem(box);
        return boxes;
    }

    /**
     * Characters, widths, offsets and kerning rows are reversed together so index i still describes the
     * same character. The flag flips on each call; empty text changes nothing, not even the flag.
     */
    public final void reverse(boolean mirror)
    {
        if (text.length() > 0)
        {
            text = BidiHelper.reverseText(text);
            if (widths != null)
            {
                reverseInts(widths);
            }
            if (offsets != null)
            {
                reverseInts(offsets);
            }
            if (kerning != null)
            {
                reverseRows(kerning);
            }
            reversed = !reversed;
            if (mirror)
            {
                // With mirror set the text is passed through StringReverser after the flip; the
                // arrays are not touched again.
                text = StringReverser.reverseText(text);
            }
        }
    }

    public final void normalize()
    {
        if (text.length() > 0)
        {
            // Only the text changes here; the arrays and the reversed flag stay as they are.
            text = StringReverser.reverseText(text);
        }
    }

    public final boolean isReversed()
    {
        return reversed;
    }

    private static int[] resize(int[] original, int length)
    {
        if (original != null)
        {
            // An array already of the right length is returned as is, so it stays shared with the
            // caller and reverse later changes it in place.
            if (original.length == length)
            {
               return original;
            }
            // A longer array is cut and a shorter one is padded with zeros, so {1, 2} at length 4
            // gives {1, 2, 0, 0}.
            int[] result = new int[length];
            for (int i = 0, l = original.length; i < l && i < length; i++)
            {
                result[i] = original[i];
            }
            return result;
        }
        else
        {
            return original;
        }
    }

    private static int[][] resizeRows(int[][] original, int length)
    {
        if (original != null)
        {
            if (original.length == length)
            {
               return original;
            }
            // Rows missing when padding stay null.
            int[][] result = new int[length][];
            for (int i = 0, l = original.length; i < l && i < length; i++)
            {
                result[i] = original[i];
            }
            return result;
        }
        else
        {
            return original;
        }
    }

    private static int[] fillResize(int[] original, int value, int length)
    {
        // Offsets are filled from the span only when none are given and the span is non-negative;
        // otherwise null stays null.
        if (original == null && value >= 0)
        {
            original = new int[length];
            for (int i = 0, l = length; i < l; i++)
            {
                original[i] = value;
            }
        }
        return resize(original, length);
    }

    private static void reverseInts(int[] data)
    {
        int length = data.length;
        // For odd lengths the middle entry stays put, so {1, 2, 3} becomes {3, 2, 1}.
        int middle = length / 2;
        for (int i = 0; i < middle; i++)
        {
            int rev = length - i - 1;
            int temp = data[rev];
            data[rev] = data[i];
            data[i] = temp;
        }
    }

    private static void reverseRows(int[][] data)
    {
        int length = data.length;
        int middle = length / 2;
        for (int i = 0; i < middle; i++)
        {
            int rev = length - i - 1;
            // Only row references are swapped; each row's contents keep their order.
            int[] temp = data[rev];
            data[rev] = data[i];
            data[i] = temp;
        }
    }

    public static class BidiHelper
    {
        // Reverses the order of the characters in the text.
        public static String reverseText(String text)
        {
            char[] data = StringHelper.toCharArray(text);
            SystemArray.reverse(SystemArray.wrap(data));
            return StringHelper.fromCharArray(data);
        }
    }
}
