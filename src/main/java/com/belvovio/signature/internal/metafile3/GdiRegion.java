/*
 * Region object with type code 11, carrying only its handle. selectObject accepts it without
 * changing any drawing state.
 */
package com.belvovio.signature.internal.metafile3;

class GdiRegion implements Sequence {

    private int handle;

    GdiRegion() {
    }

    @Override
    public int getLength3() {
        return 11;
    }

    @Override
    public int getOffset() {
        return handle;
    }

    @Override
    public void setLength(int index) {
        handle = index;
    }
}
