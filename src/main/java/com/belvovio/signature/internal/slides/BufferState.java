/*
 * Holds a byte buffer with offset, flags and limit, and counts changes in a version number.
 */
package com.belvovio.signature.internal.slides;

class BufferState extends AbstractElementWriter {
    private byte[] buffer;
    private int offset;
    private long version;
    private int flags;
    private int limit;

    public final void setBuffer(byte[] value) {
        buffer = value;
        incrementVersion();
    }

    public final void setOffset(int value) {
        offset = value;
        incrementVersion();
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int value) {
        limit = value;
    }

    /**
     * Only setBuffer and setOffset call this; changing flags or limit leaves getVersion unchanged.
     */
    private void incrementVersion() {
        version++;
    }

    final long getVersion() {
        return version;
    }
}
