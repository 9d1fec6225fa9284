/*
 * Reads an IntArrayRecord holding three ints and a list of colors, where the third int gives the
 * entry count. Each four-byte entry becomes an opaque ARGB int.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntArrayRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class PaletteCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        IntArrayRecord record = new IntArrayRecord(arr[0]);
        record.setFirst(reader.readInt());
        record.setSecond(reader.readInt());
        record.setThird(reader.readInt());
        int count = record.getThird();
        // The product is computed in long so that a large count cannot overflow; with size 40, a
        // count of 10 passes and 11 (44 bytes) throws.
        if (count < 0 || (long) count * 4L > (long) arr[0].getSize()) {
            throw new IllegalStateException("Palette entry count exceeds record size");
        }
        int[] colors = new int[count];
        for (int i = 0; i < colors.length; ++i) {
            // first byte of each entry is skipped
            reader.readByte();
            // The 0xFF mask keeps each byte unsigned; bytes blue 0x10, green 0x20 and red 0x30
            // produce 0xFF302010.
            int colorBlue = reader.readByte() & 0xFF;
            int colorGreen = reader.readByte() & 0xFF;
            int colorRed = reader.readByte() & 0xFF;
            colors[i] = (255 << 24) | (colorRed << 16) | (colorGreen << 8) | colorBlue;
        }
        record.setValues(colors);
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        // No bytes are written; only the counter's count is set to 2.
        resultCode.count = 2;
    }
}
