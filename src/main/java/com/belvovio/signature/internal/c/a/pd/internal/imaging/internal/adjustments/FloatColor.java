/*
 * Represents a colour of kind 3 whose three channels are single-precision floats, stored in a
 * 20-byte block. The byte constructor reads the channels at offsets 2, 6 and 10, the flags at 14
 * and the extended marker from the 16-bit value at 18. writeTo emits the kind, the channels, the
 * flags and one extended byte, then pads through BlockAligner from the position it recorded.
 * toColor and fromColor convert between the channels and an 8-bit RGB Color2 through two
 * ColorConverter overloads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

public class FloatColor extends ColorBase {
    public FloatColor() {
        this.setData(new byte[20]);
    }

    /**
     * Throws ArgumentException2 naming the runtime type when the array is not exactly 20 bytes.
     * Offsets 0-1 are not read here; writeTo puts the kind there.
     */
    public FloatColor(byte[] data) {
        if (data.length != 20) {
            throw new ArgumentException2(StringUtils.concat(new Object[]{"Invalid ", TypeNameProvider.getTypeName(this), " data length"}));
        }

        this.setData(data);
        this.channel1 = ByteConverter.readFloat(data, 2);
        this.channel2 = ByteConverter.readFloat(data, 6);
        this.channel3 = ByteConverter.readFloat(data, 10);

        this.setFlags(ByteConverter.readInt32(data, 14));
        // The extended marker is read from the two bytes at offset 18, while writeTo stores it as
        // a single byte and leaves the remainder to alignment.
        this.setExtended(Converter.toBoolean(Short.valueOf(ByteConverter.readInt16(this.getData(), 18))));
    }

    private float channel1;
    private float channel2;
    private float channel3;

    private short version;

    public final short getVersion() {
        return version;
    }

    public final float getChannel1() {
        return channel1;
    }

    public final void setChannel1(float value) {
        channel1 = value;
    }

    public final float getChannel2() {
        return channel2;
    }

    public final void setChannel2(float value) {
        channel2 = value;
    }

    public final float getChannel3() {
        return channel3;
    }

    public final void setChannel3(float value) {
        channel3 = value;
    }

    @Override
    public short getKind() {
        return 3;
    }

    @Override
    public final void setComponent(short value) {
        throw new NotImplementedException();
    }

    @Override
    public int getId() {
        return 1885890156;
    }

    @Override
    public int getPayloadSize() {
        return 4;
    }

    @Override
    public int getLength() {
        return 20;
    }

    /**
     * Single-element arrays act as out parameters for ColorConverter. Each returned signed byte is
     * masked with 0xFF, so a stored -1 becomes 255 before the Color2 is built.
     */
    @Override
    public Color2 toColor() {
        int r = 0;
        int g = 0;
        int b = 0;
        byte[] rr = {0};
        byte[] gg = {0};
        byte[] bb = {0};
        ColorConverter.convert(this.channel1, this.channel2, this.channel3, rr, gg, bb, 0);

        r = rr[0] & 0xFF;
        g = gg[0] & 0xFF;
        b = bb[0] & 0xFF;

        return Color2.fromArgb(r, g, b);
    }

    /**
     * Sends the colour's 0..255 components through the double-output ColorConverter overload and
     * narrows each result to a float. Flags and the extended marker keep their current values.
     */
    @Override
    public void fromColor(Color2 color) {
        double r = 0;
        double g = 0;
        double b = 0;
        double[] refX = {0};
        double[] refY = {0};
        double[] refZ = {0};
        ColorConverter.convert(color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF, refX, refY, refZ, 0);

        r = refX[0];
        g = refY[0];
        b = refZ[0];

        this.channel1 = Converter.toFloat(Double.valueOf(r));
        this.channel2 = Converter.toFloat(Double.valueOf(g));
        this.channel3 = Converter.toFloat(Double.valueOf(b));
    }

    @Override
    public void writeTo(DataWriter stream, int flags) {
        this.writeEntry(stream);

        // Captured after the entry header, so BlockAligner pads only the body written below.
        long startPosition = stream.getPosition();

        stream.write(ByteConverter.toBytes(getKind()));

        stream.write(ByteConverter.toBytes(this.channel1));
        stream.write(ByteConverter.toBytes(this.channel2));
        stream.write(ByteConverter.toBytes(this.channel3));

        stream.write(ByteConverter.toBytes(getFlags()));

        stream.write(new byte[]{Converter.toByte(isExtended())});

        BlockAligner.align(stream, startPosition);
    }
}
