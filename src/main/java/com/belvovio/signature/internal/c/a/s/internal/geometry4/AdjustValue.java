/*
 * Turns a name and value pair into an InsertionMode through one callback method.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface AdjustValue {
    InsertionMode adjust(String name, String value);
}
