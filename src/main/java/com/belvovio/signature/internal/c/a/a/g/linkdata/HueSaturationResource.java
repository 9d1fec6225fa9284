/*
 * Holds a fixed 100-byte hue/saturation record made of a version, a colorize flag, two sets of
 * hue, saturation and lightness values, and six hue ranges. An instance is built either with
 * defaults or by parsing exactly 100 bytes. writeContent emits the fields in the same order that
 * the byte constructor reads them, then pads the body to a four-byte boundary. The three getters
 * return the colorize set or the plain set depending on the flag.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class HueSaturationResource extends DataRecord
{
    private short version;
    private boolean colorize;
    private short hue;
    private short colorizeHue;
    private short colorizeSaturation;
    private short colorizeLightness;
    private short saturation;
    private short lightness;
    private HueRange[] ranges;

    public HueSaturationResource() {
        // Stores a zeroed 100-byte buffer through setBytes; the byte-array constructor below does
        // not take this step.
        this.setBytes(new byte[100]);
        this.version = 2;
        this.colorize = false;
        // Six default ranges, each spanning 90 degrees in 30-degree steps and each shifted by 60
        // from the one before. The first range wraps past 360, running 315, 345, 15, 45.
        this.ranges = new HueRange[] { new HueRange() {
                {
                    this.setStartHue((short)315);
                    this.setMidHueOne((short)345);
                    this.setMidHueTwo((short)15);
                    this.setEndHue((short)45);
                }
            }, new HueRange() {
                {
                    this.setStartHue((short)15);
                    this.setMidHueOne((short)45);
                    this.setMidHueTwo((short)75);
                    this.setEndHue((short)105);
                }
            }, new HueRange() {
                {
                    this.setStartHue((short)75);
                    this.setMidHueOne((short)105);
                    this.setMidHueTwo((short)135);
                    this.setEndHue((short)165);
                }
            }, new HueRange() {
                {
                    this.setStartHue((short)135);
                    this.setMidHueOne((short)165);
                    this.setMidHueTwo((short)195);
                    this.setEndHue((short)225);
                }
            }, new HueRange() {
                {
                    this.setStartHue((short)195);
                    this.setMidHueOne((short)225);
                    this.setMidHueTwo((short)255);
                    this.setEndHue((short)285);
                }
            }, new HueRange() {
                {
                    this.setStartHue((short)255);
                    this.setMidHueOne((short)285);
                    this.setMidHueTwo((short)315);
                    this.setEndHue((short)345);
                }
            } };
    }

    public HueSaturationResource(final byte[] data) {
        // Any length other than 100 is rejected, so all the fixed offsets read below stay inside
        // the array.
        if (data.length != 100) {
            throw new CodecException("Invalid Hue2 Resource data");
        }
        this.version = ByteConverter.readShort(data, 0);
        // The flag is read as a whole short and converted by shortToBoolean.
        this.colorize = ValueConverter.shortToBoolean(ByteConverter.readShort(data, 2));
        this.colorizeHue = ByteConverter.readShort(data, 4);
        this.colorizeSaturation = ByteConverter.readShort(data, 6);
        this.colorizeLightness = ByteConverter.readShort(data, 8);
        this.hue = ByteConverter.readShort(data, 10);
        this.saturation = ByteConverter.readShort(data, 12);
        this.lightness = ByteConverter.readShort(data, 14);
        this.ranges = new HueRange[6];
        // Six ranges of 14 bytes each start at offset 16 and fill bytes 16 to 99. For example,
        // range 5 starts at 16 + 5 * 14 = 86 and ends at byte 99.
        for (int i = 0; i < this.ranges.length; ++i) {
            final byte[] rangeBytes = new byte[14];
            System.arraycopy(data, 16 + i * rangeBytes.length, rangeBytes, 0, rangeBytes.length);
            this.ranges[i] = new HueRange(rangeBytes);
        }
    }

    public final boolean isColorize() {
        return this.colorize;
    }

    public final short getHue() {
        // With colorize set this returns the colorize hue, otherwise the plain hue; saturation and
        // lightness make the same choice.
        return this.colorize ? this.colorizeHue : this.hue;
    }

    public final short getSaturation() {
        return this.colorize ? this.colorizeSaturation : this.saturation;
    }

    public final short getLightness() {
        return this.colorize ? this.colorizeLightness : this.lightness;
    }

    public final HueRange[] getRanges() {
        return this.ranges;
    }

    @Override
    public int getId() {
        return 1752524082;
    }

    @Override
    public int getLength() {
        // 100 is already a multiple of four, so alignUp returns it unchanged.
        return PaddingUtil.alignUp(100);
    }

    @Override
    public void writeContent(final StreamSlice streamSlice, final int n) {
        this.writeDefault(streamSlice);
        // The position just after the default header is the start that padTo measures from for the
        // final alignment.
        final long position = streamSlice.getPosition();
        streamSlice.write(ByteConverter.shortToBytes(this.version));
        final short booleanToInt16 = ValueConverter.booleanToInt16(this.colorize);
        // The flag goes out as two explicit bytes, the low byte of booleanToInt16 followed by
        // zero, rather than through shortToBytes like the other fields.
        streamSlice.write(new byte[] { (byte)booleanToInt16, 0 });
        streamSlice.write(ByteConverter.shortToBytes(this.colorizeHue));
        streamSlice.write(ByteConverter.shortToBytes(this.colorizeSaturation));
        streamSlice.write(ByteConverter.shortToBytes(this.colorizeLightness));
        streamSlice.write(ByteConverter.shortToBytes(this.hue));
        streamSlice.write(ByteConverter.shortToBytes(this.saturation));
        streamSlice.write(ByteConverter.shortToBytes(this.lightness));
        final HueRange[] ranges = this.getRanges();
        // Ranges are written in array order, which matches the order the byte constructor reads
        // them.
        for (int length = ranges.length, i = 0; i < length; ++i) {
            ranges[i].writeTo(streamSlice);
        }
        // Zero bytes are added only if the body written since position is not a multiple of four.
        PaddingUtil.padTo(streamSlice, position);
    }
}
