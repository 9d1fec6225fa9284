package com.belvovio.signature.internal.html.services;

import com.belvovio.signature.internal.c.a.pd.internal.enumerators.ConcatenatedEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

/**
 * A collection of filters.
 */
public class FilterCollection {
    private GenericList<ElementFilter> filters = new GenericList<ElementFilter>();

    /**
     * Adds the given filter to the list.
     *
     * @param filter The filter to add.
     * @return The current object.
     */
    public FilterCollection addFilter(ElementFilter filter) {
        // Duplicates are kept, and returning this allows chained calls.
        filters.addItem(filter);
        return this;
    }

    /**
     * Gets all filters, which apply for the supplied element.
     *
     * @param element The element to filter.
     * @return The matching filters.
     */
    public GenericList2<ElementFilter> matchingFilters(final Element element) {
        // The element is captured by the predicate, which calls matches on each filter in the
        // order the filters were added.
        return new ConcatenatedEnumerable<ElementFilter>(
                filters,
                new ValueGetter<ElementFilter, Boolean>() {
                    @Override
                    public Boolean get(ElementFilter x) {
                        return x.matches(element);
                    }
                });
    }
}
