/*
 * Mutable holder pairing a stream offset with two CmapInfo values; the constructor sets all three
 * through the setters, which can replace them later.
 */
package com.belvovio.signature.internal.font2;

public class LookupRecord {

    /**
     * A long offset, so positions beyond the int range are kept whole.
     */
    private long offset;

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    private CmapInfo first;

    public final CmapInfo getFirst() {
        return first;
    }

    public final void setFirst(CmapInfo value) {
        first = value;
    }

    private CmapInfo second;

    public final CmapInfo getSecond() {
        return second;
    }

    public final void setSecond(CmapInfo value) {
        second = value;
    }

    public LookupRecord(long streamOffset, CmapInfo first, CmapInfo second)
{
	setOffset(streamOffset);
	setFirst(first);
	setSecond(second);
	}
}
