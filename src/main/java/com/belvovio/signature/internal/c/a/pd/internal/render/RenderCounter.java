package com.belvovio.signature.internal.c.a.pd.internal.render;

import com.belvovio.signature.internal.pd.internal.layout.fo.AbstractNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Class used to track the number of rendered formatting objects.
 * It also records an entry for each counted node.
 */
public class RenderCounter {
    private int count = 0;
    /**
     * Created lazily; getEntries returns null until the first add.
     */
    private GenericList<CountEntry> entries = null;
    /**
     * @return number of formatting objects counted so far.
     */
    public int getCount() {
        return count;
    }


    /**
     * @return the list of recorded entries, or null if nothing has been added.
     */
    public GenericList<CountEntry> getEntries() {
        return entries;
    }

    /**
     * Reset the object to its initial state.
     */
    public void reset() {
        count = 0;
        // The list is cleared rather than dropped, so after any add getEntries returns an empty
        // list, not null.
        if (entries != null) {
            entries.clear();
        }
    }

    /**
     * Record a number of rendered formatting objects for a node.
     * @param foNode a block pd
     * @param idx amount of rendered formatting objects
     */
    public void add(AbstractNode foNode, int idx) {
        // idx is added unchecked: negative values lower the count and large sums wrap around. The
        // count is updated before foNode is read, so a null node still changes it.
        this.count += idx;
        if (this.entries == null) {
            this.entries = new GenericList<CountEntry>();
        }
        this.entries.addItem(new CountEntry(foNode.getNodeName(), idx));
    }
}
