/*
 * Joins two DOM node filters into one whose mask is the union of theirs. Each node is judged by
 * every filter whose mask covers its type; a filter that does not cover it counts as 1 without
 * being called. The two verdicts are merged, with 2 taking precedence over 3 and 3 over 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.load.DomNodeFilter;

/**
 * Composite filter that combines two filters
 */
public class CompositeNodeFilter implements DomNodeFilter {
    private final DomNodeFilter first;
    private final DomNodeFilter second;

    public CompositeNodeFilter(DomNodeFilter first, DomNodeFilter second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Combine two filters, handling null cases
     */
    public static DomNodeFilter combine(DomNodeFilter filter1, DomNodeFilter filter2) {
        // A null side is dropped rather than wrapped, so combine(null, null) returns null; only
        // combine skips null arguments.
        if (filter1 == null) return filter2;
        if (filter2 == null) return filter1;
        return new CompositeNodeFilter(filter1, filter2);
    }

    @Override
    public short acceptNode(Node n) {
        long nodeType = NodeFilter.getFilterNodeType(n);
        
        short result1 = (first.getNodeTypeMask() & nodeType) == 0 
            ? (short) 1 
            : first.acceptNode(n);
            
        short result2 = (second.getNodeTypeMask() & nodeType) == 0 
            ? (short) 1 
            : second.acceptNode(n);

        // 2 wins over 3, and 3 wins over 1
        if (result1 == 2 || result2 == 2) {
            return 2;
        }
        if (result1 == 3 || result2 == 3) {
            return 3;
        }
        // Reached when neither verdict is 2 or 3, for example when first gives 1 and second's mask
        // misses the node; first 3 with second 2 returns 2 above.
        return 1;
    }

    @Override
    public long getNodeTypeMask() {
        return first.getNodeTypeMask() | second.getNodeTypeMask();
    }
}
