/*
 * Base for record lists: subclasses append MetafileRecord objects to a shared ArrayList and expose
 * it for iteration.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseNodeList {
    protected List<MetafileRecord> nodes = new ArrayList<MetafileRecord>();

    public void addNode(MetafileRecord abstractRecord) {
        nodes.add(abstractRecord);
    }

    /**
     * Returns the backing list itself, so changes made through it alter nodes.
     */
    public Collection<MetafileRecord> getNodes() {
        return nodes;
    }
}
