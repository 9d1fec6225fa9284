/*
 * Adds one readable and writable string value on top of INode.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface ExtensionBase extends INode {
    String getValue();

    void setValue(String value);
}
