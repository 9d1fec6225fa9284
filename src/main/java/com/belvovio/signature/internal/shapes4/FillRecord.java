package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.charts.system.runtime.ByteConverter;

class FillRecord extends BiffRecord2
{
    FillRecord()
    {
        recordType = 0;
    }

    void writeRecord(MathType rgba, int gradientIndex, int alpha, int order)
    {
        // Layout of the 25 bytes: 0-3 rgb, 4-7 order, 8-9 theme index, 11 modifier flags, 13-16
        // fill type, 17-20 gradient index, 21-24 alpha. Bytes 10 and 12 stay zero.
        data = new byte[25];
        ThemeColorValue color = rgba.readValue(new ThemeColorValue(), 0x0F);

        // Write rgb
        System.arraycopy(ByteConverter.getBytes(color.rgb), 0, data, 0, 4);

        // Write order
        System.arraycopy(ByteConverter.getBytes(order), 0, data, 4, 4);

        // Write theme gradient index
        System.arraycopy(ByteConverter.getBytes(color.themeIndex), 0, data, 8, 2);

        // Flag bits added on top of the modifier: 0x08 brighten, 0x10 darken, 0x40 shade, and 0x20
        // when the color is not a tint.
        byte colorModifier = color.getModifier();
        // Set brighten
        if (color.isBrighten())
            colorModifier |= 0x08;
        // Set darken
        if (color.isDarken())
            colorModifier |= 0x10;
        // Set tint
        if (!color.isTint())
            colorModifier |= 0x20;
        // Set shade
        if (color.isShade())
            colorModifier |= 0x40;

        // Write color modifier
        data[11] = colorModifier;

        // Write complex fill type
        System.arraycopy(ByteConverter.getBytes(1), 0, data, 13, 4);

        // Write gradient index
        System.arraycopy(ByteConverter.getBytes(gradientIndex), 0, data, 17, 4);

        // Write alpha
        System.arraycopy(ByteConverter.getBytes(alpha), 0, data, 21, 4);
    }
}
