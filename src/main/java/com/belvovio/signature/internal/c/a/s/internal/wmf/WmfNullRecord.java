package com.belvovio.signature.internal.c.a.s.internal.wmf;

/**
 * Record without data.
 */
public final class WmfNullRecord extends com.belvovio.signature.internal.c.a.s.internal.payloads.EmptyPayload {

    /**
     * Initializes a new instance of the WMFNullRecord class.
     */
    public WmfNullRecord() {
    }

    /**
     * Has no data, so it always reports a size of zero.
     */
    @Override
    public int getSize() {
        return 0;
    }
}
