/*
 * Stores a run of text with per-char arrays for advances, indices and spans, kept the same length
 * as the text and in the same order. The constructor sizes every array to the text length, reverse
 * reorders the text and the index and span arrays together, and the accessors read single entries
 * or slices by local char position. collectBoxes reports the area with its indices, or with -1 and
 * the text length when no indices exist.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.bidi.MirrorChars;
import com.belvovio.signature.internal.c.a.pd.internal.text.Rect2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 Represents a text line, or text scattered segment within a line.
*/
public class TextArea extends Area2
{
    ///#region protected fields
    protected String _Text;
    protected int[] _Offsets;
    protected int[] _Indices;
    protected int[][] _Spans;
    protected boolean _Reversed;
    ///#endregion
    
    /**
     Initializes a new instance of the TextArea class.
     
     @param metricScale The start position of the area.
     @param indexHint The index used for every char when no indices are given.
     @param p_Text The text of the area.
     @param offsets The advance of each char.
     @param indices The index of each char.
     @param p_Spans The spans of each char.
    */
    public TextArea(int metricScale, int indexHint, String p_Text, int[] offsets, int[] indices, int[][] p_Spans)
    {
        this(metricScale, indexHint, p_Text, offsets, indices, p_Spans, false);
    }
    public TextArea(int metricScale, int indexHint, String p_Text, int[] offsets, int[] indices, int[][] p_Spans, boolean reversed)
    {
        super(metricScale, indexHint);
        // A null text counts as zero chars, so every array is resized to length 0; the other
        // methods read _Text.length() and still expect a non-null text.
        int chars = p_Text != null ? p_Text.length() : 0;
        _Text = p_Text;
        _Offsets = resizeArray(offsets, chars);
        // Indices fall back to indexHint for every char only when none are given and the hint is
        // non-negative; for "abc" with hint 5 this gives [5, 5, 5], while with hint -1 the indices
        // stay null.
        _Indices = fillArray(indices, indexHint, chars);
        _Spans = resizeJaggedArray(p_Spans, chars);
        _Reversed = reversed;
    }
    
    /**
     Gets the text content of this area.
    */
    public String getText()
    {
        return _Text;
    }
    
    /**
     Gets the text offsets of the area.
    */
    public int[] getOffsets()
    {
        return _Offsets;
    }
    
    /**
     Gets the indices of each char in the area respectively.
    */
    public int[] getIndices()
    {
        return _Indices;
    }

    /**
     * The end index is exclusive, so (2, 5) copies three entries; with no indices the result is
     * null.
     */
    public int[] sliceIndices(int p_StartIndex, int p_EndIndex)
    {
        int[] slicedIndices = null;
        if (_Indices != null)
        {
            slicedIndices = new int[p_EndIndex - p_StartIndex];
            for (int i = 0; i < slicedIndices.length; i++)
            {
                slicedIndices[i] = _Indices[p_StartIndex + i];
            }
        }

        return slicedIndices;
    }
    
    public int getIndexAt(int p_LocalIndex)
    {
        if (p_LocalIndex > _Text.length())
            throw new IndexOutOfRangeException2();
        return _Indices != null ? _Indices[p_LocalIndex] : -1;
    }
    
    @Override
    public GenericList<Rect2> collectBoxes(GenericList<Rect2> p_Results)
    {
        Rect2 r;
        if (getIndices() != null)
            r = new Rect2(this, getIndices());
        else
            r = new Rect2(this, -1, _Text.length());
        p_Results.addItem(r);
        return p_Results;
    }
    
    ///#region Span
    public int[][] getSpanTable()
    {
        return _Spans;
    }
    public int[] getSpansAt(int p_LocalIndex)
    {
        if (p_LocalIndex > _Text.length())
            throw new IndexOutOfRangeException2();
        return _Spans != null ? _Spans[p_LocalIndex] : null;
    }
    ///#endregion
    
    ///#region Text shaping
    public static class RtlReverser
    {
        public static String reverse(String p_Text)
        {
            char[] chars = StringHelper.toCharArray(p_Text);
            ArrayHelper.reverse(ArrayHelper.createIndexMap(chars));
            return StringHelper.fromCharArray(chars);
        }
    }
    
    /**
     * Indices and spans are reversed in place along with the text so each entry still belongs to
     * its char, and the flag is toggled, so two calls restore the original flag. Mirroring, when
     * requested, runs after the reordering. Empty text leaves everything, including the flag,
     * unchanged.
     */
    public void reverse(boolean p_UseMirroring)
    {
        if (_Text.length() > 0)
        {
            _Text = RtlReverser.reverse(_Text);
            if (_Indices != null)
                reverseArray(_Indices);
            if (_Spans != null)
                reverseJaggedArray(_Spans);
            _Reversed = !_Reversed;
            if (p_UseMirroring)
                _Text = MirrorChars.mirror(_Text);
        }
    }
    
    /**
     * Replaces the text with its mirrored form without reordering it or changing the reversed
     * flag.
     */
    public void transformText()
    {
        if (_Text.length() > 0)
        {
            _Text = MirrorChars.mirror(_Text);
        }
    }
    
    public boolean isReversed()
    {
        return _Reversed;
    }
    ///#endregion

    ///#region private methods
    private static int[] resizeArray(int[] p_Items, int p_Size)
    {
        // Returns the same array when the size already matches; otherwise copies the leading
        // entries into a new array, truncating longer input and leaving the tail at 0. For offsets
        // of length 5 and 3 chars, the first three are kept. A null input stays null.
        if (p_Items != null)
        {
            if (p_Items.length == p_Size)
                return p_Items;
            int[] r = new int[p_Size];
            int n = p_Items.length;
            for (int i = 0; i < n; i++)
            {
                if (i < p_Size)
                    r[i] = p_Items[i];
                else
                    break;
            }
            return r;
        }
        else
            return p_Items;
    }
    private static int[][] resizeJaggedArray(int[][] p_Items, int p_Size)
    {
        if (p_Items != null)
        {
            if (p_Items.length == p_Size)
                return p_Items;
            // Rows beyond the input's length stay null, as no new rows are allocated.
            int[][] r = new int[p_Size][];
            int n = p_Items.length;
            for (int i = 0; i < n; i++)
            {
                if (i < p_Size)
                    r[i] = p_Items[i];
                else
                    break;
            }
            return r;
        }
        else
            return p_Items;
    }
    private static int[] fillArray(int[] p_Items, int p_Filler, int p_Size)
    {
        if (p_Items == null && p_Filler >= 0)
        {
            p_Items = new int[p_Size];
            for (int i = 0; i < p_Size; i++)
                p_Items[i] = p_Filler;
        }
        return resizeArray(p_Items, p_Size);
    }
    private static void reverseArray(int[] p_Items)
    {
        // Swaps entry i with entry n - i - 1 for the first n / 2 positions; for [1, 2, 3] only
        // positions 0 and 2 swap, giving [3, 2, 1], and the middle entry stays put.
        int n = p_Items.length;
        int k = n / 2;
        for (int i = 0; i < k; i++)
        {
            int j = n - i - 1;
            int t = p_Items[j];
            p_Items[j] = p_Items[i];
            p_Items[i] = t;
        }
    }
    private static void reverseJaggedArray(int[][] p_Items)
    {
        // Swaps the row references, not their contents, using the same pairing as reverseArray.
        int n = p_Items.length;
        int k = n / 2;
        for (int i = 0; i < k; i++)
        {
            int j = n - i - 1;
            int[] t = p_Items[j];
            p_Items[j] = p_Items[i];
            p_Items[i] = t;
        }
    }
    ///#endregion
}
