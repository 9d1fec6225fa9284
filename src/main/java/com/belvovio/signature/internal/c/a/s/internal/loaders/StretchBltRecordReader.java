/*
 * Reads a bitmap record into a BitmapRecord2 built from r[0]. The fields come in a fixed order: a
 * rectangle, four signed integers, a raster-operation value that must pass FlagsConverter, two
 * more integers, a matrix, a color, a block of offsets and sizes, and finally the pixel payload.
 * An invalid raster operation logs a message and returns false with r[0] unchanged; otherwise the
 * record replaces r[0] and true is returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.c.a.s.internal.conversion.FlagsConverter;

public class StretchBltRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        // start of the record, including its 8-byte header
        long num = stream.getPosition() - 8;
        BinaryReader r2=new BinaryReader(stream);
        BitmapRecord2 bitmapRecord = new BitmapRecord2(r[0]);
        Rectangle2 rect=(Rectangle2) new PlaceableHeaderReader().read(r2);
        bitmapRecord.setColorSpace(rect);
        bitmapRecord.setWidth(r2.readInt32());
        bitmapRecord.setHeight(r2.readInt32());
        bitmapRecord.setXOffset(r2.readInt32());
        bitmapRecord.setYOffset( r2.readInt32());
        long _bitmapcol = r2.readUInt32();
        long rasterOperation;
        {
            long[] tempVar = {0};
            // FlagsConverter writes its converted value into the one-element array and reports
            // success. The converted value is stored through setStride only on success.
            boolean tempVar2 = FlagsConverter.convert(tempVar, _bitmapcol);
            rasterOperation = tempVar[0];
            if(tempVar2)
            {
                bitmapRecord.setStride(rasterOperation);
            }
            else
            {
                Debug2.writeLine("Invalid RasterOperation value for EmfStretchBlt");
                // Returning here leaves the stream just past the raster-operation field.
                return false;
            }
        }
        bitmapRecord.setBitsPerPixel(r2.readInt32());
        bitmapRecord.setPlanes(r2.readInt32());
        bitmapRecord.setColorTable((Matrix2) new BrushReader().read(r2));
        bitmapRecord.setBounds((ArgbColor) new WmfBrushDataReader().readRecord(r2));
        bitmapRecord.setSourceX(r2.readUInt32()&0xFFFFFFFFL);
        bitmapRecord.setSourceY(r2.readUInt32());
        bitmapRecord.setDestX( r2.readUInt32());
        bitmapRecord.setDestY( r2.readUInt32());
        bitmapRecord.setSize( r2.readUInt32());
        bitmapRecord.setUsage( (r2.readInt32()));
        bitmapRecord.setFlags(r2.readInt32());
        // ImageEntry receives the record start captured before any field was read, plus the size,
        // offset and position values read just above, and then reads the payload from r2. Only the
        // low 16 bits of the source X value are passed.
        bitmapRecord.setPixelFormat(new ImageEntry(num,(bitmapRecord.getSize()), (bitmapRecord.getSourceY()), (bitmapRecord.getDestX()), (bitmapRecord.getDestY()), (bitmapRecord.getSize16()), (int) (bitmapRecord.getSourceX()&0xFFFF)).readPayload((r2)));
        r[0] = (RecordHeader) bitmapRecord;
        return true;
    }
}
