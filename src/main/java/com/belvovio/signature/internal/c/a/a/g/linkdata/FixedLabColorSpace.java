/*
 * Holds a 20-byte Lab color record whose components are stored as shorts, decoding it only when
 * the version short at offset 2 equals 7. An initialized flag records whether decoding happened.
 * The component getters check that flag, createColor reads through those getters, and writeContent
 * encodes the fields itself only when the flag is set, handing other records to the superclass
 * writer.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.engine.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.imaging.core.model.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;

public class FixedLabColorSpace extends OpacityEffect {
	/**
	 * False only when the byte constructor met a version other than 7; it gates the getters and
	 * the field-by-field writer.
	 */
	private boolean initialized;
	private short version;
	private short lightness;
	private short chromaA;
	private short chromaB;
	private short reserved;

	/**
	 * Starts from 20 zero bytes with version 7 and marks itself initialized, so every component
	 * reads as zero and writeContent encodes the fields.
	 */
	public FixedLabColorSpace() {
        this.setBytes(new byte[20]);
        this.version = 7;
        this.initialized = true;
    }

    public FixedLabColorSpace(byte[] bytes) {
        // Any length other than exactly 20 bytes is rejected before anything is read.
        if (bytes.length != 20) {
            throw new CodecException(StringUtils.concat(new Object[] { "Invalid ", ObjectUtil.typeName(this), " data length" }));
        }
        this.initialized = false;
        this.setBytes(bytes);
        // The version is the short at offset 2; offset 0 is not read here, and writeContent fills
        // it from getSpaceType.
        this.version = ByteConverter.readShort(this.getBytes(), 2);
        // Only version 7 data is decoded; other versions keep the raw bytes.
        if (this.version != 7) {
            this.setBytes(bytes);
            return;
        }
        this.lightness = ByteConverter.readShort(this.getBytes(), 4);
        this.chromaA = ByteConverter.readShort(this.getBytes(), 6);
        this.chromaB = ByteConverter.readShort(this.getBytes(), 8);
        this.reserved = ByteConverter.readShort(this.getBytes(), 10);
        // Opacity is the 4-byte int at offset 12 and the enabled flag comes from the int at offset
        // 16, so these last eight bytes complete the 20-byte record.
        this.setOpacity(ByteConverter.readInt(this.getBytes(), 12));
        this.setEnabled(ValueConverter.toBoolean(Integer.valueOf(ByteConverter.readInt(this.getBytes(), 16))));
        this.initialized = true;
    }

    /**
     * Each component getter throws NotSupportedException2 through ensureReadable when the record
     * was not decoded.
     */
    public final short getLightness() {
        this.ensureReadable();
        return this.lightness;
    }

    public final short getChromaA() {
        this.ensureReadable();
        return this.chromaA;
    }

    public final short getChromaB() {
        this.ensureReadable();
        return this.chromaB;
    }

    public short getSpaceType() {
        return 2;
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
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        double[] xi = { 0.0 };
        double[] yi = { 0.0 };
        double[] zi = { 0.0 };
        // Stored shorts are hundredths, so lightness 5000, a -1200 and b 300 become 50.0, -12.0
        // and 3.0 before the Lab-to-XYZ conversion, whose results come back through one-element
        // arrays.
        ColorConverter.labToXyzWithProfile(this.getLightness() / 100.0, this.getChromaA() / 100.0, this.getChromaB() / 100.0, xi, yi, zi, 0);
        x = xi[0];
        y = yi[0];
        z = zi[0];
        final byte r = 0;
        final byte g = 0;
        final byte b = 0;
        final byte[] ri = { r };
        final byte[] gi = { g };
        final byte[] bi = { b };
        // The XYZ values are then converted to RGB through byte out-arrays; masking with 0xFF
        // turns the signed bytes into 0..255, so a returned byte of -1 becomes 255.
        ColorConverter.xyzToRgbWithProfile(x, y, z, ri, gi, bi, 0);
        return Color2.fromRgb(ri[0] & 0xFF, gi[0] & 0xFF, bi[0] & 0xFF);
    }

    @Override
    public void writeContent(StreamSlice stream, int charset) {
        // An undecoded record has no parsed fields, so it skips the field encoding below and goes
        // to the superclass writer.
        if (!this.initialized) {
            super.writeContent(stream, charset);
            return;
        }
        // The common header is written first, and the position after it is the reference handed to
        // padTo once the six shorts, the opacity int and the single enabled byte are written.
        this.write(stream);
        long dataEnd = stream.getPosition();
        stream.write(ByteConverter.shortToBytes(this.getSpaceType()));
        stream.write(ByteConverter.shortToBytes(this.version));
        stream.write(ByteConverter.shortToBytes(this.lightness));
        stream.write(ByteConverter.shortToBytes(this.chromaA));
        stream.write(ByteConverter.shortToBytes(this.chromaB));
        stream.write(ByteConverter.shortToBytes(this.reserved));
        stream.write(ByteConverter.intToBytes(this.getOpacity()));
        stream.write(new byte[] { ValueConverter.booleanToByte(this.isEnabled()) });
        PaddingUtil.padTo(stream, dataEnd);
    }

    private void ensureReadable() {
        if (!this.initialized) {
            throw new NotSupportedException2("Read or write of property not supported for this color space or resource version");
        }
    }
}
