/*
 * Turns HTML-style element attributes into CSS style entries. applyStyle hides an element whose
 * type is hidden. For type image, it maps align, hspace, vspace and height/width to float,
 * vertical-align, margin and size entries, and maps border to border entries when the parent's
 * prefix is a. applyAdditional always sets a sans-serif font family. The imageMode passed at
 * construction matters only when it equals 2, which adds border-box sizing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ImageTagHandler extends AlignmentCssRule {
    /**
     * The switch in applyStyle maps styles by position in this table, so reordering the keywords
     * changes which style each align value gets.
     */
    private static final KeywordTable IMAGE_ALIGN_KEYWORDS = new KeywordTable("left", "right", "top", "baseline", "texttop", "center", "middle", "absmiddle", "abscenter", "bottom");
    private int imageMode;

    ImageTagHandler(int imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    protected final void applyStyle(FlagsProvider element, StyleCollection2 styles) {
        // Type comparisons ignore case, and a missing type attribute reads as an empty string that
        // matches neither branch.
        if (StringUtil.equals(element.getAttributeValue("type", ""), "hidden", StringComparison.ORDINAL_IGNORE_CASE)) {
            styles.setStyle(new NamedEntry("display", CssValue.NONE));
        }
        if (StringUtil.equals(element.getAttributeValue("type", ""), "image", StringComparison.ORDINAL_IGNORE_CASE)) {
            // The align value is trimmed before lookup; center, middle, absmiddle and abscenter
            // all map to a middle vertical alignment.
            switch (IMAGE_ALIGN_KEYWORDS.indexOf(StringUtil.trim(element.getAttributeValue("align", "")))) {
                case 0:
                    styles.setStyle(new NamedEntry("float", CssValue.LEFT));
                    break;
                case 1:
                    styles.setStyle(new NamedEntry("float", CssValue.RIGHT));
                    break;
                case 2:
                    styles.setStyle(new NamedEntry("vertical-align", CssValue.TOP));
                    break;
                case 3:
                    styles.setStyle(new NamedEntry("vertical-align", CssValue.BASELINE));
                    break;
                case 4:
                    styles.setStyle(new NamedEntry("vertical-align", CssValue.TEXT_TOP));
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    styles.setStyle(new NamedEntry("vertical-align", CssValue.MIDDLE));
                    break;
                case 9:
                    styles.setStyle(new NamedEntry("vertical-align", CssValue.BOTTOM));
                    break;
            }
            applyHeight(element, styles);
            applyWidth(element, styles);
            CssValue si = null;
            // One parsed hspace value sets both horizontal margins, and a null result from
            // parseNumber skips them; vspace below works the same way for the vertical margins.
            if ((si = CssValue.parseNumber(element.getAttribute("hspace"))) != null) {
                styles.setStyle(new NamedEntry("margin-left", si));
                styles.setStyle(new NamedEntry("margin-right", si));
            }
            CssValue vsi = null;
            if ((vsi = CssValue.parseNumber(element.getAttribute("vspace"))) != null) {
                styles.setStyle(new NamedEntry("margin-top", vsi));
                styles.setStyle(new NamedEntry("margin-bottom", vsi));
            }
            XmlElementNode n = null;
            // Border handling applies only when a parent node exists and its prefix is exactly
            // "a".
            if ((n = element.getParentNode()) != null && "a".equals(n.getPrefix())) {
                int i = 0;
                // A zero or negative border value adds nothing; a positive value becomes the width
                // of all four sides, each with a solid style.
                if ((i = WordStyleMapper.parseIntSafe(element.getAttribute("border"))) > 0) {
                    UnitValue borderWidth = new UnitValue(i, 6);
                    styles.setStyle(new NamedEntry("border-top-width", borderWidth));
                    styles.setStyle(new NamedEntry("border-right-width", borderWidth));
                    styles.setStyle(new NamedEntry("border-bottom-width", borderWidth));
                    styles.setStyle(new NamedEntry("border-left-width", borderWidth));
                    styles.setStyle(new NamedEntry("border-top-style", CssValue.SOLID));
                    styles.setStyle(new NamedEntry("border-right-style", CssValue.SOLID));
                    styles.setStyle(new NamedEntry("border-bottom-style", CssValue.SOLID));
                    styles.setStyle(new NamedEntry("border-left-style", CssValue.SOLID));
                }
            }
        }
        // Checked for every element, whatever its type attribute.
        if (imageMode == 2) {
            styles.setStyle(new NamedEntry("box-sizing", CssValue.BORDER_BOX));
        }
    }

    @Override
    protected final void applyAdditional(FlagsProvider element, StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("font-family", new CssValueList(new CssClassSelector("sans-serif"))));
    }

}
