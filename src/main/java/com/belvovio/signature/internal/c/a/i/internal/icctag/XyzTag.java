/*
 * Reads an XYZ tag from a big-endian stream: checks the type signature, reads the reserved word
 * and decodes three signed 16.16 fixed-point numbers into the one XyzColor the tag holds.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.c.a.i.internal.icc.InvalidSignatureException;
import com.belvovio.signature.internal.icc2.BigEndianReader;
import com.belvovio.signature.internal.icc2.XyzColor;

public class XyzTag extends LutTag {
    private final XyzColor matrix4;

    public XyzTag() {
        matrix4 = new XyzColor();
    }

    @Override
    public void read(BigEndianReader reader) {
        // The signature is checked before any payload is read, so a wrong type stops with
        // InvalidSignatureException. The int cast makes each value signed: 0xFFFF0000 becomes
        // -65536, giving -1.0.
        signature = (int) reader.readUInt32();
        checkSignature();
        reserved = reader.readUInt32();
        matrix4.setX(((int) reader.readUInt32()) / 65536.0f);
        matrix4.setY(((int) reader.readUInt32()) / 65536.0f);
        matrix4.setZ(((int) reader.readUInt32()) / 65536.0f);
    }

    @Override
    protected void checkSignature() {
        if (signature != ((int) TagType.xyzType)) {
            throw new InvalidSignatureException();
        }
    }

    public XyzColor getMatrix2() {
        return matrix4;
    }
}
