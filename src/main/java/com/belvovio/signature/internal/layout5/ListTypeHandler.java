/*
 * Turns an element's type attribute into CSS. The display and text-align styles are always set.
 * list-style-type is then chosen by looking the value up in a keyword table: numbering keys are
 * matched against the raw value, and bullet keys are matched after lowercasing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

// Maps HTML ol/ul type values to CSS list-style-type values.
final class ListTypeHandler extends AlignmentCssRule {
    // Recognized values of the type attribute.
    private static final KeywordTable TYPE_KEYS;

    @Override
    protected final void applyStyle(FlagsProvider attrs, StyleCollection2 css) {
        css.setStyle(new NamedEntry("display", CssValue.listItem));
        css.setStyle(new NamedEntry("text-align", CssValue.awMatchParent));
        String typeValue = attrs.getAttributeValue("type", "");
        // Case matters here: "a" gives lower-alpha and "A" gives upper-alpha, and likewise "i" and
        // "I". A value matching none of these five keys leaves this switch without effect.
        switch (TYPE_KEYS.indexOf(typeValue)) {
            case 0:
                css.setStyle(new NamedEntry("list-style-type", CssValue.decimal));
                break;
            case 1:
                css.setStyle(new NamedEntry("list-style-type", CssValue.lowerAlpha));
                break;
            case 2:
                css.setStyle(new NamedEntry("list-style-type", CssValue.upperAlpha));
                break;
            case 3:
                css.setStyle(new NamedEntry("list-style-type", CssValue.lowerRoman));
                break;
            case 4:
                css.setStyle(new NamedEntry("list-style-type", CssValue.upperRoman));
                break;
        }

        // Lowercasing lets "Disc" or "SQUARE" match. A lowercased "A" becomes "a" and lands on
        // index 1, which is outside this switch's cases. The two switches cover separate index
        // ranges, so at most one list-style-type is set.
        switch (TYPE_KEYS.indexOf(StringUtil.toLower(typeValue))) {
            case 5:
                css.setStyle(new NamedEntry("list-style-type", CssValue.disc));
                break;
            case 6:
                css.setStyle(new NamedEntry("list-style-type", CssValue.circle));
                break;
            case 7:
                css.setStyle(new NamedEntry("list-style-type", CssValue.square));
                break;
        }

    }

    static {
        // Key order is what the switches rely on: indices 0 to 4 feed the first switch and 5 to 7
        // the second.
        TYPE_KEYS = new KeywordTable("1", "a", "A", "i", "I", "disc", "circle", "square");
    }
}
