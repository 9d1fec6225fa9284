/*
 * Holds a 20-byte color record whose three components are 32-bit floats, read at offsets 2, 6 and
 * 10, with opacity at 14 and the enabled flag as a short at 18. Unlike the fixed-point Lab record
 * there is no version check, so every 20-byte input is decoded and written back field by field.
 * createColor turns the stored floats into an RGB color.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.engine.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;

public class FloatLabColorSpace extends OpacityEffect {
	private float lightness;
	private float chromaA;
	private float chromaB;

    /**
     * Leaves all three components at 0.0 over 20 zero bytes.
     */
    public FloatLabColorSpace() {
        this.setBytes(new byte[20]);
    }

    public FloatLabColorSpace(byte[] bytes) {
        // Only a 20-byte array is accepted.
        if (bytes.length != 20) {
            throw new CodecException(StringUtils.concat(new Object[] { "Invalid ", ObjectUtil.typeName(this), " data length" }));
        }
        this.setBytes(bytes);
        this.lightness = ByteConverter.readFloat(bytes, 2);
        this.chromaA = ByteConverter.readFloat(bytes, 6);
        this.chromaB = ByteConverter.readFloat(bytes, 10);
        this.setOpacity(ByteConverter.readInt(bytes, 14));
        // The enabled flag is read from the last two bytes, while writeContent emits a single byte
        // for it and then calls padTo.
        this.setEnabled(ValueConverter.toBoolean(Short.valueOf(ByteConverter.readShort(this.getBytes(), 18))));
    }

    public short getSpaceType() {
        return 3;
    }

    @Override
    public int getId() {
        return 1885890156;
    }

    @Override
    public int getLength() {
        return 20;
    }

    @Override
    public Color2 createColor() {
        final byte r = 0;
        final byte g = 0;
        final byte b = 0;
        final byte[] ri = { r };
        final byte[] gi = { g };
        final byte[] bi = { b };
        // The three floats go straight to the XYZ-to-RGB step, with no Lab conversion and no
        // scaling; the byte results are masked with 0xFF into 0..255.
        ColorConverter.xyzToRgbWithProfile(this.lightness, this.chromaA, this.chromaB, ri, gi, bi, 0);
        return Color2.fromRgb(ri[0] & 0xFF, gi[0] & 0xFF, bi[0] & 0xFF);
    }

    @Override
    public void writeContent(StreamSlice stream, int charset) {
        // Writes the header, then space type 3, the three floats, the opacity and one enabled
        // byte, which is 2 + 12 + 4 + 1 = 19 bytes; padTo is then given the position recorded
        // after the header.
        this.write(stream);
        long dataEnd = stream.getPosition();
        stream.write(ByteConverter.shortToBytes(this.getSpaceType()));
        stream.write(ByteConverter.floatToBytes(this.lightness));
        stream.write(ByteConverter.floatToBytes(this.chromaA));
        stream.write(ByteConverter.floatToBytes(this.chromaB));
        stream.write(ByteConverter.intToBytes(this.getOpacity()));
        stream.write(new byte[] { ValueConverter.booleanToByte(this.isEnabled()) });
        PaddingUtil.padTo(stream, dataEnd);
    }
}
