/*
 * Abstract base for every node in the diagram tree; each node gets an empty name, a parent link
 * that is unset until setParent is called, and an ObjectSequence built around the node itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class DiagramNode {
    private String name;
    private DiagramNode parent;
    private ObjectSequence events;

    protected DiagramNode() {
        this.name = StringHelper.empty;
        this.events = new ObjectSequence(this);
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final DiagramNode getParent() {
        return parent;
    }

    public final void setParent(DiagramNode value) {
        parent = value;
    }
}
