/*
 * Holds a hue/saturation record with a fixed 100-byte body: a version short, a colorize flag, two
 * hue/saturation/lightness triples and six 14-byte hue ranges. The byte-array constructor parses
 * that body, and write emits it again in the same order after writeHeader, then pads it. The hue,
 * saturation and lightness accessors read and write the colorized triple when colorize is set and
 * the default triple otherwise. So setColorize must be called before any setter that is meant for
 * a particular triple.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class Hue2Resource extends EffectRecord {
    public static final int TYPE_KEY = 0x68756532;
    private short hueDefault;
    private short saturationDefault;
    private short lightnessDefault;
    private short hueColorized;
    private short saturationColorized;
    private short lightnessColorized;
    /**
     * Set to 2 by the default constructor or read from offset 0 of the body; write emits this
     * field, not its own version argument.
     */
    private final short version;
    private boolean colorize;
    /**
     * Always six entries: both constructors build six, and write emits every one of them.
     */
    private final HueRange[] ranges;

    public Hue2Resource() {
        setData(new byte[100]);
        this.version = 2;
        this.colorize = false;
        // Default ranges step by 60 degrees modulo 360: the first is 315, 345, 15, 45 and the next
        // adds 60 to each value, giving 15, 45, 75, 105.
        this.ranges = new HueRange[]{
                new HueRange((short) 315, (short) 345, (short) 15, (short) 45),
                new HueRange((short) 15, (short) 45, (short) 75, (short) 105),
                new HueRange((short) 75, (short) 105, (short) 135, (short) 165),
                new HueRange((short) 135, (short) 165, (short) 195, (short) 225),
                new HueRange((short) 195, (short) 225, (short) 255, (short) 285),
                new HueRange((short) 255, (short) 285, (short) 315, (short) 345)
        };
    }

    public Hue2Resource(byte[] data) {
        // The body must be exactly 100 bytes: eight shorts (version, flag and the two triples)
        // take 16 bytes, and six ranges of 14 bytes take 84.
        if (data.length != 100) {
            throw new com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException("Invalid Hue2 Resource data");
        }
        this.version = BitConverter2.readShort(data, 0);
        this.colorize = Convert2.toBoolean(BitConverter2.readShort(data, 2));
        this.hueColorized = BitConverter2.readShort(data, 4);
        this.saturationColorized = BitConverter2.readShort(data, 6);
        this.lightnessColorized = BitConverter2.readShort(data, 8);
        this.hueDefault = BitConverter2.readShort(data, 10);
        this.saturationDefault = BitConverter2.readShort(data, 12);
        this.lightnessDefault = BitConverter2.readShort(data, 14);
        HueRange[] ranges = new HueRange[6];
        this.ranges = ranges;
        for (int i = 0; i < ranges.length; ++i) {
            byte[] rangeData = new byte[14];
            // Range i starts at offset 16 + 14·i, so range 5 covers bytes 86 to 99, the last bytes
            // of the body.
            System.arraycopy(data, 16 + i * rangeData.length, rangeData, 0, rangeData.length);
            ranges[i] = new HueRange(rangeData);
        }
    }

    public final short getVersion() {
        return version;
    }

    public final boolean isColorize() {
        return colorize;
    }

    public final void setColorize(boolean colorize) {
        this.colorize = colorize;
    }

    /**
     * Which triple is returned depends on the colorize flag at the moment of the call.
     */
    public final short getHue() {
        return colorize ? hueColorized : hueDefault;
    }

    public final void setHue(short value) {
        if (colorize) {
            hueColorized = value;
        } else {
            hueDefault = value;
        }
    }

    public final short getSaturation() {
        return colorize ? saturationColorized : saturationDefault;
    }

    public final void setSaturation(short value) {
        if (colorize) {
            saturationColorized = value;
        } else {
            saturationDefault = value;
        }
    }

    public final short getLightness() {
        return colorize ? lightnessColorized : lightnessDefault;
    }

    public final void setLightness(short value) {
        if (colorize) {
            lightnessColorized = value;
        } else {
            lightnessDefault = value;
        }
    }

    /**
     * Returns the internal array itself, so changes made to its elements are what write will emit.
     */
    public final HueRange[] getRanges() {
        return ranges;
    }

    @Override
    public int getResourceId() {
        return TYPE_KEY;
    }

    @Override
    public int getSize() {
        // The body is a fixed 100 bytes whatever the field values are.
        return PsdAlignment.alignToFour(100);
    }

    @Override
    public int getKind() {
        return 0x5;
    }

    @Override
    public void write(StreamContainer stream, int version) {
        writeHeader(stream);
        // The position after the header is kept so writePadding can measure the body that was just
        // written.
        long before = stream.getPosition();
        stream.write(BitConverter2.shortToBytes(this.version));
        short res = Convert2.toInt16(colorize);
        // The colorize flag takes two bytes: the value byte from toInt16 followed by a zero byte.
        stream.write(new byte[]{(byte) res, 0x0});
        stream.write(BitConverter2.shortToBytes(hueColorized));
        stream.write(BitConverter2.shortToBytes(saturationColorized));
        stream.write(BitConverter2.shortToBytes(lightnessColorized));
        stream.write(BitConverter2.shortToBytes(hueDefault));
        stream.write(BitConverter2.shortToBytes(saturationDefault));
        stream.write(BitConverter2.shortToBytes(lightnessDefault));
        HueRange[] ranges = getRanges();
        for (HueRange range : ranges) {
            range.writeTo(stream);
        }
        PsdAlignment.writePadding(stream, before);
    }
}
