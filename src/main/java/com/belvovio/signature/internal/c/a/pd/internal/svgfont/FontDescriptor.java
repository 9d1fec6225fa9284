package com.belvovio.signature.internal.c.a.pd.internal.svgfont;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontRequest;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Font descriptor
 */
public class FontDescriptor extends FontRequest {

    /**
     * Initializes a new instance of the {@link FontDescriptor} class.
     *
     * @param values style values supplying the font size
     * @param style  computed style supplying the other font properties
     */
    public FontDescriptor(ICSSStyleValues values, ComputedStyle style) {
        // The size comes from values.getOpacity(), which in CachedStyleProperties resolves
        // "font-size". For example, 12pt becomes 12000. Font-family and font-synthesis must be
        // CSSValueList instances, or the cast throws.
        super((CSSValueList) style.getStyleDeclaration().getPropertyCSSValue("font-family"),
                style.getStyleDeclaration().getPropertyCSSValue("font-stretch"),
                style.getStyleDeclaration().getPropertyCSSValue("font-style"),
                style.getStyleDeclaration().getPropertyCSSValue("font-weight"),
                // font size in thousandths of a point
                TypeConverter.castToInt(values.getOpacity().getValue(UnitType.PT) * 1000, 14),
                (CSSValueList) style.getStyleDeclaration().getPropertyCSSValue("font-synthesis"),
                style.getStyleDeclaration().getPropertyCSSValue("font-variant-caps"));
    }

}
