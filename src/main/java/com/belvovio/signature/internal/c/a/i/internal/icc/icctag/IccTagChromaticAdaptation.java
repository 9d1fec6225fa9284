/*
 * Reads a tag whose body is nine values taken with read32fArray into matrix, after a signature
 * word and a reserved word; any other signature raises IccInvalidProfileException.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc.icctag;

import com.belvovio.signature.internal.c.a.i.internal.icc.iccexception.IccInvalidProfileException;
import com.belvovio.signature.internal.c.a.i.internal.icc.profile.IccProfileReader;

public class IccTagChromaticAdaptation extends IccTag {
    private float[] matrix = new float[9];

    @Override
    public void read(IccProfileReader stream) {
        sig = com.belvovio.signature.internal.c.a.i.internal.fn.d.e(Long.valueOf(stream.read32()), 10);
        verifyTagSignature();
        reserved = stream.read32();
        // The field's initial nine-slot array is replaced by whatever the reader returns.
        matrix = stream.read32fArray(9);
    }

    @Override
    protected void verifyTagSignature() {
        if (sig != 1936077618) {
            throw new IccInvalidProfileException();
        }
    }
}
