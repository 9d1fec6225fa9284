/*
 * Header variant that reports version 2 and allows dimensions up to 300000 instead of 30000; copy
 * returns a PsbHeader, so the variant survives copying.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

public final class PsbHeader extends PsdHeader {
    public PsbHeader() {
    }

    public PsbHeader(PsbHeader header) {
        super(header);
    }

    @Override
    public short getVersion() {
        return 2;
    }

    @Override
    public int getMaxSize() {
        return 300000;
    }

    @Override
    public PsdHeader copy() {
        return new PsbHeader(this);
    }
}
