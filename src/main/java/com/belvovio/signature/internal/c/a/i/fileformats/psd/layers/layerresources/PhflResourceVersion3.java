/*
 * Holds a fill resource made of hue, saturation and brightness floats, a density integer and a
 * preserve-luminosity flag, all taken from a fixed 20-byte buffer. The byte constructor decodes
 * the fields at set offsets. getColor turns the stored HSB triple into an RGB Color, and read
 * serialises the fields after a signed header.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.vendor.graphics.imaging.Color;
import com.belvovio.signature.internal.vendor.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.colors.ColorConverter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.blocks.BlockLengthHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.runtime.ConvertHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.runtime.ObjectHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.runtime.StringHelper;

public class PhflResourceVersion3 extends PhflResource {
    private float hue;
    private float saturation;
    private float brightness;

    /**
     * Only the zeroed buffer is set here, so hue, saturation and brightness stay 0, and density
     * and the flag stay as the base class holds them.
     */
    public PhflResourceVersion3() {
        setData(new byte[20]);
    }

    public PhflResourceVersion3(byte[] data) {
        // Exactly 20 bytes are required: the three floats sit at offsets 2, 6 and 10, the int32
        // density at 14 and the int16 flag at 18.
        if (data.length != 20)
            throw new PsdImageArgumentException(StringHelper.concat(new Object[] { "Invalid ", ObjectHelper.getTypeName(this), " data length" }));
        setData(data);
        this.hue = ByteConverter.toFloat(data, 2);
        this.saturation = ByteConverter.toFloat(data, 6);
        this.brightness = ByteConverter.toFloat(data, 10);
        setDensity(ByteConverter.toInt32(data, 14));
        setPreserveLuminosity(ConvertHelper.toBoolean(Short.valueOf(ByteConverter.toInt16(getData(), 18))));
    }

    public short getVersion() {
        return (short)3;
    }

    @Override
    public int getKey() {
        return 1885890156;
    }

    @Override
    public int getLength() {
        // Evaluates to 20: 7+1+1 is 9, shifting left once gives 18, and adding 2 gives 20, which
        // matches the buffer size the constructor demands.
        return ((7 + 1 + 1) << 1) + 2;
    }

    @Override
    public Color getColor() {
        int r = 0;
        int g = 0;
        int b = 0;
        // Each channel is passed as a one-element byte array so that hsbToRgb can store its result
        // in element 0. The last argument below evaluates to 0.
        byte[] red = new byte[] { (byte)r };
        byte[] green = new byte[] { (byte)g };
        byte[] blue = new byte[] { (byte)b };
        ColorConverter.hsbToRgb(this.hue, this.saturation, this.brightness, red, green, blue, (6 - 6));
        // Masking with 0xff turns the signed byte back into the range 0 to 255, so a stored byte
        // of -1 gives 255.
        return Color.fromRgb(red[(9 - 9)] & 0xff, green[(9 - 9)] & 0xff, blue[(9 - 9)] & 0xff);
    }

    @Override
    public void read(StreamContainer psdLoader, int length) {
        writeSignedHeader(psdLoader);
        // The position is captured after the header and before the first field. It is handed to
        // writeBlockLength once every field has been written.
        long position = psdLoader.getPosition();
        psdLoader.write(ByteConverter.fromInt16(getVersion()));
        psdLoader.write(ByteConverter.fromFloat(this.hue));
        psdLoader.write(ByteConverter.fromFloat(this.saturation));
        psdLoader.write(ByteConverter.fromFloat(this.brightness));
        psdLoader.write(ByteConverter.fromInt32(getDensity()));
        psdLoader.write(new byte[] { ConvertHelper.toByte(Boolean.valueOf(isPreserveLuminosity())) });
        BlockLengthHelper.writeBlockLength(psdLoader, position);
    }
}
