/*
 * Writes bitmap data and checks its length. With no bitmap given at construction, it writes the
 * record's own width, height, stride, pixel format and type first and takes 20 off the expected
 * sizes. Otherwise the constructor's bitmap supplies the type and the data. The payload then goes
 * to BitmapPixelSerializer for type 0 or ExtensionBase for type 1, and the bytes written are
 * compared with the expected size.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.BitmapDataRecord;
import com.belvovio.signature.internal.emfplus.EmfPlusDataBase;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.gdiplus.enums.BitmapDataType;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.internal.exceptions.WmfStrictException;

public class BitmapSerializer extends RecordSerializer
{
    private final BitmapDataRecord bitmap;
    private final int startOffset;
    private final int endOffset;
    
    public BitmapSerializer(BitmapDataRecord bitmap, int startSize, int endSize) {
        this.bitmap = bitmap;
        this.startOffset = startSize;
        this.endOffset = endSize;
    }
    
    public void write(SizedObject o, BinaryWriter writer) {
        BitmapDataRecord bitmapDataRecord;
        int startSize;
        int endSize;
        if (this.bitmap == null) {
            final BitmapDataRecord otherData = (BitmapDataRecord)o;
            writer.writeInt(otherData.getWidth());
            writer.writeInt(otherData.getHeight());
            writer.writeInt(otherData.getStride());
            writer.write(otherData.getPixelFormat() & 0xFFFFFFFFL);
            writer.write(otherData.getType() & 0xFFFFFFFFL);
            final Object o2 = null;
            bitmapDataRecord = otherData;
            // The 20 covers the five header fields just written, so with a startOffset of 92 the
            // payload must be 72 bytes.
            startSize = this.startOffset - 20;
            endSize = this.endOffset - 20;
        }
        else {
            bitmapDataRecord = this.bitmap;
            this.bitmap.getBitmapData();
            startSize = this.startOffset;
            final int n = this.endOffset;
        }
        final BitmapDataRecord bitmapDataRecord2 = bitmapDataRecord;
        final EmfPlusDataBase bitmapData = bitmapDataRecord2.getBitmapData();
        // The position is read after the header, so the check below measures only the payload.
        final long start = writer.getBaseStream().getPosition();
        switch ((int)bitmapDataRecord2.getType()) {
            case 0: {
                new BitmapPixelSerializer(bitmapDataRecord2).write(bitmapData, writer);
                break;
            }
            case 1: {
                new ExtensionBase().write(bitmapData, writer);
                break;
            }
            // Any type other than 0 or 1 throws WmfStrictException, naming the type through
            // BitmapDataType.
            default: {
                throw new WmfStrictException(StringHelper.concat(new String[]{"Unknown bitmap data type: ", EnumFormatter.format(BitmapDataType.class, bitmapDataRecord2.getType())}));
            }
        }
        // This throws whenever the payload length differs from startSize, whether it is shorter or
        // longer.
        if (start + startSize != writer.getBaseStream().getPosition()) {
            throw new WmfStrictException("Writeed more bytes than the object size.");
        }
    }
}
