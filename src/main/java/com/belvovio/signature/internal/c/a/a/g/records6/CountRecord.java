/*
 * Record carrying a single int count, stored and returned as is with no range check.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class CountRecord extends MetaObject2 {
    private int count;

    public CountRecord() {
        super();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }
}
