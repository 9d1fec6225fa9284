/*
 * Builds a truecolor bKGD chunk body from value, which is read as a packed 0xRRGGBB int.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;

public class ColorValueChunk extends IntPngChunk {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected byte[] getBody() {
        int type = 0x624B4744; //bKGD
        int colorValue = getValue();
        int red = TypeUtils.toInt(colorValue >> 16 & 0xFF, 9);
        int green = TypeUtils.toInt(colorValue >> 8 & 0xFF, 9);
        int blue = TypeUtils.toInt(colorValue & 0xFF, 9);

        // Ten bytes: four for the type tag, then two per channel. Only the low bytes (5, 7 and 9)
        // are set, so 0x123456 yields the samples 0x0012, 0x0034 and 0x0056.
        byte[] body = new byte[10];
        ByteConverter.writeLong(type, body, 0);
        body[5] = TypeUtils.toByte(red, 8);
        body[7] = TypeUtils.toByte(green, 8);
        body[9] = TypeUtils.toByte(blue, 8);

        return body;
    }
}
