/*
 * Parses object-position into a list of values and resolves it into a horizontal and a vertical
 * position, turning keywords into 0%, 50% or 100%. parseTerm only collects each term of the chain,
 * as parsed by the base class, into a list. resolveOrDefault then pads a single value with center
 * and settles which keyword belongs to which axis. It converts each slot through convertHorizontal
 * and convertVertical. The default is 50% 50%.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class ObjectPositionProperty extends InitialValueParser {
    /**
     * Holds five position keywords shared by all instances; center is the only one accepted on
     * both axes.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    @Override
    public java.lang.String getName() {
        return "object-position";
    }

    @Override
    public int getKind() {
        return 184;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        CssValueList value = new CssValueList();
        value.add(CssValues.PERCENT_50);
        value.add(CssValues.PERCENT_50);
        return value;
    }

    static {
        keywords.put("left", CssValues.LEFT);
        keywords.put("center", CssValues.CENTER);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("top", CssValues.TOP);
        keywords.put("bottom", CssValues.BOTTOM);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        CssValueList retValue = new CssValueList();
        // No reordering or checks happen while parsing; order and validity are settled only when
        // the value is resolved.
        do {
            retValue.add(super.parseTerm(term, resolver));
            term = term.getPrevious();
        } while (term != null);
        return retValue;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String propertyName, CssScope scope, CssValue value, int index) {
        // The value is cast to a value list, so any other kind of value fails here with a cast
        // error.
        List<CssValue> cssValues = new List((CssValueList) value);
        // A single value gets center as its second item, so left resolves to 0% 50%, and top
        // resolves to 50% 0% through the swap branch.
        if (cssValues.size() == 1) {
            cssValues.addItem(CssValues.CENTER);
        }
        if (isKeyword((CssValue) cssValues.get_Item(0)) && isKeyword((CssValue) cssValues.get_Item(1))) {
            // Left or right in the first slot, or top or bottom in the second, means the pair is
            // already horizontal then vertical; for example, center top gives 50% 0%.
            if (cssValues.get_Item(0) == CssValues.LEFT || cssValues.get_Item(0) == CssValues.RIGHT || cssValues.get_Item(1) == CssValues.TOP || cssValues.get_Item(1) == CssValues.BOTTOM) {
                cssValues.set_Item(0, convertHorizontal((CssValue) cssValues.get_Item(0)));
                cssValues.set_Item(1, convertVertical((CssValue) cssValues.get_Item(1)));
            } else if (cssValues.get_Item(0) == CssValues.TOP || cssValues.get_Item(0) == CssValues.BOTTOM || cssValues.get_Item(1) == CssValues.LEFT || cssValues.get_Item(1) == CssValues.RIGHT) {
                // keywords given in vertical-horizontal order are swapped
                CssValue h = convertHorizontal((CssValue) cssValues.get_Item(1));
                CssValue v = convertVertical((CssValue) cssValues.get_Item(0));
                // For top left, h becomes 0% from left and v becomes 0% from top; both are
                // computed before either slot is overwritten.
                cssValues.set_Item(0, h);
                cssValues.set_Item(1, v);
            } else {
                // Two keywords with no side hint, such as center center, convert in place to 50%
                // 50%.
                cssValues.set_Item(0, convertHorizontal((CssValue) cssValues.get_Item(0)));
                cssValues.set_Item(1, convertVertical((CssValue) cssValues.get_Item(1)));
            }
        } else {
            // If either item is not a keyword, such as a length, the order is taken as given. A
            // keyword on the wrong axis, like top in the first slot next to 10px, reaches
            // convertHorizontal and throws.
            cssValues.set_Item(0, convertHorizontal((CssValue) cssValues.get_Item(0)));
            cssValues.set_Item(1, convertVertical((CssValue) cssValues.get_Item(1)));
        }
        // Items beyond the second are kept unchanged in the result, since only slots 0 and 1 are
        // ever set.
        return new CssValueList(cssValues);
    }

    /**
     * Maps left, center and right to 0%, 50% and 100%, returns any non-keyword unchanged, and
     * throws on any other keyword.
     */
    private CssValue convertHorizontal(CssValue value) {
        if (isKeyword(value)) {
            if (value == CssValues.LEFT) {
                return CssValues.PERCENT_0;
            }
            if (value == CssValues.CENTER) {
                return CssValues.PERCENT_50;
            }
            if (value == CssValues.RIGHT) {
                return CssValues.PERCENT_100;
            }
            throw CssErrors.invalidIdentifier(value.getCssText());
        }
        return value;
    }

    /**
     * Mirrors convertHorizontal for the vertical axis: top, center and bottom become 0%, 50% and
     * 100%, and any other keyword throws.
     */
    private CssValue convertVertical(CssValue value) {
        if (isKeyword(value)) {
            if (value == CssValues.TOP) {
                return CssValues.PERCENT_0;
            }
            if (value == CssValues.CENTER) {
                return CssValues.PERCENT_50;
            }
            if (value == CssValues.BOTTOM) {
                return CssValues.PERCENT_100;
            }
            throw CssErrors.invalidIdentifier(value.getCssText());
        }
        return value;
    }
}
