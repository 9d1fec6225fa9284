/*
 * Wraps the base BinaryWriter, handing the stream and encoding to its constructor and overriding
 * four write methods as final so subclasses such as DefaultBinaryWriter cannot change them. Each
 * override delegates unchanged to the base implementation.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class BinaryWriter extends com.belvovio.signature.internal.core.lib.base.render.io.BinaryWriter {
    public BinaryWriter(ColorSpace2 outputStream, AsciiEncoding encoding) {
        super(outputStream, encoding);
    }

    @Override
    public final void writeInt(int value) {
        super.writeInt(value);
    }

    @Override
    public final void writeFloat(float value) {
        super.writeFloat(value);
    }

    @Override
    public final void writeByte(byte value) {
        super.writeByte(value);
    }

    @Override
    public final void writeBytes(byte[] value, int offset, int length) {
        super.writeBytes(value, offset, length);
    }
}
