/*
 * Same reader as LutAToBType with its own signature check; clearing uniformChannels sizes the M
 * and B curve sets by output channels and the A set by input channels.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;

class LutBToAType extends LutAToBType {
    public LutBToAType() {
        this.uniformChannels = false;
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1832993312) {
            throw new CorruptDataException();
        }
    }
}
