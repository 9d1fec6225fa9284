/*
 * Writes the ODF padding, margin and border attributes for a box's sides through a shared
 * WriterContext. The setters must run before writePaddings, which handles top, bottom, left and
 * right in that order and then writes the whole border collection. Each side's margin comes from
 * the box value, a per-side space or 1440, less the border's distance and line width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class BorderPaddingWriter extends BoxAttributes
{
    String topName;
    String bottomName;
    String leftName;
    String rightName;
    /**
     * Integer.MIN_VALUE marks a space as unset, and getSideSpace also returns it for left and
     * right.
     */
    private int topSpace = Integer.MIN_VALUE;
    private int bottomSpace = Integer.MIN_VALUE;
    private int borderDistance;
    private boolean hasTopBorder;
    private boolean hasBottomBorder;
    private WriterContext writer;
    private static final KeywordTable sideIndex = new KeywordTable("top", "bottom");

    BorderPaddingWriter(WriterContext paramFboWriterContext)
    {
        writer = paramFboWriterContext;
    }

    final void writePaddings()
    {
        writeSide("top");
        writeSide("bottom");
        writeSide("left");
        writeSide("right");
        writer.writeBorders(getBorderCollection());
    }

    private void writeSide(String paramString)
    {
        int i = getValueForSide(paramString);
        int j = getSideSpace(paramString);
        int k = 0;
        if (("top".equals(paramString)) && (hasTopBorder))
            k = 1;
        else if (("bottom".equals(paramString)) && (hasBottomBorder))
            k = 1;
        // An unset box value (MIN_VALUE) falls back to 1440.
        int m = i != -2147483648 ? i : 1440;
        int n = 0;
        int i1 = 1;
        Border localBorder1;
        if ((localBorder1 = getBorderCollection().getBorderAt(paramString)) != null)
        {
            // With a border, the side space j wins unless no border flag is set and the box value
            // i exceeds j. For example, i=200 and j=100 keep 200, which gives 200-(40+10)=150 for
            // distance 40 and width 10, or 130 for a double line.
            if (k != 0)
                i1 = 1;
            else if (i > j)
                i1 = 0;
            if (i1 != 0)
                m = j;
            n = ObjectUtil.toInt((double) localBorder1.getDistanceFromTextValue());
            int i2 = ObjectUtil.toInt(localBorder1.getLineWidth());
            // A negative margin, including an unset j, is replaced by distance minus width instead
            // of being reduced.
            if (m < 0)
                m = n - i2;
            else
            {
                m -= n + i2;
                if (("double".equals(AlignmentConverter.toKeyword(localBorder1.getLineStyle()))) && (i1 == 0))
                    m -= (i2 << 1);
            }
            // swap padding and margin
            if (borderDistance == 1)
            {
                int i3 = m;
                m = n;
                n = i3;
            }
        }
        else if ((k != 0) && (j != -2147483648))
            m = j;

        // Padding is clamped at zero, but the margin may stay negative.
        if (n < 0)
            n = 0;
        OpenDocumentXmlWriter localOpenDocumentXmlWriter;
        (localOpenDocumentXmlWriter = writer.getXmlWriter()).writeAttribute(StringUtil.format("fo:padding-{0}", paramString), writer.toMeasure(n));
        // The border side is written between padding and margin only when isNoBorder holds for
        // this side's border, which may be null.
        if (BorderCollection.isNoBorder(localBorder1))
            writer.writeBorderSide(getBorderCollection(), paramString);
        localOpenDocumentXmlWriter.writeAttribute(StringUtil.format("fo:margin-{0}", paramString), writer.toMeasure(m));
        writer.endBorderSide(getBorderCollection(), paramString);
    }

    private int getSideSpace(String paramString)
    {
        switch (sideIndex.indexOf(paramString))
        {
        case 0:
            return topSpace;
        case 1:
            return bottomSpace;
        }
        return -2147483648;
    }

    final void setTopSpace(int paramInt)
    {
        topSpace = paramInt;
    }

    final void setBottomSpace(int paramInt)
    {
        bottomSpace = paramInt;
    }

    final void setBorderDistanceFrom(int paramInt)
    {
        borderDistance = paramInt;
    }

    final void setTopBorder(boolean paramBoolean)
    {
        hasTopBorder = paramBoolean;
    }

    final void setBottomBorder(boolean paramBoolean)
    {
        hasBottomBorder = paramBoolean;
    }
}
