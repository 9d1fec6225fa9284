/*
 * Computes where a list paragraph's label and its following text sit horizontally. compute reads
 * the paragraph's list info and takes the label width from a picture bullet scaled to the label
 * font, or else from measuring the label string. It shifts the label end by the level's alignment,
 * then places the text according to the trailing character: the next tab stop, one space, or
 * nothing. The fields are set only in compute, and the instance keeps the paragraph so that
 * measureText can use the same label font later.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class ListIndentInfo
{
    private double leftIndent;
    private double textOffset;
    private double trailingPosition;
    private double trailingSpace;
    private double labelWidth;
    private boolean isLabelAuto;
    private Paragraph paragraph;

    private ListIndentInfo(Paragraph paragraph)
    {
        this.paragraph = paragraph;
    }

    final double measureText(String str)
    {
        return measureTextIn(paragraph, str);
    }

    final double getLeftIndent()
    {
        return leftIndent;
    }

    final double getTextOffset()
    {
        return textOffset;
    }

    final double getTrailingPosition()
    {
        return trailingPosition;
    }

    final double getLabelWidth()
    {
        return labelWidth;
    }

    final boolean isLabelAuto()
    {
        return isLabelAuto;
    }

    final double getTrailingSpace()
    {
        return trailingSpace;
    }

    static ListIndentInfo forParagraph(Paragraph paragraph)
    {
        return compute(paragraph, 1);
    }

    static ListIndentInfo compute(Paragraph paragraph, int listLabelPosition)
    {
        ListInfo listInfo = ListInfo.of(paragraph, paragraph.getDirectAttr(259),
                paragraph.getDirectAttr(275), listLabelPosition);
        listInfo.isListItem();
        double firstLineIndent = listInfo.getFirstLineIndent();
        double leftIndent = listInfo.getLeftIndent();
        double labelSize = getLabelSize(listInfo);
        // A zero label size, meaning no picture bullet or a non-positive font size, falls back to
        // measuring the label text in the paragraph's label font.
        double labelWidth = MathUtils.isZero(labelSize)
                ? measureTextIn(paragraph, listInfo.getLabelString()) : labelSize;
        double align;
        // Alignment sets how far the label end lies past the line start: left adds the full width,
        // centre half, right nothing. For example, width 20 from start 36 gives a label end of 56,
        // 46 or 36. Any other value throws.
        switch (listInfo.getListLevel().getAlignment())
        {
            case 0:
                //Left
                align = labelWidth;
                break;
            case 1:
                //Center
                align = labelWidth / 2;
                break;
            case 2:
                //Right
                align = 0;
                break;
            default:
                throw new IllegalArgumentException();
        }
        double lineStart = leftIndent + firstLineIndent;
        double labelEnd = lineStart + align;
        double position = labelEnd;
        switch (listInfo.getTrailingCharacter())
        {
            case 0:
                //Tab
                position = leftIndent;
                // The first stop in iteration order at or past the label end wins; if none
                // qualifies, the position stays at the left indent.
                for (TabStopData tabStop : TableUtil.getTabStops(paragraph, true,
                        listLabelPosition))
                {
                    if (tabStop.getPosition() >= labelEnd)
                    {
                        position = tabStop.getPosition();
                        break;
                    }
                }
                break;
            case 1:
                //Space
                position = labelEnd + measureTextIn(paragraph, " ");
                break;
            case 2:
                //None
                position = labelEnd;
                break;
        }

        ListIndentInfo listIndent = new ListIndentInfo(paragraph);
        listIndent.leftIndent = leftIndent;
        listIndent.trailingPosition = position;
        // textOffset is where the label begins, the label end minus its width, so with right
        // alignment it lies left of the line start.
        listIndent.textOffset = labelEnd - labelWidth;
        // The gap between label end and text start; it is negative when the tab search falls back
        // to a left indent short of the label end.
        listIndent.trailingSpace = position - labelEnd;
        listIndent.labelWidth = labelWidth;
        // True only when a picture-bullet size was used rather than measured text.
        listIndent.isLabelAuto = !MathUtils.isZero(labelSize);
        return listIndent;
    }

    private static double measureTextIn(Paragraph paragraph, String str)
    {
        paragraph.getListLabel();
        Font labelFont = paragraph.getListLabel().getFont();
        // A non-positive label font size is replaced by 10 before the font metrics are fetched.
        double labelFontSize = labelFont.getSize() > 0 ? labelFont.getSize() : 10.0;
        FontMetrics2 labelFontMetrics = paragraph.getDocument().getFontManager().getFontMetrics(
            labelFont.getName(), (float)labelFontSize, labelFont.getStyleFlags());
        return labelFontMetrics.measureWidth(str);
    }

    private static double getLabelSize(ListInfo listInfo)
    {
        ShapeBase imageRef = listInfo.getPictureBullet();
        Font labelFont = listInfo.getLabelFont();
        double labelFontSize = labelFont.getSize();
        // Stays 0 when there is no picture bullet or the font size is not positive, which tells
        // compute to measure the text instead.
        double fontScale = 0;
        if (imageRef != null && labelFontSize > 0)
        {
            // The image size is packed into a long; its low 32 bits hold the width as float bits.
            long imageSize = ((Shape)imageRef).getImageSize().toPacked();
            // Scales the image so its height matches the font size, giving width times fontSize
            // over height; for example, a 40 by 20 image with font size 11 gives 22.
            float normalizer = ((float)labelFontSize) / BitConverter2.unpackHeight(imageSize);
            fontScale = Float.intBitsToFloat((int)imageSize) * normalizer;
        }
        return fontScale;
    }
}
