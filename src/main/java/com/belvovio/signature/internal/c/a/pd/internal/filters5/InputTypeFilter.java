package com.belvovio.signature.internal.c.a.pd.internal.filters5;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Filter that tests whether the node is an InputElement with the given type.
 */
public class InputTypeFilter extends Predicate2<MarkdownSaveContext> {
    private final String[] types;
    
    /**
     * Creates an InputTypeFilter with the given types.
     *
     * @param types Any number of string values of input types
     */
    public InputTypeFilter(String... types) {
        this.types = types;
    }
    
    @Override
    public boolean test(MarkdownSaveContext context) {
        // The cast throws ClassCastException unless the node is an HTMLInputElement, so callers
        // must only pass such contexts.
        String type = ((HTMLInputElement) context.getNode()).getType();

        // An empty types list never matches.
        for (String typeValue : types) {
            if (StringHelper.equal(typeValue, type)) {
                return true;
            }
        }

        return false;
    }
}
