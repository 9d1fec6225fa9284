/*
 * Predicate that accepts an element when the id of its ElementContext type info is one of the ids
 * given at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.predicates;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ElementTypeFilter extends AbstractFilter {
    private List<Integer> ids;

    public ElementTypeFilter(int... ids) {
        this.ids = new List<Integer>(SystemArray.toEnumerable(SystemArray.wrap(ids)));
    }

    @Override
    public boolean test(Element2 jde) {
        ElementContext ctx = ElementContext.of(jde);
        // This matches on the type's id, not on the element's own id as ElementIdFilter does.
        return this.ids.containsItem(ctx.getTypeInfo().getId());
    }
}
