/*
 * A leaf node with a point position and a fixed name. accept only calls the visitor's named-item
 * callback, and a name that starts with an underscore counts as hidden.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class NamedItem extends Node {
    private FloatPoint position = FloatPoint.ORIGIN.copy();
    private final String name;

    public NamedItem(FloatPoint position, String name) {
        // The constructor and setPosition write into the node's own point through copyTo, while
        // getPosition returns that internal point.
        position.copyTo(this.position);
        this.name = name;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitNamedItem(this);
    }

    public FloatPoint getPosition() {
        return position;
    }

    public void setPosition(FloatPoint value) {
        value.copyTo(position);
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return StringHelper.startsWith(name, "_");
    }
}
