/*
 * Combines NodeFilter2 instances in the order they were added. acceptAll passes only if every
 * filter accepts, and stops at the first refusal. processAll hands the same wrapper to each filter
 * in turn.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class CompositeFilter implements NodeFilter2 {

    @Override
    public final boolean acceptAll(ListLevelWrapper wrapper) {
        for (NodeFilter2 f : m_Filters) {
            NodeFilter2 filter;
            if (!(filter = f).acceptAll(wrapper)) {
                return false;
            }

        }

        // With no filters added, this returns true.
        return true;

    }

    @Override
    public final void processAll(ListLevelWrapper wrapper) {
        for (NodeFilter2 f : m_Filters) {
            NodeFilter2 filter;
            (filter = f).processAll(wrapper);
        }

    }

    final void addFilter(NodeFilter2 f) {
        ListUtil.add(m_Filters, f);
    }

    private ArrayList<NodeFilter2> m_Filters = new ArrayList<NodeFilter2>();
}
