/*
 * Predicate that accepts an element when the id that ElementContext reports for it is one of the
 * ids given at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.predicates;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ElementIdFilter extends AbstractFilter {
    private List<Integer> ids;

    public ElementIdFilter(int... ids) {
        // The varargs ints are wrapped and copied into a list; duplicates do no harm, since only
        // membership is checked.
        this.ids = new List<Integer>(SystemArray.toEnumerable(SystemArray.wrap(ids)));
    }

    @Override
    public boolean test(Element2 jde) {
        ElementContext ctx = ElementContext.of(jde);
        return this.ids.containsItem(ctx.getId());
    }
}
