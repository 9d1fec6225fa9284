/*
 * Record with one int key, stored and returned as is.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class IdRecord extends MetaObject2 {
    private int key;

    public IdRecord() {
        super();
    }

    public int getKey() {
        return key;
    }

    public void setKey(int value) {
        key = value;
    }
}
