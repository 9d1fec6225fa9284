/*
 * Represents a Lab colour of kind 2 in a 20-byte block, keeping lightness and the two opposing
 * axes as 16-bit integers in hundredths. The byte constructor reads the version at offset 2 and
 * parses the rest only for version 7. Any other version keeps the raw bytes and marks the instance
 * unsupported, so the Lab getters and setters throw through ensureSupported and writeTo hands off
 * to the base class. toColor and fromColor each go through ColorConverter in two steps and scale
 * by 100 between the stored integers and the converter's doubles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

public class LabColor extends ColorBase {
    /**
     * Lab components in hundredths: lightness 0..10000 and both axes -12800..12700, as the setters
     * require. extra is read from offset 10 and written back unchanged; no method here alters it.
     */
    private short lightness;
    private short greenRed;
    private short blueYellow;
    private short extra;
    /**
     * False when the block's version is not 7. It gates every Lab getter and setter and selects
     * which writeTo path runs.
     */
    private boolean versionSupported;

    /**
     * A new instance is version 7 and supported, so its Lab fields can be set and written
     * directly.
     */
    public LabColor() {
        this.setData(new byte[20]);
        this.version = 7;
        this.versionSupported = true;
    }

    public LabColor(byte[] data) {
        if (data.length != 20) {
            throw new ArgumentException2(StringUtils.concat(new Object[]{"Invalid ", TypeNameProvider.getTypeName(this), " data length"}));
        }

        // Set to false first, so the early return for another version leaves the instance
        // unsupported.
        this.versionSupported = false;

        this.setData(data);
        this.version = ByteConverter.readInt16(this.getData(), 2);
        // Only version 7 data is parsed; other versions keep the raw bytes.
        if (this.version != 7) {
            this.setData(data);
            return;
        }

        this.lightness = ByteConverter.readInt16(this.getData(), 4);
        this.greenRed = ByteConverter.readInt16(this.getData(), 6);
        this.blueYellow = ByteConverter.readInt16(this.getData(), 8);
        this.extra = ByteConverter.readInt16(this.getData(), 10);

        // Flags occupy offsets 12-15, and the extended marker is read as a 32-bit value at 16,
        // while writeTo emits only one byte for it before aligning.
        this.setFlags(ByteConverter.readInt32(this.getData(), 12));
        this.setExtended(Converter.toBoolean(Integer.valueOf(ByteConverter.readInt32(this.getData(), 16))));

        this.versionSupported = true;
    }

    private short version;

    public final short getVersion() {
        return version;
    }

    public final short getLightness() {
        this.ensureSupported();
        return lightness;
    }

    public final void setLightness(short value) {
        this.ensureSupported();
        // The range is in hundredths: 10000 stands for lightness 100.00, and -1 or 10001 throw
        // ArgumentException2.
        if (value >= 0 && value <= 10000) {
            lightness = value;
        } else {
            throw new ArgumentException2("L Color must be in range from 0 to 10000");
        }
    }

    public final short getGreenRed() {
        this.ensureSupported();
        return greenRed;
    }

    public final void setGreenRed(short value) {
        this.ensureSupported();
        // -12800..12700 becomes -128.00..127.00 after toColor divides by 100.
        if (value >= -12800 && value <= 12700) {
            greenRed = value;
        } else {
            throw new ArgumentException2("A Color must be in range -12800 >= a <= 12700");
        }
    }

    public final short getBlueYellow() {
        this.ensureSupported();
        return blueYellow;
    }

    public final void setBlueYellow(short value) {
        this.ensureSupported();
        if (value >= -12800 && value <= 12700) {
            blueYellow = value;
        } else {
            throw new ArgumentException2("B Color must be in range -12800 >= b <= 12700");
        }
    }

    @Override
    public short getKind() {
        return 2;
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
     * Divides each stored value by 100, so lightness 5324 becomes 53.24. These values are
     * converted to three intermediate doubles, and those are converted again to bytes masked to
     * 0..255. The getters throw if the version is unsupported.
     */
    @Override
    public Color2 toColor() {
        double x = 0;
        double y = 0;
        double z = 0;
        double[] refX = {0};
        double[] refY = {0};
        double[] refZ = {0};
        ColorConverter.convert(getLightness() / 100.0, getGreenRed() / 100.0, getBlueYellow() / 100.0, refX, refY, refZ, 0);

        x = refX[0];
        y = refY[0];
        z = refZ[0];

        int r = 0;
        int g = 0;
        int b = 0;
        byte[] rr = {0};
        byte[] gg = {0};
        byte[] bb = {0};
        ColorConverter.convert(x, y, z, rr, gg, bb, 0);

        r = rr[0] & 0xFF;
        g = gg[0] & 0xFF;
        b = bb[0] & 0xFF;

        return Color2.fromArgb(r, g, b);
    }

    /**
     * Reverses toColor: RGB goes to intermediate doubles, then through toLab, and each result is
     * multiplied by 100 and rounded to a short, so L 53.24 gives 5324. The fields are assigned
     * directly, skipping ensureSupported and the setters' range checks.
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

        double l = 0;
        double a = 0;
        double labB = 0;
        double[] resL = {0};
        double[] resA = {0};
        double[] resB = {0};
        ColorConverter.toLab(r, g, b, resL, resA, resB, 0);

        l = resL[0];
        a = resA[0];
        labB = resB[0];

        this.lightness = TypeHelper.toShort(MathUtils.round(l * 100.0));
        this.greenRed = TypeHelper.toShort(MathUtils.round(a * 100.0));
        this.blueYellow = TypeHelper.toShort(MathUtils.round(labB * 100.0));
    }

    /**
     * An unsupported version goes to the base class, so the body is not rebuilt from fields that
     * were never parsed.
     */
    @Override
    public void writeTo(DataWriter stream, int flags) {
        if (!this.versionSupported) {
            super.writeTo(stream, flags);
            return;
        }

        this.writeEntry(stream);

        // Measured after the entry header, so alignment covers only the body: kind, version, four
        // shorts, flags and the extended byte.
        long startPosition = stream.getPosition();

        stream.write(ByteConverter.toBytes(getKind()));
        stream.write(ByteConverter.toBytes(this.version));

        stream.write(ByteConverter.toBytes(this.lightness));
        stream.write(ByteConverter.toBytes(this.greenRed));
        stream.write(ByteConverter.toBytes(this.blueYellow));
        stream.write(ByteConverter.toBytes(this.extra));

        stream.write(ByteConverter.toBytes(getFlags()));

        stream.write(new byte[]{Converter.toByte(isExtended())});

        BlockAligner.align(stream, startPosition);
    }

    /**
     * Throws NotImplementedException for any instance built from a block whose version is not 7.
     */
    private void ensureSupported() {
        if (!this.versionSupported) {
            throw new NotImplementedException("Read or write of property not supported for this color space or resource version");
        }
    }
}
