/*
 * Builds the PLTE chunk body from a PixelSource palette, writing each entry's red, green and blue
 * bytes in turn after the type tag.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;
import com.belvovio.signature.internal.codec.PixelSource;

public class PaletteChunk extends PngChunk {

    private PixelSource palette;

    public PaletteChunk(PixelSource palette) {
        this.palette = palette;
    }

    @Override
    protected byte[] getBody() {
        int type = 0x504c5445; //PLTE - Color palette
        // Three bytes per entry follow the four-byte tag, so 16 entries give 52 bytes.
        byte[] body = new byte[4 + this.palette.getEntryCount() * 3];
        ByteConverter.writeLong(type, body, 0);

        //write colors to palette

        int index = 4;

        for (int i = 0; i < this.palette.getEntryCount(); i++) {
            // Entries are packed 0xRRGGBB ints; any bits above the low 24 are not written.
            int colorValue = this.palette.getEntries()[i];
            byte red = TypeUtils.toByte(colorValue >> 16 & 0xFF, 9);
            byte green = TypeUtils.toByte(colorValue >> 8 & 0xFF, 9);
            byte blue = TypeUtils.toByte(colorValue & 0xFF, 9);

            body[index++] = red;
            body[index++] = green;
            body[index++] = blue;
        }

        return body;
    }

}
