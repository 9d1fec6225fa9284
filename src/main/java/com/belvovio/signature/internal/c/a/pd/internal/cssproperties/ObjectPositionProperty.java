/*
 * Defines the CSS object-position property, whose value is held as a list of components.
 * Conversion walks the whole token chain and converts each token with the inherited
 * identifier-or-unit logic. Resolution pads a single component with center. It then turns the
 * first two components into a horizontal and a vertical value, mapping position keywords to 0%,
 * 50% or 100%. When the keywords show the vertical one was written first, the two are swapped. The
 * initial value is 50% 50%.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ObjectPositionProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter
{

    /**
     * Static table of the position words accepted at parse time, filled once at class load;
     * percentages and lengths are handled by the base converter.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue
            .class);

    static
    {
        keywords.put("left", CSSKeywords.LEFT);
        keywords.put("center", CSSKeywords.CENTER);
        keywords.put("right", CSSKeywords.RIGHT);
        keywords.put("top", CSSKeywords.TOP);
        keywords.put("bottom", CSSKeywords.BOTTOM);
    }

    @Override
    public String getCssName()
    {
        return "object-position";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.OBJECT_POSITION;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // A fresh two-entry list is built on each call, so callers that change the returned list
        // never change the initial value seen by others.
        CSSValueList list = new CSSValueList();
        list.add(CSSKeywords.PERCENT_50);
        list.add(CSSKeywords.PERCENT_50);
        return list;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords()
    {
        return keywords;
    }

    /**
     * Converts a parsed CSS token into a CSS value suitable for resolution and
     * calculation. Components of property may be specified by: positions, units, and
     * optional keywords in any order.
     *
     * @param c Parsed CSS token
     * @param dom Current document model
     * @return CSS value
     */
    @Override
    public CSSValue convert(ComponentValue c, StyleResolver dom)
    {
        CSSValueList values = new CSSValueList();
        // The loop converts at least the first token, so c must not be null on entry. It then
        // follows getNext until the chain ends; "left 10px", for example, becomes the list [left,
        // 10px].
        do
        {
            values.add(super.convert(c, dom));
            c = c.getNext();
        } while (c != null);

        return values;
    }

    /**
     * Resolves the position into a horizontal and a vertical component,
     * mapping position keywords to percentages.
     *
     * @param e Current element
     * @param current Current property collection
     * @param value Value to be resolved
     * @param dom Current document model
     * @param pseudo Pseudo-element
     * @return Resolved value
     */
    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver dom, String pseudo, ComputedStyle current, CSSValue value, int index)
    {
        // The value must be a CSSValueList, which both convert and getInitialValue produce; any
        // other type fails the cast with a ClassCastException.
        GenericList<CSSValue> components = new GenericList<CSSValue>((CSSValueList) value);
        // One component means the other axis is centred: "left" becomes [left, center], which
        // resolves to 0% 50%.
        if (components.size() == 1)
        {
            components.addItem(CSSKeywords.CENTER);
        }
        // Reordering is only possible when both components are keywords, since only keywords show
        // which axis they belong to.
        if (isKeywordPrimitive(components.get_Item(0)) && isKeywordPrimitive(components.get_Item(1)))
        {
            // The first is clearly horizontal or the second clearly vertical, so the written order
            // is kept: "right bottom" gives 100% 100%.
            if (CSSValue
                    .op_Equality(components.get_Item(0), CSSKeywords.LEFT) || CSSValue
                    .op_Equality(components.get_Item(0), CSSKeywords.RIGHT) || CSSValue
                    .op_Equality(components.get_Item(1), CSSKeywords.TOP) || CSSValue
                    .op_Equality(components.get_Item(1), CSSKeywords.BOTTOM))
            {
                components.set_Item(0, toHorizontalPercent(components.get_Item(0)));
                components.set_Item(1, toVerticalPercent(components.get_Item(1)));
            }
            else if (CSSValue
                    .op_Equality(components.get_Item(0), CSSKeywords.TOP) || CSSValue
                    .op_Equality(components.get_Item(0), CSSKeywords.BOTTOM) || CSSValue
                    .op_Equality(components.get_Item(1), CSSKeywords.LEFT) || CSSValue
                    .op_Equality(components.get_Item(1), CSSKeywords.RIGHT))
            {
                CSSValue t1 = toHorizontalPercent(components.get_Item(1));
                CSSValue t2 = toVerticalPercent(components.get_Item(0));
                components.set_Item(0, t1);
                components.set_Item(1, t2);
            }
            else
            {
                components.set_Item(0, toHorizontalPercent(components.get_Item(0)));
                components.set_Item(1, toVerticalPercent(components.get_Item(1)));
            }
        }
        else
        {
            components.set_Item(0, toHorizontalPercent(components.get_Item(0)));
            components.set_Item(1, toVerticalPercent(components.get_Item(1)));
        }

        return new CSSValueList(components);
    }

    /**
     * Maps left, center and right to 0%, 50% and 100%. Any other keyword, such as top, throws an
     * invalid-identifier error, and non-keyword values pass through unchanged.
     */
    private CSSValue toHorizontalPercent(CSSValue value)
    {
        if (isKeywordPrimitive(value))
        {
            if (CSSValue.op_Equality(value, CSSKeywords.LEFT))
            {
                return CSSKeywords.PERCENT_0;
            }
            else if (CSSValue.op_Equality(value, CSSKeywords.CENTER))
            {
                return CSSKeywords.PERCENT_50;
            }
            else if (CSSValue.op_Equality(value, CSSKeywords.RIGHT))
            {
                return CSSKeywords.PERCENT_100;
            }
            else
            {
                throw CssErrors.invalidIdentifier(value.getCSSText());
            }
        }
        else
        {
            return value;
        }
    }

    /**
     * Maps top, center and bottom to 0%, 50% and 100%. Any other keyword, such as left, throws an
     * invalid-identifier error, and non-keyword values pass through unchanged.
     */
    private CSSValue toVerticalPercent(CSSValue value)
    {
        if (isKeywordPrimitive(value))
        {
            if (CSSValue.op_Equality(value, CSSKeywords.TOP))
            {
                return CSSKeywords.PERCENT_0;
            }
            else if (CSSValue.op_Equality(value, CSSKeywords.CENTER))
            {
                return CSSKeywords.PERCENT_50;
            }
            else if (CSSValue.op_Equality(value, CSSKeywords.BOTTOM))
            {
                return CSSKeywords.PERCENT_100;
            }
            else
            {
                throw CssErrors.invalidIdentifier(value.getCSSText());
            }
        }
        else
        {
            return value;
        }
    }
}
