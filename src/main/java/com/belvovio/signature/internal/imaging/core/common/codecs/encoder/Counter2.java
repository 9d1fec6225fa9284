/*
 * Holds one mutable long count; the setter accepts any value, with no bounds check.
 */
package com.belvovio.signature.internal.imaging.core.common.codecs.encoder;

public class Counter2 {

    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
