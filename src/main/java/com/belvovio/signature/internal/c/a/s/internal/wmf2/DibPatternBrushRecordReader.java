/*
 * Parses a pattern-brush record: two enum-checked 16-bit fields, then image data. The image data
 * is tried first as an ImageEntry; if that fails or overruns, it is reread from the same start
 * with BitmapReader. A failed enum check logs and returns false with result[0] untouched.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.CssCallback;
import com.belvovio.signature.internal.c.a.s.internal.enums.DeviceContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.wmfrecords.BitmapReader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;

public class DibPatternBrushRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        IntPairRef r = new IntPairRef(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        int style = reader.readUInt16();
        if (!Enum.isDefined(TypeHelper.typeOf(DeviceContext.class), style)) {
            Debug2.logLine("Invalid Style for WmfDibCreatePatternBrush");
            return false;
        }
        // Style 3 is kept as 3, and every other defined style is stored as 6.
        r.setFirst((style & 0xFFFF) != 3 ? 6 : 3);
        int ue = reader.readUInt16();
        if (!Enum.isDefined(TypeHelper.typeOf(CssCallback.class), ue)) {
            Debug2.logLine("Invalid ColorUsage for WmfDibCreatePatternBrush");
            return false;
        }
        // When first is 3, the colour usage just read is discarded and second becomes 0.
        r.setSecond(r.getFirst() == 3 ? 0 : ue & 0xFFFF);
        // Marks where the image data starts, so the fallback reader can rewind to it.
        int oldPos = (int) reader.getBaseStream().getPosition();
        // The length is twice getPosition() minus 10; for getPosition() 50 this gives 100 - 10 =
        // 90.
        int length = (int) (((r.getPosition() & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL) - 10);
        DibImage dibRes = readDibPattern(reader, oldPos, length);
        // The ImageEntry result is rejected if it is null or if the stream now sits past
        // getExtra() plus twice getPosition(). Either way the stream is rewound to oldPos before
        // BitmapReader reads.
        if (dibRes == null || !(reader.getBaseStream().getPosition() <= ((r.getExtra() & 0xFFFFFFFFL) + ((r.getPosition() & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL) & 0xFFFFFFFFL))) {
            reader.getBaseStream().seek(oldPos, 0);
            r.setTarget(new BitmapReader().read(reader));
        } else {
            r.setTarget(dibRes);
        }
        result[0] = r;
        return true;
    }

    /**
     * Runtime exceptions from ImageEntry are caught here and turned into null after rewinding, so
     * readRecord can fall back instead of failing.
     */
    private DibImage readDibPattern(BinaryReader reader, int oldPos, int length) {
        try {
            return (DibImage) new ImageEntry(oldPos, length).readEntry(reader);
        } catch (RuntimeException e) {
            // Reset position as we were before reading ImageData
            reader.getBaseStream().seek(oldPos, 0);
            return null;
        }
    }
}
