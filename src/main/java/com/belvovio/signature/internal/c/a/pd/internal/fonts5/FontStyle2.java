/*
 * Builds a font descriptor from a computed CSS style by reading its family, weight, variant,
 * style, size and text decoration, and substitutes a default wherever the style has no entry. The
 * static getters are evaluated as the superclass constructor's arguments, so they can use only the
 * style passed in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts5;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontDescriptorBase;

public class FontStyle2 extends FontDescriptorBase {
    public FontStyle2(final ComputedStyle style) {
        // The list made of the two list constants is passed unchanged for every style.
        super(getFontFamily(style), getFontWeight(style), getFontVariant(style), getFontStyle(style), getFontSize(style), new CSSValueList(new CSSValue[]{CssConstants.Values.listStartValue, CssConstants.Values.listEndValue}), getTextDecoration(style));
    }

    private static CSSValue getFontStyle(final ComputedStyle style) {
        CSSValue fontStyle = style.get(PropertyId.fontStyle);
        // A missing value and the shared default value are treated alike, and both become the
        // default font style. The replaced style is swapped for its replacement, and every other
        // value passes through unchanged.
        if (fontStyle == null || CSSValue.op_Equality(fontStyle, CssConstants.Values.defaultValue)) {
            fontStyle = CssConstants.Values.defaultFontStyle;
        } else if (CSSValue.op_Equality(fontStyle, CssConstants.Values.replacedFontStyle)) {
            fontStyle = CssConstants.Values.replacementFontStyle;
        }
        return fontStyle;
    }

    private static int getFontSize(final ComputedStyle style) {
        CSSValue fontSize = style.get(PropertyId.fontSize);
        // Size is kept in thousandths of a point: 12pt becomes 12 * 1000 = 12000. A missing size
        // gives 7500, which is 7.5pt on the same scale.
        return fontSize == null ? 7500 : TypeConverter.round(LengthConverter.convert(fontSize, null, StringHelper.EMPTY).getValue(UnitType.PT) * 1000.0, 14);
    }

    private static CSSValue getFontWeight(final ComputedStyle style) {
        CSSValue fontWeight = style.get(PropertyId.fontWeight);
        return fontWeight == null ? CssConstants.Values.defaultValue : fontWeight;
    }

    private static CSSValue getFontVariant(final ComputedStyle style) {
        CSSValue fontVariant = style.get(PropertyId.fontVariant);
        return fontVariant == null ? CssConstants.Values.defaultValue : fontVariant;
    }

    private static CSSValueList getFontFamily(final ComputedStyle style) {
        CSSValue fontFamily = style.get(PropertyId.fontFamily);
        // A family value that is present is cast to a list, so a non-list value throws
        // ClassCastException. When the value is absent, the family defaults to a one-entry list
        // holding quoted sans-serif.
        return fontFamily == null ? new CSSValueList(new CSSValue[]{IdentifierValue.ofQuoted("sans-serif")}) : (CSSValueList) fontFamily;
    }

    private static CSSValue getTextDecoration(final ComputedStyle style) {
        CSSValue textDecoration = style.get(PropertyId.textDecoration);
        return textDecoration == null ? CssConstants.Values.defaultValue : textDecoration;
    }
}
