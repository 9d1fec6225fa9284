/*
 * A string-keyed source of values that also iterates over strings. It offers index access through
 * count and get, and exposes the INode it belongs to.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

public interface Renderer extends IGenericEnumerable<String> {
    String getValue();

    void setValue(String value);

    String lookup(String input);

    CssCallback getCallback(String input);

    String getValue(String input);

    String find(String input);

    void set(String name, String currentValue, String newValue);

    /**
     * count and get(int) give positional access alongside the iterator from IGenericEnumerable.
     */
    int count();

    String get(int index);

    INode getNode();
}
