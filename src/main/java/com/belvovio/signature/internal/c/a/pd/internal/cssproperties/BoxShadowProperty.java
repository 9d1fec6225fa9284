package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.CSSIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Implements support for CSS box-shadow Property
 */
public class BoxShadowProperty extends IdentOrUnitConverter {
    /**
     * Map of possible keywords to CSSValues
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // "none" is only valid as the whole value. "inset" may appear at most once per
        // comma-separated shadow.
        BoxShadowProperty.keywordValues.put("none", CSSIdentifiers.Keywords.NONE);
        BoxShadowProperty.keywordValues.put("inset", CSSIdentifiers.Keywords.INSET);
    }

    public BoxShadowProperty() {
    }

    /**
     * Returns the CSS name of this property
     *
     * @return The CSS name of this property
     */
    @Override
    public String getCssName() {
        return "box-shadow";
    }

    /**
     * Returns the internal identifier of this property
     *
     * @return The internal identifier of this property
     */
    @Override
    public PropertyId getPropertyId() {
        return PropertyId.BOX_SHADOW;
    }

    /**
     * Returns if the property is inherited by default
     *
     * @return The inheritance flag
     */
    @Override
    public boolean isInherited() {
        return false;
    }

    /**
     * Returns the initial value of this property or null
     *
     * @return The initial value
     */
    @Override
    public CSSValue getInitialValue() {
        return CSSIdentifiers.Keywords.NONE;
    }

