/*
 * Tree node with a kind code, a settable name, type info and a parent.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface INode {
    short getKind();

    String getName();

    void setName(String value);

    RenderNode getTypeInfo();

    INode getParent();
}
