/*
 * Base for value filters over list-marker keywords. It passes its string argument, false, DISC and
 * a condition accepting the remaining listed keywords, including NONE and INHERIT, to
 * AbstractValueFilter.
 */
package com.belvovio.signature.internal.layout5;

abstract class ShapeTagFormat extends AbstractValueFilter {
    protected ShapeTagFormat(String offset) {
        super(offset, false, CssValue.DISC, PropertyConditions.ofValues(CssValue.CIRCLE, CssValue.SQUARE, CssValue.DECIMAL, CssValue.DECIMAL_LEADING_ZERO, CssValue.LOWER_ROMAN, CssValue.UPPER_ROMAN, CssValue.LOWER_GREEK, CssValue.LOWER_LATIN, CssValue.UPPER_LATIN, CssValue.LOWER_ALPHA, CssValue.UPPER_ALPHA, CssValue.ARMENIAN, CssValue.GEORGIAN, CssValue.HEBREW, CssValue.CJK_IDEOGRAPHIC, CssValue.HIRAGANA, CssValue.KATAKANA, CssValue.HIRAGANA_IROHA, CssValue.KATAKANA_IROHA, CssValue.ARABIC_INDIC, CssValue.BENGALI, CssValue.DEVANAGARI, CssValue.THAI, CssValue.GUJARATI, CssValue.NONE, CssValue.INHERIT));
    }
}