    /**
     * Returns the supported keywords of this property
     *
     * @return The supported keywords
     */
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return BoxShadowProperty.keywordValues;
    }

    /**
     * Converts the given component value to a css value
     *
     * @param value The component value to convert
     * @param styleResolver The current available open style resolver
     * @return The new CSS value in this context
     */
    @Override
    public CSSValue convert(ComponentValue value, StyleResolver styleResolver) {
        // Identifiers that are not keywords are parsed through the color property's converter,
        // which lets named colors appear in a shadow.
        CSSValueConverterBase defColorProperty = styleResolver.getPropertyDefinitionFor(PropertyId.COLOR);
        // Per-shadow state: covered marks inset seen, hit marks a color seen, and current counts
        // lengths. A comma resets all three.
        boolean covered = false;
        int hit = 0;
        int current = 0;
        CSSValueList result = new CSSValueList();
        IGenericList components = CssValue.detachChain(value);
        Iterator<ComponentValue> iterator = components.iterator();
        try {
            while (iterator.hasNext()) {
                ComponentValue c = iterator.next();
                switch (c.getType()) {
                    case 35://Ident
                        // Lower-cased to match the lower-case keys of the keyword map.
                        String ident = StringHelper.toLowerCase(c.getText());
                        CSSValue keyword = getKeywords().get(ident);
                        if (keyword != null) {
                            // "none" mixed with anything else is rejected. On its own it is
                            // returned directly rather than as a list.
                            if (CSSValue.op_Equality(keyword, CSSIdentifiers.Keywords.NONE)) {
                                if (components.size() != 1) {
                                    throw ofString(c.getText());
                                }
                                return keyword;
                            }
                            if (covered) {
                                throw ofString(c.getText());
                            }
                            //this is inset
                            result.add(keyword);
                            covered = true;
                            break;
                        } else {
                            // The color is converted before the duplicate check, so an unparseable
                            // second color fails inside the color converter first.
                            CSSValue color = defColorProperty.convert(c, styleResolver);
                            if (hit != 0) {
                                throw ofString(c.getText());
                            }
                            hit = 1;
                            result.add(color);
                            break;
                        }
                    // A comma closes a shadow, which must have had at least two lengths. A COMMA
                    // marker goes into the flat result so that resolveOrDefault can split the
                    // shadows again.
                    case 0://comma
                        if (current < 2) {
                            throw ofString(c.getText());
                        }
                        current = 0;
                        hit = 0;
                        covered = false;
                        result.add(CSSIdentifiers.Keywords.COMMA);
                        break;
                    // Numeric token types count as lengths: two offsets, plus optional blur and
                    // spread.
                    case 17:
                    case 18:
                    case 19:
                    case 13:
                    case 23:
                    case 14:
                    case 15:
                    case 16:
                    case 20:
                    case 21:
                    case 22:
                        current++;
                        // A fifth length within one shadow is rejected.
                        if (current > 4) {
                            throw ofString(c.getText());
                        }
                        result.add(super.convert(c, styleResolver));
                        break;
                    default:
                        throw ofType(c.getType());
                }
            }
        } finally {
            // The iterator is disposed whether parsing finishes or throws.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        // The last shadow has no trailing comma, so its minimum of two lengths is checked here.
        // The error names the final token.
        if (current < 2) {
            throw ofToken((ComponentValue) components.get_Item(components.size() - 1));
        }
        return result;
    }

    /**
     * Computes and returns the actual value for the given value.
     *
     * @param element       The target element to which the style is applied
     * @param styleResolver The style resolver to use for external calls
     * @param name          The name of the style to resolve
     * @param parentStyle   The reference to the optional parent style
     * @param value         The initial value of the parsing function
     * @param index         The index for shorthand values of declarations.
     * @return The computed value of the declaration
     */
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String name, ComputedStyle parentStyle, CSSValue value, int index) {
        // "none" is returned unchanged. Any other value must be the list produced by convert,
        // because the cast below depends on that.
        if (CSSValue.op_Equality(value, CSSIdentifiers.Keywords.NONE)) {
            return value;
        }

        CSSValueList list = TypeConverter.cast(value, CSSValueList.class);
        // Used as the color of any shadow that does not give one.
        CSSValue currentColor = styleResolver.computeValue(element, name, styleResolver.getPropertyIndexFor(PropertyId.COLOR));
        // prefix holds the shadow's explicit color, set its lengths and n its inset marker. All
        // three reset after each shadow.
        CSSPrimitiveValue prefix = null;
        GenericList<CSSValue> set = new GenericList<CSSValue>();
        CSSPrimitiveValue n = null;
        CSSValueList result = new CSSValueList();
        Iterator iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                CSSPrimitiveValue p = (CSSPrimitiveValue) iterator.next();
                switch (p.getPrimitiveType()) {
                    case 1:
                    case 2:
                    case 3:
                        //fall through
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        set.addItem(p);
                        break;
                    case 27://color
                        prefix = p;
                        break;
                    case 23://ident
                        if (CSSValue.op_Equality(p, CSSIdentifiers.Keywords.INSET)) {
                            n = p;
                            break;
                        } else {
                            result.add(new CSSValueList(padFourValues(set, prefix, currentColor, n)));
                            prefix = null;
                            n = null;
                            set = new GenericList<CSSValue>();
                            break;
                        }
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        // The last shadow has no trailing separator, so it is flushed after the loop. The result
        // is a list with one sub-list per shadow.
        result.add(new CSSValueList(padFourValues(set, prefix, currentColor, n)));
        return result;
    }

    /**
     * Changes the given list and returns it. The order is color, four lengths, then inset if
     * present. For example, "2px 3px" gives [color, 2px, 3px, 0, 0].
     */
    private GenericList<CSSValue> padFourValues(GenericList<CSSValue> values, CSSValue pre, CSSValue color, CSSValue inset) {
        int missing = 4 - values.size();
        for (int i = 0; i < missing; ++i) {
            // Missing blur and spread become zero-valued dimensions. If there are more than four
            // lengths, missing is negative and nothing is added.
            values.addItem(DimensionValue.of(0.0F, 5));
        }
        // An explicit color takes precedence over the computed color property.
        CSSValue c = pre != null ? pre : color;
        values.insertItem(0, c);
        if (inset != null) {
            values.addItem(inset);
        }
        return values;
    }
}
