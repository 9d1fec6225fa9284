/*
 * Joins two filters into one verdict where reject outranks skip and skip outranks accept. combine
 * builds one only when both filters are non-null and otherwise returns whichever is given, or
 * null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;

public class CompositeFilter extends NodeFilter {
    private NodeFilter left;
    private NodeFilter right;

    public CompositeFilter(NodeFilter left, NodeFilter right) {
        this.left = left;
        this.right = right;
    }

    public static NodeFilter combine(final NodeFilter filter1, final NodeFilter filter2) {
        if (filter1 != null && filter2 != null) {
            return new CompositeFilter(filter1, filter2);
        }
        return filter1 != null
                ? filter1
                : filter2;
    }

    @Override
    public short acceptNode(Node node) {
        // Both filters always run; for example, ACCEPT and SKIP give SKIP.
        short result1 = left.acceptNode(node);
        short result2 = right.acceptNode(node);
        if (result1 == FILTER_REJECT || result2 == FILTER_REJECT) {
            return FILTER_REJECT;
        }
        if (result1 == FILTER_SKIP || result2 == FILTER_SKIP) {
            return FILTER_SKIP;
        }
        return FILTER_ACCEPT;
    }
}
