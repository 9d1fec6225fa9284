package com.belvovio.signature.internal.c.a.pd.internal.filters5;

import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

/**
 * Filter that tests the context's type indexes against the provided types,
 * moving on to the next entry only while the current one is 23.
 */
public class NodeTypeFilter extends Predicate2<MarkdownSaveContext> {
    private final int[] types;
    
    /**
     * Creates a NodeTypeFilter with the given types.
     *
     * @param types Any number of int type values
     */
    public NodeTypeFilter(int... types) {
        this.types = types;
    }
    
    @Override
    public boolean test(MarkdownSaveContext context) {
        int[] indexes = context.copyIndexes();

        // Matching starts at entry 0 and moves on only past entries equal to 23. With types {5},
        // {23, 23, 5} is true and {7, 5} is false. An empty indexes array throws.
        for (int i = 0;;) {
            for (int t : types) {
                if (indexes[i] == t) {
                    return true;
                }
            }
            if (indexes[i] != 23) {
                return false;
            }
            // Stops at the last entry instead of reading past the array.
            if (i < indexes.length - 1) {
                i++;
                continue;
            }
            return false;
        }
    }
}
