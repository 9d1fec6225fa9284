/*
 * Extends the content property with two extra function names, under its own property name and id.
 * Each of these names adds an argument-free function value to the parsed list. Unknown functions
 * are matched by name against a small tag index, and any other name makes the handler return
 * false. Primitive values are appended to the list as they are.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ContentProperty2 extends ContentProperty {
    /**
     * handleUnknownFunction relies on these two names sitting at positions 0 and 1, so reordering
     * or adding names changes which switch cases match.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex contentKeywords =
            new com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex("currentpagenumber", "totalpagesnumber");

    @Override
    public String getCssName() {
        return "-aspose-content";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.ASPOSE_CONTENT;
    }

    @Override
    protected boolean handleUnknownFunction(String function, CSSValueList list,
                                            com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue component) {
        if (StringHelper.isNullOrEmpty(function)) {
            return false;
        }
        switch (contentKeywords.indexOf(function)) {
            case 0:
            case 1:
                // These functions take no arguments
                if (component.getArguments() != null)
                    throw createSyntaxError(component.getPosition());
                // For example, a call with no arguments adds a function value carrying just that
                // name, while a call with arguments has already failed above with a syntax error
                // at its position.
                list.add(new FunctionValue(function));
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void collectPrimitive(CSSValueList list, CSSValue value) {
        list.add(value);
    }
}
