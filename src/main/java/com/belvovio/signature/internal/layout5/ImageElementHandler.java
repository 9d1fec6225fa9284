package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Turns legacy image attributes into CSS entries on the given style collection. The align keyword
 * becomes float or vertical-align, hspace and vspace become margins, and height and width are
 * handled by the inherited helpers. Attributes that are missing or unrecognized add nothing.
 */
final class ImageElementHandler extends AlignmentCssRule
{
    /**
     * The order matters: applyStyle switches on each keyword's position in this table, so
     * inserting or reordering entries changes which CSS value each keyword produces.
     */
    private static final KeywordTable ALIGNMENT_KEYWORDS = new KeywordTable("left",
            "right",
            "top",
            "baseline",
            "texttop",
            "center",
            "middle",
            "absmiddle",
            "abscenter",
            "bottom");

    @Override
    protected final void applyStyle(FlagsProvider element, StyleCollection2 style)
    {
        String align = StringUtil.normalize(element.getAttributeValue("align", ""));
        // Any index outside 0 to 9, such as for an empty or unknown align value, matches no case
        // and leaves float and vertical-align unset. For example, "absmiddle" sits at index 7 and
        // yields vertical-align: middle.
        switch (ALIGNMENT_KEYWORDS.indexOf(align)) {
            case 0:
                style.setStyle(new NamedEntry("float", CssValue.left));
                break;

            case 1:
                style.setStyle(new NamedEntry("float", CssValue.right));
                break;

            case 2:
                style.setStyle(new NamedEntry("vertical-align", CssValue.top));
                break;

            case 3:
                style.setStyle(new NamedEntry("vertical-align", CssValue.baseline));
                break;

            case 4:
                style.setStyle(new NamedEntry("vertical-align", CssValue.textTop));
                break;

            case 5:
            case 6:
            case 7:
            case 8:
                style.setStyle(new NamedEntry("vertical-align", CssValue.middle));
                break;

            case 9:
                style.setStyle(new NamedEntry("vertical-align", CssValue.bottom));
                break;
        }

        applyHeight(element, style);
        applyWidth(element, style);

        // parseNumber yields null when hspace is absent or not numeric, and then no margin is
        // written. One value fills both horizontal margins.
        CssValue hspace = CssValue.parseNumber(element.getAttribute("hspace"));
        if (hspace != null) {
            style.setStyle(new NamedEntry("margin-left", hspace));
            style.setStyle(new NamedEntry("margin-right", hspace));
        }

        // vspace is handled the same way, one value filling both the top and bottom margins.
        CssValue vspace = CssValue.parseNumber(element.getAttribute("vspace"));
        if (vspace != null) {
            style.setStyle(new NamedEntry("margin-top", vspace));
            style.setStyle(new NamedEntry("margin-bottom", vspace));
        }
    }
}
