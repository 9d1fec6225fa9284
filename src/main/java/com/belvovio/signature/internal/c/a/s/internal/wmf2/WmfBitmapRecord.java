/*
 * Reads a record into a BufferRecord2 that wraps the incoming destination[0]. It reads a bitmap
 * header, then 18 fixed bytes, then pixel bytes whose count comes from the header's width, bits
 * per pixel and height. It returns false and leaves destination[0] unchanged when that count is
 * negative or would not fit in an int.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.wmfrecords.BitmapReader;

public class WmfBitmapRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        BufferRecord2 result = new BufferRecord2(destination[0]);

        BinaryReader br = new BinaryReader(reader);  
        
        BitmapReader bitmapReader = new BitmapReader();
        result.setHeader(bitmapReader.readHeaderOnly(br));
        
        result.setData(br.readBytes(18));
        // bits are stored in rows padded to a 16-bit boundary
        long rowBytes = ((((long) result.getHeader().getWidth() * (0xFF & result.getHeader().getBitsPerPixel())) + 15) >> 4) << 1;
        long height = result.getHeader().getHeight();
        // The division test keeps rowBytes * height within Integer.MAX_VALUE, so the int cast
        // below cannot wrap. A height of 0 skips the test and reads zero trailer bytes.
        if (rowBytes < 0 || height < 0 || (height != 0 && rowBytes > Integer.MAX_VALUE / height))
            return false;
        result.setTrailer(br.readBytes((int) (rowBytes * height)));

        destination[0] = result;
        return true;
    }
}
