/*
 * Base of the drawing tree: every node gets its runtime class, its own attribute map, a parent
 * link and a name, and each subclass decides how a visitor walks it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class Node2 {
    private final Class type;
    private AttributeMap attributes;
    private Node2 parent;
    private String name = StringHelper.Empty;

    protected Node2() {
        // Records the concrete subclass, not Node2.
        type = this.getClass();
        attributes = new AttributeMap(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public Node2 getParent() {
        return parent;
    }

    public void setParent(Node2 value) {
        parent = value;
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public Class getType() {
        return type;
    }

    public abstract void accept(NodeVisitor visitor);
}
