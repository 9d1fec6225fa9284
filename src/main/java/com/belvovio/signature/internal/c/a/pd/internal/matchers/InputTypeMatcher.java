/*
 * Matches an input element whose type attribute, parsed into an ElementKind, is one of the items.
 * Other elements and non-element nodes return false, and so does a type string that the parser
 * rejects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.css.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class InputTypeMatcher extends RuleList<ElementKind> {
    public InputTypeMatcher(ElementKind... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        if (context.getCurrentNode2().getNodeType() == (short)1) {
            // TypeConverter.as gives null here for elements that are not inputs, which the check
            // below handles.
            HTMLInputElement input = (HTMLInputElement) TypeConverter.
                    as(context.getCurrentNode2(), HTMLInputElement.class);
            if (input != null) {
                try {
                    // The text from getType is turned into an ElementKind by the handler that
                    // TypeRegistry holds for that class.
                    return this.items.containsItem(TypeRegistry.getHandler(ElementKind.class).parse(
                            input.getType()));
                } catch (ArgumentException e) {
                    return false;
                }
            }
        }

        return false;
    }
}
