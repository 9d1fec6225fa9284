/*
 * Reads a signature-type tag. The first 32-bit value is converted by TypeUtils.convert into the
 * type signature, checkSignature rejects any code other than the one IccMath names SignatureType,
 * the reserved word is skipped, and the next four bytes are kept as raw data.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.icc.ProfileReader2;

class SignatureTag extends TagType
{
    private byte[] data;


    @Override
    public void read(final ProfileReader2 reader) {
        final int sig = TypeUtils.convert(reader.readUInt32(), 10);
        this.typeSignature = sig;
        this.checkSignature();
        this.reserved = reader.readUInt32();

        this.data = reader.readBytes(4);
    }

    @Override
    protected void checkSignature()
    {
        if (this.typeSignature != 1936287520)
        {
            throw new InvalidTagException();
        }
    }
}
