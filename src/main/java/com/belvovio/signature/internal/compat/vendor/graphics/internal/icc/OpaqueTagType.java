/*
 * Parses a tag by checking its signature, storing the reserved word and then copying the next four
 * bytes into data; the bytes are kept without interpretation and nothing here reads them back.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;

class OpaqueTagType extends TagType {
    private byte[] data;

    OpaqueTagType() {
    }

    @Override
    public void read(IccBinaryReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        this.reserved = reader.readUInt32();
        this.data = reader.readBytes(4);
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1936287520) {
            throw new CorruptDataException();
        }
    }
}
