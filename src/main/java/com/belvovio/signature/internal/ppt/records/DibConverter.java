/*
 * Turns a packed DIB (info header, optional color table, pixel bits) into a complete BMP byte
 * array. It parses the header, derives the pixel-data size and palette count when the header
 * leaves them zero, and checks that the resulting length fits in the input and in an int. It then
 * writes a 14-byte file header followed by the DIB bytes, copied unchanged. Invalid sizes, and
 * exceptions of the imported Exception type, give null.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class DibConverter
{
    /**
     * Builds a BMP file from a packed DIB by prepending a 14-byte file header.
     *
     * @param dib the packed DIB bytes
     * @return the BMP bytes, or null on failure
     */
    static byte[] convertDibToBmp(byte[] dib)
    {
        try
        {
            DibHeader dibHeader = new DibHeader(dib, 0);
            
            long imageSize = dibHeader.imageSize;
            if (imageSize == 0)
            {
                // A zero size means it must be computed, with each row padded to a multiple of 32
                // bits: width 10 at 24 bits is 240 bits, rounded to 256 bits or 32 bytes, and a
                // height of 5 or -5 then gives 160 bytes.
                imageSize = ((((long) dibHeader.width * dibHeader.bitCount + 31) & ~31L) >> 3) * Math.abs((long) dibHeader.height);
            }
            long colorsUsed = dibHeader.colorsUsed;
            // Formats under 16 bits per pixel carry a palette, so a zero count means the full
            // 2^bitCount entries, for example 256 for 8 bits.
            if (colorsUsed == 0 && dibHeader.bitCount < 16)
            {
                if (dibHeader.bitCount < 0)
                    return null;
                colorsUsed = 1L << dibHeader.bitCount;
            }
            
            int fileHeaderSize = 14;
            if (dibHeader.headerSize < 0 || colorsUsed < 0 || imageSize < 0)
                return null;
            // The DIB is the header, then four bytes per palette entry, then the pixels: 40 + 256
            // * 4 + 160 = 1224 bytes, which must not exceed the input length.
            long dibSizeLong = (long) dibHeader.headerSize + colorsUsed * 4L + imageSize;
            if (dibSizeLong > dib.length || fileHeaderSize + dibSizeLong > Integer.MAX_VALUE)
                return null;
            // Stores the derived values so the data offset below uses them; the copied DIB bytes
            // keep their original header fields.
            dibHeader.imageSize = (int) imageSize;
            dibHeader.colorsUsed = (int) colorsUsed;
            
            BmpFileHeader bmpHeader = new BmpFileHeader();
            int dibSize = (int) dibSizeLong;
            bmpHeader.signature = new char[] { 'B', 'M' };
            bmpHeader.fileSize = fileHeaderSize + dibSize;
            // Pixel data starts after both headers and the palette: 14 + 40 + 1024 = 1078.
            bmpHeader.dataOffset = fileHeaderSize + dibHeader.headerSize + dibHeader.colorsUsed * 4;
            
            byte[] bmpBytes = new byte[bmpHeader.fileSize];
            bmpHeader.writeTo(bmpBytes, 0);
            System.arraycopy(dib, 0, bmpBytes, fileHeaderSize, dibSize);
            return bmpBytes;
        }
        catch (Exception e)
        {
            PptHelper.ignore(e);
            return null;
        }
    }
    
    /**
     * Holds the eleven info-header fields, which the constructor reads at fixed offsets 0 through
     * 36 of the given array.
     */
    private static class DibHeader
    {
        
        int headerSize = 0;
        int width = 0;
        int height = 0;
        short planes = 0;
        short bitCount = 0;
        int compression = 0;
        int imageSize = 0;
        int xPixelsPerMeter = 0;
        int yPixelsPerMeter = 0;
        int colorsUsed = 0;
        int colorsImportant = 0;
        
        DibHeader(byte[] data, int offset)
        {
            this.headerSize = ByteUtils2.readInt32(data, offset);
            this.width = ByteUtils2.readInt32(data, offset + 4);
            this.height = ByteUtils2.readInt32(data, offset + 8);
            this.planes = ByteUtils2.readInt16(data, offset + 12);
            this.bitCount = ByteUtils2.readInt16(data, offset + 14);
            this.compression = ByteUtils2.readInt32(data, offset + 16);
            this.imageSize = ByteUtils2.readInt32(data, offset + 20);
            this.xPixelsPerMeter = ByteUtils2.readInt32(data, offset + 24);
            this.yPixelsPerMeter = ByteUtils2.readInt32(data, offset + 28);
            this.colorsUsed = ByteUtils2.readInt32(data, offset + 32);
            this.colorsImportant = ByteUtils2.readInt32(data, offset + 36);
        }
    }
    
    private static class BmpFileHeader
    {
        
        char[] signature;
        int fileSize = 0;
        short reserved1 = 0;
        short reserved2 = 0;
        int dataOffset = 0;
        
        int headerLength()
        {
            return 12 + (signature == null ? 0 : signature.length);
        }
        
        void writeTo(byte[] bytes, int offset)
        {
            // Leaves the buffer untouched when fewer than headerLength() bytes remain from offset;
            // that is 14 with the two-char signature.
            if (bytes.length < headerLength() + offset)
                return;
            
            for (int k = 0; k < signature.length; k++)
            {
                // Each char is narrowed to its low byte, and offset advances so the numeric fields
                // follow the signature.
                bytes[offset++] = (byte) signature[k];
            }
            
            ByteUtils2.writeInt32(bytes, offset, fileSize);
            ByteUtils2.writeInt16(bytes, offset + 4, reserved1);
            ByteUtils2.writeInt16(bytes, offset + 6, reserved2);
            ByteUtils2.writeInt32(bytes, offset + 8, dataOffset);
        }
    }
}
