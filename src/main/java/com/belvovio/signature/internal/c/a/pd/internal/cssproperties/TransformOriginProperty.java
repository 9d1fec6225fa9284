/*
 * Parses and resolves transform-origin into a two-item list of horizontal and vertical positions.
 * convert collects every component in the chain through the inherited single-value conversion, in
 * source order. resolveOrDefault then pads a lone value with center, works out which keyword
 * belongs to which axis, and turns left, right, top, bottom and center into 0%, 50% or 100%,
 * leaving non-keyword values as they are. The two private map methods do the per-axis translation
 * and throw on a keyword that does not fit their axis, while the initial value is already in
 * resolved form, 50% 50%.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CSSConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TransformOriginProperty extends IdentOrUnitConverter {
    /**
     * Both axes' keywords share one table; which axis a keyword belongs to is decided later in
     * resolveOrDefault, not here.
     */
    private static final ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);
    static {
        keywords.put("left", CSSConstants.LEFT);
        keywords.put("center", CSSConstants.CENTER);
        keywords.put("right", CSSConstants.RIGHT);
        keywords.put("top", CSSConstants.TOP);
        keywords.put("bottom", CSSConstants.BOTTOM);
    }

    @Override public String getCssName() {
        return "transform-origin";
    }

    @Override public PropertyId getValueType() {
        return PropertyId.TRANSFORM_ORIGIN;
    }

    @Override public boolean isList() {
        return false;
    }

    @Override public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    /**
     * Walks the sibling chain via getNext, converting each component with the parent class and
     * appending it, so 'left 10px' becomes a two-item list.
     */
    @Override public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        CSSValueList values = new CSSValueList();
        do {
            values.add(super.convert(component, resolver));
            component = component.getNext();
        } while (component != null);
        return values;
    }

    /**
     * Returns the horizontal and vertical values with the position keywords
     * resolved to percentages.
     *
     * @param element
     *            The element whose style is resolved
     * @param resolver
     *            The style resolver
     * @param valueRaw
     *            The value as specified in the style definition
     * @param style The computed values
     * @param value
     *            The supplied pretranslated value
     * @return A new value list
     */
    @Override public CSSValue resolveOrDefault(Element element,
        StyleResolver resolver,
        String valueRaw,
        ComputedStyle style,
        CSSValue value,
        int level) {
        // Expects the list built by convert; a single value gets center as its second item, so
        // 'left' becomes left center and later 0% 50%, and 'top' becomes top center and later 50%
        // 0%.
        GenericList<CSSValue> s = new GenericList<CSSValue>((CSSValueList) value);
        if (s.size() == 1) {
            s.addItem(CSSConstants.CENTER);
        }

        // Only a keyword pair may come in either order; if either item is not a keyword, the first
        // is taken as horizontal and the second as vertical, so '10px top' gives 10px 0%.
        if (isKeywordPrimitive(s.get_Item(0)) && isKeywordPrimitive(s.get_Item(1))) {
            // Pairs with top are matched whole, in either order, before the generic branches, so
            // 'left top' and 'top left' both give 0% 0%.
            if (CSSValue.op_Equality(s.get_Item(0), CSSConstants.TOP) && CSSValue.op_Equality(s.get_Item(1), CSSConstants.LEFT) || CSSValue.op_Equality(
                    s.get_Item(0), CSSConstants.LEFT) && CSSValue.op_Equality(s.get_Item(1), CSSConstants.TOP)) {
                s.set_Item(0, CSSConstants.PERCENT_0);
                s.set_Item(1, CSSConstants.PERCENT_0);
            } else if (CSSValue.op_Equality(s.get_Item(0), CSSConstants.TOP) && CSSValue.op_Equality(s.get_Item(1), CSSConstants.CENTER) || CSSValue
                    .op_Equality(s.get_Item(0), CSSConstants.CENTER) && CSSValue.op_Equality(s.get_Item(1), CSSConstants.TOP)) {
                s.set_Item(0, CSSConstants.PERCENT_50);
                s.set_Item(1, CSSConstants.PERCENT_0);
            } else if (CSSValue.op_Equality(s.get_Item(0), CSSConstants.TOP) && CSSValue.op_Equality(s.get_Item(1), CSSConstants.RIGHT) || CSSValue
                    .op_Equality(s.get_Item(0), CSSConstants.RIGHT) && CSSValue.op_Equality(s.get_Item(1), CSSConstants.TOP)) {
                s.set_Item(0, CSSConstants.PERCENT_100);
                s.set_Item(1, CSSConstants.PERCENT_0);
            } else if (CSSValue.op_Equality(s.get_Item(0), CSSConstants.LEFT) || CSSValue.op_Equality(
                    s.get_Item(0), CSSConstants.RIGHT) || CSSValue.op_Equality(
                    s.get_Item(1), CSSConstants.TOP) || CSSValue.op_Equality(
                    s.get_Item(1), CSSConstants.BOTTOM)) {
                s.set_Item(0, mapHorizontalKeyword(s.get_Item(0)));
                s.set_Item(1, mapVerticalKeyword(s.get_Item(1)));
            } else if (CSSValue.op_Equality(s.get_Item(0), CSSConstants.TOP) || CSSValue.op_Equality(
                    s.get_Item(0), CSSConstants.BOTTOM) || CSSValue.op_Equality(
                    s.get_Item(1), CSSConstants.LEFT) || CSSValue.op_Equality(
                    s.get_Item(1), CSSConstants.RIGHT)) {
                // Vertical keyword given first: swap the two values
                CSSValue t = mapHorizontalKeyword(s.get_Item(1));
                // Example: 'bottom center' gives horizontal(center) 50% and vertical(bottom) 100%,
                // and 'center left' gives 0% and 50%.
                CSSValue u = mapVerticalKeyword(s.get_Item(0));
                s.set_Item(0, t);
                s.set_Item(1, u);
            } else {
                // Reached by pairs such as center center, which gives 50% 50%.
                s.set_Item(0, mapHorizontalKeyword(s.get_Item(0)));
                s.set_Item(1, mapVerticalKeyword(s.get_Item(1)));
            }
        } else {
            // A vertical keyword followed by a non-keyword, as in 'top 10px', passes top to
            // mapHorizontalKeyword and so raises the invalid-identifier error.
            s.set_Item(0, mapHorizontalKeyword(s.get_Item(0)));
            s.set_Item(1, mapVerticalKeyword(s.get_Item(1)));
        }
        return new CSSValueList(s);
    }

    @Override public CSSValue getInitialValue() {
        CSSValueList values = new CSSValueList();
        values.add(CSSConstants.PERCENT_50);
        values.add(CSSConstants.PERCENT_50);
        return values;
    }

    /**
     * Turns a horizontal keyword into a percentage; non-keyword values pass through unchanged, and
     * any keyword other than left, center or right throws.
     */
    private CSSValue mapHorizontalKeyword(CSSValue value) {
        if (isKeywordPrimitive(value)) {
            if (CSSValue.op_Equality(value, CSSConstants.LEFT)) {
                return CSSConstants.PERCENT_0;
            } else if (CSSValue.op_Equality(value, CSSConstants.CENTER)) {
                return CSSConstants.PERCENT_50;
            } else if (CSSValue.op_Equality(value, CSSConstants.RIGHT)) {
                return CSSConstants.PERCENT_100;
            } else {
                throw CssErrors.invalidIdentifier(value.getCSSText());
            }
        }
        return value;
    }

    /**
     * Same as mapHorizontalKeyword for the vertical axis: top, center and bottom give 0%, 50% and
     * 100%, any other keyword throws, and other values pass through.
     */
    private CSSValue mapVerticalKeyword(CSSValue value) {
        if (isKeywordPrimitive(value)) {
            if (CSSValue.op_Equality(value, CSSConstants.TOP)) {
                return CSSConstants.PERCENT_0;
            } else if (CSSValue.op_Equality(value, CSSConstants.CENTER)) {
                return CSSConstants.PERCENT_50;
            } else if (CSSValue.op_Equality(value, CSSConstants.BOTTOM)) {
                return CSSConstants.PERCENT_100;
            } else {
                throw CssErrors.invalidIdentifier(value.getCSSText());
            }
        }
        return value;
    }
}
