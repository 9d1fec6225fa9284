/*
 * Reads a bitmap header of width, height, stride, pixel format and data type. It then uses the
 * type to choose how the pixel payload is read. Type 0 hands this same record to BitmapDataReader,
 * which needs the header fields set first. Type 1 reads the rest of the stream as compressed
 * bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BitmapDataRecord;
import com.belvovio.signature.internal.emfplus.BitmapImageRecord;
import com.belvovio.signature.internal.emfplus.CompressedImage;
import com.belvovio.signature.internal.emfplus.EmfPlusDataBase;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.gdiplus.enums.BitmapDataType;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BitmapSectionReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final BitmapDataRecord bitmapDataRecord = new BitmapDataRecord();
        bitmapDataRecord.setWidth(binaryReader.readInt32());
        bitmapDataRecord.setHeight(binaryReader.readInt32());
        bitmapDataRecord.setStride(binaryReader.readInt32());
        // The mask keeps the 32-bit value unsigned in a long.
        bitmapDataRecord.setPixelFormat(binaryReader.readUInt32() & 0xFFFFFFFFL);
        bitmapDataRecord.setType(binaryReader.readUInt32() & 0xFFFFFFFFL);
        binaryReader.getBaseStream().getPosition();
        EmfPlusDataBase obj = null;
        switch ((int)bitmapDataRecord.getType()) {
            case 0: {
                // The header record is passed in as the descriptor, so the fields above must be
                // read first.
                obj = (BitmapImageRecord)new BitmapDataReader(bitmapDataRecord).read(binaryReader);
                break;
            }
            case 1: {
                obj = (CompressedImage)new RemainingBytesReader().read(binaryReader);
                break;
            }
            // Any type other than 0 or 1 stops parsing. The message names the type through
            // BitmapDataType formatting.
            default: {
                throw new WmfStrictException(StringHelper.concat(new String[] { "Unknown bitmap data type: ", EnumFormatter.format(BitmapDataType.class, bitmapDataRecord.getType()) }));
            }
        }
        bitmapDataRecord.setBitmapData(obj);
        return bitmapDataRecord;
    }
}
