/*
 * Accumulates integer values against layout nodes. Each add records the node's name and value as a
 * pair in a list created on first use, and adds the value to a running total.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.AbstractLayoutNode;

public class EntryCollector {
    private int total = 0;
    private List<NameValuePair> entries = null;

    /**
     * Adds an entry and accumulates its value.
     */
    public final void add(AbstractLayoutNode node, int value) {
        // The total is a plain int, so a sum past Integer.MAX_VALUE wraps to a negative number.
        this.total += value;
        if (this.entries == null) {
            this.entries = new List<NameValuePair>();
        }

        this.entries.addItem(new NameValuePair(node.getName(), value));
    }
}
