/*
 * Reads a tag of nine fixed-point values. After the type signature check and the reserved word,
 * readFixed16Array(9) replaces the zero-filled default matrix.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.icc.ProfileReader2;

public class XyzTag extends TagType
{
    private float[] matrix;

    public XyzTag()
    {
        // Nine zeros until read replaces the whole array. The field is private and is assigned
        // only here and in read.
        this.matrix = new float[9];
    }

    @Override
    public void read(final ProfileReader2 reader)
    {
        this.typeSignature = TypeUtils.convert(reader.readUInt32(), 10);
        this.checkSignature();
        this.reserved = reader.readUInt32();

        this.matrix = reader.readFixed16Array(9);
    }

    @Override
    protected void checkSignature()
    {
        if (this.typeSignature != 1936077618)
        {
            throw new InvalidTagException();
        }
    }
}
