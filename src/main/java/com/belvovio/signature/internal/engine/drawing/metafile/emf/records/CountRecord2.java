/*
 * Record on SimpleBase with a single caller-set count, starting at 0; setCount takes any int,
 * including negatives.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class CountRecord2 extends SimpleBase {
    private int count;

    public CountRecord2(Record source) {
        super(source);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }
}
