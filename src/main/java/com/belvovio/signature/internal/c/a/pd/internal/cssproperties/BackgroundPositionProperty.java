/*
 * Turns a background-position declaration into one converted component per token, and at
 * resolution turns that list into a horizontal, vertical pair in which keywords and inherit become
 * concrete values. convert only collects components. resolveOrDefault pads a single component with
 * center and checks the keyword order, swapping a vertical-first pair. It then sends slot 0
 * through resolveHorizontal and slot 1 through resolveVertical. For inherit, resolveFromParent
 * reads the parent's computed value under the same key and runs the same axis resolver on it, so a
 * chain of inherit values climbs through the ancestors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BackgroundPositionProperty extends IdentOrUnitConverter
{
    /**
     * Callback that turns a parent's computed value into one axis component; it extends
     * ResultStackBase so that resolveAsync can leave its result on the result stack for
     * awaitResult to read.
     */
    private abstract static class ParentValueResolver extends ResultStackBase
    {

        public abstract CSSValue resolve(Element element, CSSValue cssvalue, String s, int i, StyleResolver styleresolver);

        /**
         * Runs resolve through AsyncRunner.startAsync with the captured arguments; the result is
         * read only through awaitResult on the same instance.
         */
        public AsyncResult resolveAsync(final Element element, final CSSValue computedValue, final String pseudoType, final int key, final StyleResolver resolver, FileMode sync, Object state)
        {
            return AsyncRunner.startAsync(new AsyncAction(this, sync, state) {

                @Override
                public void invoke()
                {
                    // The result is pushed rather than returned because invoke returns nothing;
                    // awaitResult reads it back with peekResult.
                    ParentValueResolver.this.pushResult(ParentValueResolver.this.resolve(element, computedValue, pseudoType, key, resolver));
                }

            }
);
        }

        public CSSValue awaitResult(AsyncResult asyncresult)
        {
            // Waits on the async result before peeking, so the value pushed by invoke is on the
            // stack when it is read.
            AsyncRunner.waitAndRethrow(this, asyncresult);
            return (CSSValue)peekResult();
        }

    }


    @Override
    public String getCssName()
    {
        return "background-position";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BACKGROUND_POSITION;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    /**
     * Two 0% entries, horizontal then vertical, matching the pair that resolveOrDefault always
     * produces.
     */
    @Override
    public CSSValue getInitialValue()
    {
        CSSValueList ret = new CSSValueList();
        ret.add(CssConstants.ZERO_PERCENT);
        ret.add(CssConstants.ZERO_PERCENT);
        return ret;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywords;
    }

    /**
     * The do-while converts at least one token and expects a non-null chain; the count of tokens
     * is not checked here, but resolution reads only slots 0 and 1.
     */
    @Override
    public CSSValue convert(ComponentValue input, StyleResolver resolver)
    {
        CSSValueList valuesList = new CSSValueList();
        do
        {
            valuesList.add(super.convert(input, resolver));
            input = input.getNext();
        } while(input != null);
        return valuesList;
    }

    @Override
    public CSSValue resolveOrDefault(final Element element, final StyleResolver resolver, final String pseudoType, ComputedStyle computedStyle, CSSValue computedValue, final int key)
    {
        // The computed value must be a CSSValueList; any other value type fails this cast.
        CSSValueList valuesList = (CSSValueList)computedValue;
        final GenericList values = new GenericList(valuesList);
        // A single component gets center as its vertical part, so "left" becomes left center and
        // resolves to 0% 50%.
        if(values.size() == 1)
            values.addItem(CssConstants.CENTER);
        // The order check applies only when both slots are keywords; a mixed pair such as "10px
        // top" goes to the positional branch below.
        if(isKeyword((CSSValue)values.get_Item(0)) && isKeyword((CSSValue)values.get_Item(1)))
        {
            // Horizontal-first order, or a vertical keyword already in slot 1: "right top"
            // resolves to 100% 0%.
            if(CSSValue.op_Equality((CSSValue)values.get_Item(0), CssConstants.LEFT) || CSSValue.op_Equality((CSSValue)values.get_Item(0), CssConstants.RIGHT) || CSSValue.op_Equality((CSSValue)values.get_Item(1), CssConstants.TOP) || CSSValue.op_Equality((CSSValue)values.get_Item(1), CssConstants.BOTTOM))
            {
                values.set_Item(0, resolveHorizontal(element, (CSSValue)values.get_Item(0), pseudoType, key, resolver));
                values.set_Item(1, resolveVertical(element, (CSSValue)values.get_Item(1), pseudoType, key, resolver));
            } else
            if(CSSValue.op_Equality((CSSValue)values.get_Item(0), CssConstants.TOP) || CSSValue.op_Equality((CSSValue)values.get_Item(0), CssConstants.BOTTOM) || CSSValue.op_Equality((CSSValue)values.get_Item(1), CssConstants.LEFT) || CSSValue.op_Equality((CSSValue)values.get_Item(1), CssConstants.RIGHT))
            {
                // Vertical keyword given first: swap the two components
                CSSValue tmp = resolveHorizontal(element, (CSSValue)values.get_Item(1), pseudoType, key, resolver);
                // Both slots are resolved into temporaries before either is written, because each
                // call reads the slot that the other assignment overwrites; "top left" gives 0% 0%
                // and "center right" gives 100% 50%.
                CSSValue tmp1 = resolveVertical(element, (CSSValue)values.get_Item(0), pseudoType, key, resolver);
                values.set_Item(0, tmp);
                values.set_Item(1, tmp1);
            } else
            {
                // Both slots are keywords, but neither one fixes the order, so "center center"
                // stays positional and resolves to 50% 50%.
                values.set_Item(0, resolveHorizontal(element, (CSSValue)values.get_Item(0), pseudoType, key, resolver));
                values.set_Item(1, resolveVertical(element, (CSSValue)values.get_Item(1), pseudoType, key, resolver));
            }
        } else
        {
            // Positional resolution: "10px top" keeps 10px and maps top to 0%, while a vertical
            // keyword in slot 0, as in "top 10px", makes resolveHorizontal throw.
            values.set_Item(0, resolveHorizontal(element, (CSSValue)values.get_Item(0), pseudoType, key, resolver));
            values.set_Item(1, resolveVertical(element, (CSSValue)values.get_Item(1), pseudoType, key, resolver));
        }
        return new CSSValueList(values);
    }

    /**
     * Maps left, center and right to 0%, 50% and 100%. Any other keyword, such as top or bottom,
     * throws invalidIdentifier. Inherit is taken from the parent, and any other value is returned
     * unchanged.
     */
    private CSSValue resolveHorizontal(final Element element, CSSValue value, final String pseudoType, final int key, final StyleResolver resolver)
    {
        if(isKeyword(value))
        {
            if(CSSValue.op_Equality(value, CssConstants.LEFT))
            {
                value = CssConstants.ZERO_PERCENT;
            } else
            if(CSSValue.op_Equality(value, CssConstants.CENTER))
            {
                value = CssConstants.FIFTY_PERCENT;
            } else
            if(CSSValue.op_Equality(value, CssConstants.RIGHT))
            {
                value = CssConstants.HUNDRED_PERCENT;
            } else
            {
                throw CssErrors.invalidIdentifier(value.getCSSText());
            }
        } else
        if(CSSValue.op_Equality(value, CssConstants.INHERIT))
            value = resolveFromParent(element, pseudoType, key, resolver, new ParentValueResolver() {

                @Override
                public CSSValue resolve(Element element, CSSValue value, String pseudoType, int key, StyleResolver resolver)
                {
                    // A parent list contributes only its horizontal slot 0; a parent value that is
                    // not a list is used as it stands.
                    if(value instanceof CSSValueList)
                        value = (CSSValue)new GenericList((CSSValueList)value).get_Item(0);
                    return BackgroundPositionProperty.this.resolveHorizontal(element, value, pseudoType, key, resolver);
                }

            }
);
        return value;
    }

    /**
     * Mirrors resolveHorizontal for the vertical axis: top, center and bottom map to 0%, 50% and
     * 100%, and left or right throws.
     */
    private CSSValue resolveVertical(final Element element, CSSValue value, final String pseudoType, final int key, final StyleResolver resolver)
    {
        if(isKeyword(value))
        {
            if(CSSValue.op_Equality(value, CssConstants.TOP))
            {
                value = CssConstants.ZERO_PERCENT;
            } else
            if(CSSValue.op_Equality(value, CssConstants.CENTER))
            {
                value = CssConstants.FIFTY_PERCENT;
            } else
            if(CSSValue.op_Equality(value, CssConstants.BOTTOM))
            {
                value = CssConstants.HUNDRED_PERCENT;
            } else
            {
                throw CssErrors.invalidIdentifier(value.getCSSText());
            }
        } else
        if(CSSValue.op_Equality(value, CssConstants.INHERIT))
            value = resolveFromParent(element, pseudoType, key, resolver, new ParentValueResolver() {

                @Override
                public CSSValue resolve(Element element, CSSValue value, String pseudoType, int key, StyleResolver resolver)
                {
                    // A parent list contributes only its vertical slot 1 here.
                    if(value instanceof CSSValueList)
                        value = (CSSValue)new GenericList((CSSValueList)value).get_Item(1);
                    return BackgroundPositionProperty.this.resolveVertical(element, value, pseudoType, key, resolver);
                }

            }
);
        return value;
    }

    /**
     * Falls back to 0% when there is no parent element, when the parent has no computed style for
     * pseudoType, or when that style holds no value at key; so inherit on the root element
     * resolves to 0%.
     */
    private CSSValue resolveFromParent(Element element, String pseudoType, int key, StyleResolver resolver, ParentValueResolver parentValueResolver)
    {
        Element parentElement = element.getParentElement();
        CSSValue computedValue;
        if(parentElement == null)
            return CssConstants.ZERO_PERCENT;
        ComputedStyle computedStyle = parentElement.getComputedStyle(pseudoType);
        if(computedStyle == null)
            return CssConstants.ZERO_PERCENT;
        computedValue = computedStyle.getValue(key);
        if(computedValue == null)
            return CssConstants.ZERO_PERCENT;
        return parentValueResolver.resolve(parentElement, computedValue, pseudoType, key, resolver);
    }

    /**
     * Holds the positional keywords of both axes, returned by getKeywords; whether a keyword suits
     * its slot is checked only in resolveHorizontal and resolveVertical.
     */
    private static final ValueMap<CSSValue> keywords = new ValueMap<>(CSSValue.class);

    static 
    {
        keywords.add("left", CssConstants.LEFT);
        keywords.add("center", CssConstants.CENTER);
        keywords.add("right", CssConstants.RIGHT);
        keywords.add("top", CssConstants.TOP);
        keywords.add("bottom", CssConstants.BOTTOM);
    }



}
