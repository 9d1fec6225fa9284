/*
 * Builds a value key from a paragraph's or a cell's alignment by translating both through fixed
 * switch tables into small integer codes. All three fields feed equals and hashCode, so keys made
 * from the same inputs count as equal in hash-based collections.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class CellAlignmentKey
{
    /**
     * Shared key with horizontal and vertical codes 0. These are the same codes an unrecognised
     * horizontal or vertical input maps to.
     */
    static CellAlignmentKey DefaultValue = new CellAlignmentKey(0, 0, true);

    private int alignment4;

    private int verticalAlignment2;

    private boolean wrapText;

    // Text wrapping is always enabled, whatever is passed in.
    private CellAlignmentKey(int alignment, int verticalAlignment, boolean wrapText)
    {
        this.alignment4 = alignment;
        this.verticalAlignment2 = verticalAlignment;
        this.wrapText = true;
    }

    static CellAlignmentKey fromParagraph(Paragraph paragraph)
    {
        int gradHalign = mapHorizontalAlignment(paragraph.getParagraphFormat().getAlignment());
        // A bare paragraph has no cell, so its vertical code is fixed at 2, the value that a cell
        // vertical alignment of 0 maps to.
        return new CellAlignmentKey(gradHalign, 2, true);
    }

    static CellAlignmentKey fromCell(Cell tc)
    {
        // Only the cell's first paragraph decides the horizontal code; later paragraphs with other
        // alignments have no effect.
        int gradHalign = mapHorizontalAlignment(tc.getFirstParagraph().getParagraphFormat().getAlignment());
        int gradValign = mapVerticalAlignment(tc.getCellFormat().getVerticalAlignment());
        return new CellAlignmentKey(gradHalign, gradValign, true);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.referenceEquals(null, obj)) return false;
        if (ObjectUtil.referenceEquals(this, obj)) return true;
        // Compares exact classes, so an instance of a subclass never equals a base key.
        if (obj.getClass() != CellAlignmentKey.class) return false;
        CellAlignmentKey key = (CellAlignmentKey) obj;
        return key.alignment4 == alignment4 && key.verticalAlignment2 == verticalAlignment2 && key.wrapText == wrapText;
    }

    @Override
    public int hashCode()
    {
        // Combines the fields by multiplying by 397 and applying XOR. For alignment 1 and vertical
        // 2, the second step gives 397 ^ 2 = 399. Every field compared in equals feeds the hash,
        // which keeps the two consistent.
        int hashCode = alignment4;
        hashCode = (hashCode * 397) ^ verticalAlignment2;
        hashCode = (hashCode * 397) ^ BooleanHash.hash(wrapText);
        return hashCode;
    }

    // Maps a paragraph alignment to the key's horizontal alignment code.
    private static int mapHorizontalAlignment(int wordAlignment)
    {
        // Some inputs share a code: 1 and 10 both give 2, and 4 and 9 both give 6. Any value not
        // listed, such as 5, gives 0.
        switch (wordAlignment)
        {
            case 0:
                return 1;
            case 2:
                return 4;
            case 1:
            case 10:
                return 2;
            case 3:
                return 5;
            case 4:
            case 9:
                return 6;
            default:
                return 0;
        }
    }

    // Maps a cell's vertical alignment to the key's vertical alignment code.
    private static int mapVerticalAlignment(int wordVAlign)
    {
        // Input 0 gives 2 and input 1 gives 1; 2 and every other value give 0.
        switch (wordVAlign)
        {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 0;
            default:
                return 0;
        }
    }

    final int getAlignment4()
    {
        return this.alignment4;
    }

    final int getVerticalAlignment2()
    {
        return this.verticalAlignment2;
    }

    final boolean getWrapText()
    {
        return this.wrapText;
    }
}
