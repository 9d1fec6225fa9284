/*
 * Turns an element's align, color, noshade, size and width attributes into CSS style entries. It
 * starts from a block display with one-unit inset borders on all four sides and auto side margins.
 * The attributes are then applied in a fixed order: align margins, border style and color, height,
 * and finally width through the inherited applyWidth. Each step writes further entries into the
 * same style collection.
 */
package com.belvovio.signature.internal.layout5;

final class HrStyleRule extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider element, StyleCollection2 styles)
    {
        // Default rendering.
        ColorValue color = new ColorValue(com.belvovio.signature.internal.document.layout.internal.Color2.defaultRuleColor);
        styles.setStyle(new NamedEntry("display", CssValue.block));
        styles.setStyle(new NamedEntry("color", color));
        // One shared value, 1.0 in unit code 6, serves as the width of all four borders.
        UnitValue width1 = new UnitValue(1.0, 6);
        styles.setStyle(new NamedEntry("border-top-width", width1));
        styles.setStyle(new NamedEntry("border-right-width", width1));
        styles.setStyle(new NamedEntry("border-bottom-width", width1));
        styles.setStyle(new NamedEntry("border-left-width", width1));
        styles.setStyle(new NamedEntry("border-top-style", CssValue.inset));
        styles.setStyle(new NamedEntry("border-right-style", CssValue.inset));
        styles.setStyle(new NamedEntry("border-bottom-style", CssValue.inset));
        styles.setStyle(new NamedEntry("border-left-style", CssValue.inset));
        styles.setStyle(new NamedEntry("margin-right", CssValue.auto));
        styles.setStyle(new NamedEntry("margin-left", CssValue.auto));

        // The normalized align value is looked up in ALIGN_KEYWORDS. Index 0 (center) keeps both
        // margins auto, 1 (left) zeroes the left margin, and 2 (right) zeroes the right margin.
        // Any other index matches no case and leaves both margins auto.
        switch (ALIGN_KEYWORDS.indexOf(com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(element.getAttributeValue("align", ""))))
        {
            case 0:
                styles.setStyle(new NamedEntry("margin-left", CssValue.auto));
                styles.setStyle(new NamedEntry("margin-right", CssValue.auto));
                break;
            case 1:
                styles.setStyle(new NamedEntry("margin-left", CssValue.zeroLength));
                styles.setStyle(new NamedEntry("margin-right", CssValue.auto));
                break;
            case 2:
                styles.setStyle(new NamedEntry("margin-left", CssValue.auto));
                styles.setStyle(new NamedEntry("margin-right", CssValue.zeroLength));
                break;
        }

        // Color attributes.
        if (element.getAttributeOrNull("color") != null || element.getAttributeOrNull("noshade") != null)
        {
            styles.setStyle(new NamedEntry("border-top-style", CssValue.solid));
            styles.setStyle(new NamedEntry("border-right-style", CssValue.solid));
            styles.setStyle(new NamedEntry("border-bottom-style", CssValue.solid));
            styles.setStyle(new NamedEntry("border-left-style", CssValue.solid));

            CssValue col;
            if ((col = CssValue.parseColor(element.getAttributeOrNull("color"))) != null)
            {
                styles.setStyle(new NamedEntry("border-top-color", col));
                styles.setStyle(new NamedEntry("border-right-color", col));
                styles.setStyle(new NamedEntry("border-bottom-color", col));
                styles.setStyle(new NamedEntry("border-left-color", col));
                styles.setStyle(new NamedEntry("background-color", col));
            }
            else if (element.getAttributeOrNull("noshade") != null)
            {
                styles.setStyle(new NamedEntry("border-top-color", color));
                styles.setStyle(new NamedEntry("border-right-color", color));
                styles.setStyle(new NamedEntry("border-bottom-color", color));
                styles.setStyle(new NamedEntry("border-left-color", color));
                styles.setStyle(new NamedEntry("background-color", color));
            }
        }

        // Size attribute.
        String str;
        // With no size attribute the height is zero.
        if ((str = element.getAttributeOrNull("size")) == null)
        {
            styles.setStyle(new NamedEntry("height", new UnitValue(0.0, 6)));
        }
        else
        {
            // A size of 1 or less removes the bottom border width and sets a zero height. A larger
            // size has 2 subtracted, so size="5" gives a height of 3 in unit 6.
            int sz = WordStyleMapper.parseIntSafe(str);
            if (sz <= 1)
            {
                styles.setStyle(new NamedEntry("border-bottom-width", new UnitValue(0.0, 6)));
                styles.setStyle(new NamedEntry("height", new UnitValue(0.0, 6)));
            }
            else
            {
                styles.setStyle(new NamedEntry("height", new UnitValue(sz - 2, 6)));
            }
        }

        // Width attribute.
        applyWidth(element, styles);
    }

    /**
     * The keyword order fixes the case numbers used by the align switch.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable ALIGN_KEYWORDS =
            new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
                    "center",
                    "left",
                    "right");
}
