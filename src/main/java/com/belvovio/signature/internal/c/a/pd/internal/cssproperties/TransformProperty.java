/*
 * Parses a transform value into a list of function values, one per transform function that has at
 * least one argument. convert hands a function component to parseTokens, which walks the sibling
 * chain by recursion, wraps each numeric component as a dimension value and gathers these into the
 * argument list of the current function. flushPendingTerm turns that list into a FunctionValue
 * named after the function and appends it to the output, and any other top-level component yields
 * the initial value, a list holding none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CSSConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TransformProperty extends CSSValueConverterBase {
    @Override public String getCssName() {
        return "transform";
    }

    @Override public PropertyId getValueType() {
        return PropertyId.TRANSFORM;
    }

    @Override public boolean isList() {
        return false;
    }

    /**
     * Only the function case builds a list; parseTokens fills this same list object, which is then
     * returned.
     */
    @Override public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        switch (component.getType()) {
            case 41:
                CSSValueList values = new CSSValueList();
                parseTokens(component, values, null, null);
                return values;
            default:
                return getInitialValue();
        }
    }

    @Override public CSSValue getInitialValue() {
        return new CSSValueList(new CSSValue[]{CSSConstants.NONE});
    }

    /**
     * Recurses once per component, descending into a function's arguments and then moving to its
     * next sibling, so stack depth grows with the token count; prevFnComponent and list carry the
     * function being collected and its arguments so far.
     */
    private void parseTokens(ComponentValue component,
        CSSValueList values,
        ComponentValue prevFnComponent,
        GenericList<CSSValue> list) {
        // The end of a chain is where collected arguments are emitted, which is how the last
        // function of a value gets flushed.
        if (component == null) {
            flushPendingTerm(values, prevFnComponent, list);
            return;
        }
        AbstractPrimitiveValue term = null;
        switch (component.getType()) {
            // Type 0 adds no term, but the walk still continues with the next sibling.
            case 0:
                break;
            case 13:
                // Each numeric type is paired with its own unit code; type 13 is read as an int,
                // the rest as floats, and unknown types throw unsupportedLexicalUnit.
                term = new IntDimensionValue(component.getIntValue(), 1);
                break;
            case 14:
                term = new DimensionValue(component.getFloatValue(), 1);
                break;
            case 15:
                term = new DimensionValue(component.getFloatValue(), 3);
                break;
            case 16:
                term = new DimensionValue(component.getFloatValue(), 4);
                break;
            case 17:
                term = new DimensionValue(component.getFloatValue(), 5);
                break;
            case 18:
                term = new DimensionValue(component.getFloatValue(), 8);
                break;
            case 19:
                term = new DimensionValue(component.getFloatValue(), 6);
                break;
            case 20:
                term = new DimensionValue(component.getFloatValue(), 7);
                break;
            case 21:
                term = new DimensionValue(component.getFloatValue(), 9);
                break;
            case 22:
                term = new DimensionValue(component.getFloatValue(), 10);
                break;
            case 23:
                term = new DimensionValue(component.getFloatValue(), 2);
                break;
            case 28:
                term = new DimensionValue(component.getFloatValue(), 11);
                break;
            case 41:
                // A new function: emit the previous one and parse this one's arguments
                flushPendingTerm(values, prevFnComponent, list);
                list = new GenericList<CSSValue>();
                prevFnComponent = component;
                parseTokens(component.getFirstArgument(), values, prevFnComponent, list);
                break;
            case 48:
                term = new DimensionValue(component.getFloatValue(), 19);
                break;
            case 49:
                term = new DimensionValue(component.getFloatValue(), 20);
                break;
            default:
                throw CssErrors.unsupportedLexicalUnit(component.getType());
        }
        if (term != null) {
            // A term met with no function in progress still gets a list, but flushPendingTerm
            // drops it because prevFnComponent is null.
            list = list != null ? list : new GenericList<CSSValue>();
            list.addItem(term);
        }
        parseTokens(component.getNext(), values, prevFnComponent, list);
    }

    /**
     * Emits nothing when no function has started or it has no arguments, so an argumentless
     * function is dropped.
     */
    private void flushPendingTerm(CSSValueList values, ComponentValue prevFnComponent, GenericList<CSSValue> list) {
        if (prevFnComponent == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        FunctionValue value = new FunctionValue(prevFnComponent.getFunctionName(), list.toArray(new CSSValue[0]));
        values = values != null ? values : new CSSValueList();
        values.add(value);
        // After a function's arguments are flushed at their chain end, the outer walk continues
        // with the same function and list; the empty list stops a second emission when the next
        // function or the chain end flushes again.
        list.clear();
    }
}
