/*
 * Reads and writes a pattern brush record: the base class's data, a 16-bit bitmap description, 18
 * reserved bytes and the pattern bits. The pattern length is not stored. Reading derives it from
 * the bitmap's width, bits per pixel and height, so the bitmap must be read before the pattern.
 * Writing always emits exactly 18 reserved bytes, which keeps the pattern at the offset the reader
 * expects.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitmap16;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePatternBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for creating pattern brush from file meta record.
 */
public class PatternBrushHandler extends RenderContext4 {
    /**
     * Read data from file.
     *
     * @param obj    Object to read data.
     * @param reader The binary reader.
     * @param r      The record from reading.
     */
    @Override
     public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        WmfCreatePatternBrush createPatternBrush = Operators.as(obj, WmfCreatePatternBrush.class);
        if (createPatternBrush == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        super.readRecord(obj, reader, r);
        WmfBitmap16 bitmap = createPatternBrush.getBitmap();
        BitmapHelper.readBitmap(bitmap, reader, true);
        // Each row is rounded up to a whole 16-bit word. Width 10 at 1 bit per pixel gives (10 +
        // 15) >> 4 = 1 word, which is 2 bytes. The mask treats bits per pixel as unsigned.
        int stride = 2 * ((bitmap.getWidth() * (bitmap.getBitsPixel() & 0xFF) + 15) >> 4);
        int patternLen = bitmap.getHeight() * stride;

        // The reserved block sits between the bitmap description and the pattern, so it is read
        // before the pattern.
        createPatternBrush.setReserved(reader.readBytes(18));
        createPatternBrush.setPattern(reader.readBytes(patternLen));
    }

    /**
     * Apply to record.
     *
     * @param obj       Object for writing.
     * @param wmfWriter The <see cref="WmfWriter"/> for writing data.
     */
    @Override
     public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfCreatePatternBrush createPatternBrush = Operators.as(obj, WmfCreatePatternBrush.class);
        if (createPatternBrush == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        BitmapHelper.writeBitmap(createPatternBrush.getBitmap(), wmfWriter);
        // Reserved data that is missing or not exactly 18 bytes long is replaced by 18 zero bytes.
        if (createPatternBrush.getReserved() != null && createPatternBrush.getReserved().length == 18) {
            wmfWriter.writeBytes(createPatternBrush.getReserved());
        } else {
            wmfWriter.writeBytes(new byte[18]);
        }
        wmfWriter.writeBytes(createPatternBrush.getPattern());
    }
}
