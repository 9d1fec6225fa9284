/*
 * Pairs an integer tag with an arbitrary value, both set once at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.cms;

public final class TaggedValue {
    private int tag;
    private Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
