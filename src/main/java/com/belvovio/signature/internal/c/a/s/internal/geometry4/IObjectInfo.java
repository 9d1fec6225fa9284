/*
 * Node that also reports an object name, format settings and a fill node.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface IObjectInfo extends INode {
    String getObjectName();

    Settings getFormat();

    RenderNode getFill();
}
