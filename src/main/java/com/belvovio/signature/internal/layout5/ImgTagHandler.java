/*
 * Translates the HTML attributes of an img element into CSS declarations on a style collection.
 * applyStyle checks type, align, size, hspace, vspace and border in that order, and writes the
 * matching display, float, vertical-align, margin and border properties. The constructor's
 * imageMode only changes how left and right alignment add spacing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ImgTagHandler extends AlignmentCssRule
{
    /**
     * When this is 2, left or right alignment also adds a 3.0 margin, in unit 6, on the side
     * opposite the float.
     */
    private int imageMode;

    /**
     * Initializes a new instance of the ImgTagHandler class.
     *
     * @param imageMode The image mode.
     */
    ImgTagHandler(int imageMode)
    {
        this.imageMode = imageMode;
    }

    // Maps the attributes of the "img" element to CSS.
    @Override
    protected final void applyStyle(FlagsProvider element, StyleCollection2 styles)
    {
        // Hide an image if requested.
        if (StringUtil.equalsWith(element.getAttributeValue("type", ""), "hidden", StringComparison.ORDINAL_IGNORE_CASE))
        {
            // The later checks still run, so a hidden image also gets its alignment, size, margins
            // and border.
            styles.setStyle(new NamedEntry("display", CssValue.none));
        }

        // Keywords: left, right, top, baseline, texttop, center, middle, absmiddle, abscenter, bottom.
        switch (ALIGNMENTS.indexOf(StringUtil.normalize(element.getAttributeValue("align", ""))))
        {
            // The align value is normalized before lookup; a value not found in ALIGNMENTS matches
            // no case and adds no alignment style.
            case 0:
                styles.setStyle(new NamedEntry("float", CssValue.left));
                if (imageMode == 2)
                {
                    UnitValue value = new UnitValue(3.0, 6);
                    styles.setStyle(new NamedEntry("margin-right", value));
                }

                break;

            case 1:
                styles.setStyle(new NamedEntry("float", CssValue.right));
                if (imageMode == 2)
                {
                    UnitValue value = new UnitValue(3.0, 6);
                    styles.setStyle(new NamedEntry("margin-left", value));
                }

                break;

            case 2:
                styles.setStyle(new NamedEntry("vertical-align", CssValue.top));
                break;

            case 3:
                styles.setStyle(new NamedEntry("vertical-align", CssValue.baseline));
                break;

            case 4:
                styles.setStyle(new NamedEntry("vertical-align", CssValue.textTop));
                break;

            // center, middle, absmiddle and abscenter all map to middle.
            case 5:
            case 6:
            case 7:
            case 8:
                styles.setStyle(new NamedEntry("vertical-align", CssValue.middle));
                break;

            case 9:
                styles.setStyle(new NamedEntry("vertical-align", CssValue.bottom));
                break;
        }

        // Height and width come first. The hspace margins below are set after the alignment
        // margins, so they are the later setting for margin-left and margin-right.
        applyHeight(element, styles);
        applyWidth(element, styles);

        CssValue value;
        // hspace sets both horizontal margins to the same parsed number; when parseNumber returns
        // null, nothing is set.
        if ((value = CssValue.parseNumber(element.getAttribute("hspace"))) != null)
        {
            styles.setStyle(new NamedEntry("margin-left", value));
            styles.setStyle(new NamedEntry("margin-right", value));
        }

        if ((value = CssValue.parseNumber(element.getAttribute("vspace"))) != null)
        {
            styles.setStyle(new NamedEntry("margin-top", value));
            styles.setStyle(new NamedEntry("margin-bottom", value));
        }

        // HTML attribute "border" expects a number here.
        int border = WordStyleMapper.parseIntSafe(element.getAttribute("border"));
        // Zero or a negative result sets no border. For border="2", each side gets width 2 in unit
        // 6 and a solid style.
        if (border > 0)
        {
            UnitValue v = new UnitValue(border, 6);

            styles.setStyle(new NamedEntry("border-top-width", v));
            styles.setStyle(new NamedEntry("border-right-width", v));
            styles.setStyle(new NamedEntry("border-bottom-width", v));
            styles.setStyle(new NamedEntry("border-left-width", v));

            styles.setStyle(new NamedEntry("border-top-style", CssValue.solid));
            styles.setStyle(new NamedEntry("border-right-style", CssValue.solid));
            styles.setStyle(new NamedEntry("border-bottom-style", CssValue.solid));
            styles.setStyle(new NamedEntry("border-left-style", CssValue.solid));
        }
    }

    // Maps keywords for the "align" attribute.
    private static final KeywordTable ALIGNMENTS = new KeywordTable(
        // #0
        "left",
        // #1
        "right",
        // #2
        "top",
        // #3
        "baseline",
        // #4
        "texttop",
        // #5
        "center",
        // #6
        "middle",
        // #7
        "absmiddle",
        // #8
        "abscenter",
        // #9
        "bottom");
}
