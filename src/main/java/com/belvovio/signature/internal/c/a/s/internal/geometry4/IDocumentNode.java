/*
 * Extends INode with format settings, children, a long property lookup with a default, and an
 * offset setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface IDocumentNode extends INode {
    Settings getFormat();

    INodeList getChildren();

    long getLong(String propertyName, long defaultL);

    void setOffset(long offset);
}
