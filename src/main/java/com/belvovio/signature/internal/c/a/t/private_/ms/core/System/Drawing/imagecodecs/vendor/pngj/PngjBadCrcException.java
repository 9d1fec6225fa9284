package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.pngj;

/**
 * When reading a PNG, the CRC did not match
 */
public class PngjBadCrcException extends PngjInputException {
    private static final long serialVersionUID = 1L;

    /**
     * A PngjInputException, so handlers for general read problems also catch CRC mismatches.
     */
    public PngjBadCrcException(String message) {
        super(message);
    }
}
