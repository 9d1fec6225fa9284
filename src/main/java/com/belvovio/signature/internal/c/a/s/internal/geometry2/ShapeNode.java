/*
 * A node registers itself when built, through the group's applyCommand if a group is given, else
 * by adding itself to its owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public abstract class ShapeNode {
    private final ShapeCollection3 owner;
    private final ShapeCommandDelegate group;
    private ShapeNodeList children = new ShapeNodeList();

    protected ShapeNode(ShapeCollection3 owner, ShapeCommandDelegate group) {
        this.owner = owner;
        this.group = group;

        if (null != this.group)
            this.group.applyCommand(this);
        else
            this.owner.addShape(this);
    }
}
