package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

/// <summary>
/// Structure that represent a range of character codes.
/// </summary>
public class PageRange {
    /**
     * Zero-based position of this range; SymbolFontTable entries refer to ranges by this number.
     */
    private int index;

    /// <summary>
    /// Gets the index.
    /// </summary>
    public final int getIndex() {
        return index;
    }

    private String label;

    /// <summary>
    /// Gets the label.
    /// </summary>
    public final String getLabel() {
        return label;
    }

    private int first;

    /// <summary>
    /// Gets the first code of the range.
    /// </summary>
    public final int getFirst() {
        return first;
    }

    private int last;

    /// <summary>
    /// Gets the last code of the range.
    /// </summary>
    public final int getLast() {
        return last;
    }

    /// <summary>
    /// Gets count of codes in the range.
    /// </summary>
    public final int getCount() {
        // Both ends are inclusive, so first 32 and last 126 give 95 codes; equal ends give 1.
        return last - first + 1;
    }

    /// <summary>
    /// Range constructor.
    /// </summary>
    /// <param name="index">Range index.</param>
    /// <param name="label">Range label.</param>
    /// <param name="first">First code in the range.</param>
    /// <param name="last">Last code in the range.</param>
    public PageRange(int index, String label, int first, int last) {
        init(index, label, first, last);
    }

    private void init(int index, String label, int first, int last) {
        this.index = index;
        this.label = label;
        this.first = first;
        this.last = last;
    }

    /// <summary>
    /// Gets value indicating is contains character.
    /// </summary>
    /// <param name="codePoint">The codepoint of character to check for.</param>
    /// <returns>True is contains specified character.</returns>
    public final boolean contains(int codePoint) {
        // Inclusive at both ends, matching getCount.
        return (codePoint >= getFirst()) && (codePoint <= getLast());
    }

    /// <summary>
    /// Gets value indicating is contains character.
    /// </summary>
    /// <param name="codePoint">The codepoint of character to check for.</param>
    /// <returns>True is contains specified character.</returns>
    public final boolean contains(long codePoint) {
        // The long is narrowed to int first, so only its low 32 bits take part in the bounds test.
        return contains((int) codePoint);
    }

    /// <summary>
    /// Gets value indicating is contains character.
    /// </summary>
    /// <param name="character">The character to check for.</param>
    /// <returns>True is contains specified character.</returns>
    public final boolean contains(char character) {
        // A char widens to its UTF-16 code unit, so a supplementary character must be passed as
        // its int code point instead.
        return contains((int) character);
    }
}
