/*
 * Reads a tag holding one XYZ triple: it checks the type signature, skips a reserved word and
 * stores the three values as fixed-point numbers divided by 65536.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.icc.ProfileReader2;
import com.belvovio.signature.internal.icc.XyzColor;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;

public class XyzTag2 extends LutTag {
    private XyzColor xyz = new XyzColor();

    @Override
    public void read(ProfileReader2 reader) {
        super.signature = TypeUtils.castToInt(reader.readUInt32(), 10);
        checkSignature();
        super.reserved = reader.readUInt32();

        // The cast to int reads the raw 32 bits as a signed value, so components can be negative:
        // a raw 98304 gives 1.5, while 0xFFFF0000 gives -1.0.
        xyz.x = ((int) reader.readUInt32()) / 65536f;
        xyz.y = ((int) reader.readUInt32()) / 65536f;
        xyz.z = ((int) reader.readUInt32()) / 65536f;
    }

    @Override
    protected void checkSignature() {
        // 'XYZ ' type signature
        if (super.signature != 1482250784) {
            throw new InvalidTagException();
        }
    }

    /**
     * Returns the held object itself, not a copy.
     */
    public XyzColor getXyz() {
        return xyz;
    }
}
