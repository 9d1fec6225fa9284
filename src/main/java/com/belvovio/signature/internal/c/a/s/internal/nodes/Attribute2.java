/*
 * Attribute node whose value can be read and set, with a display name and a flag saying whether it
 * was specified.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Attribute2 extends Node2 {
    String getValue();

    String getDisplayName();

    void setValue(String value);

    boolean isSpecified();
}
