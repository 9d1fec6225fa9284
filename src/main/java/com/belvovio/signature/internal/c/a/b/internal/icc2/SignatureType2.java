/*
 * Reads a signature tag (signature, reserved word, then four raw bytes kept in signature).
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.tiff.exception.TagException;

class SignatureType2 extends TagData {

    private byte[] signature;

    @Override
    public void read(IccDataReader reader) {
        type = (int) reader.readUInt32();
        checkType();

        reserved = reader.readUInt32();
        // The four bytes are kept as raw bytes and are not combined into an int.
        signature = reader.readBytes(4);
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.signatureType) {
            throw new TagException();
        }
    }
}
