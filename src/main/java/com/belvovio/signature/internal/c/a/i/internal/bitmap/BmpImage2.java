/*
 * Keeps a bitmap's 14-byte file header and a version-specific info header together, parsing them
 * from a stream, checking them and writing them back. Reading goes through readFromStream, which
 * peeks at the info header's declared size to pick a layout, and then through validateHeaders,
 * which checks width, data offset alignment, signature, raw data size and header size. A silent
 * flag turns each failure into a null or false result, so isValid can probe a stream without
 * exceptions while read throws. Setters that change width, height, bit depth or data offset mark
 * the sizes dirty, and getFileSize, getImageSize and write recompute image and file size from
 * stride and height before using them.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.BmpImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapV4Header;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapV5Header;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.Os22XBitmapHeader;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.dxt.bitstream.CompressionDispatcher;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.streams.BinaryStreamIO;

/**
 Holds, reads, validates and writes the file header and the info header of a bitmap.
*/
public class BmpImage2
{

    /**
     * File header fields. read copies a parsed header into this same object, and write emits its
     * fields one by one.
     */
    private final BitmapHeader fileHeader = new BitmapHeader();
    /**
     * The concrete type (plain, V4, V5 or whatever readFromStream built) decides where isRgb565
     * finds colour masks and how the header serializes itself in write.
     */
    private BitmapInfoHeader infoHeader;
    /**
     * Set by changes to width, height, bit depth or data offset, and cleared by recalculateSizes.
     * Compression, resolution and colour setters leave it alone because those values never enter
     * the size formula.
     */
    private boolean dirty;

    /**
     @param infoHeaderValue The file info header.
    */
    public BmpImage2(BitmapInfoHeader infoHeaderValue)
    {
        // The header size is read as an unsigned 32-bit value. A null source, a 40-byte source or
        // any other size gets a plain info header. A 108-byte source selects a V4 header built for
        // the source's bit depth, and 124 selects a V5 header.
        if (infoHeaderValue != null && (infoHeaderValue.getHeaderSize() & 4294967295L) != 40L)
        {
            if ((infoHeaderValue.getHeaderSize() & 4294967295L) == 108L)
            {
                infoHeader = BitmapV4Header.a(infoHeaderValue.getBitsPerPixel() & 65535);
            }

            if ((infoHeaderValue.getHeaderSize() & 4294967295L) == 124L)
            {
                infoHeader = new BitmapV5Header();
            }
            // Reached when the declared size is neither 108 nor 124, so neither branch above
            // assigned a header. The return skips the fallback below, which covers only a null or
            // 40-byte source.
            if (infoHeader == null) {
                infoHeader = BitmapInfoHeader.a();
            }
            return;
        }

        infoHeader = BitmapInfoHeader.a();
    }


    /**
     * Picks the header type by the same size rules as the one-argument constructor, but builds a
     * V4 header for the given bitsPerPixel rather than the source's. Only a null or 40-byte source
     * falls through to the compression rule below.
     */
    public BmpImage2(BitmapInfoHeader infoHeaderValue, long compression, int bitsPerPixel) {
        if (infoHeaderValue != null && (infoHeaderValue.getHeaderSize() & 4294967295L) != 40L)
        {
            if ((infoHeaderValue.getHeaderSize() & 4294967295L) == 108L)
            {
                infoHeader = BitmapV4Header.a(bitsPerPixel);
            }

            if ((infoHeaderValue.getHeaderSize() & 4294967295L) == 124L)
            {
                infoHeader = new BitmapV5Header();
            }
            if (infoHeader == null) {
                infoHeader = BitmapInfoHeader.a();
            }
            return;
        }

        // For example, compression 3 at 16 bpp gives a V4 header, while compression 3 at 24 bpp or
        // compression 0 at 32 bpp gives a plain one.
        if ((compression == 3L || compression == 6L) && (bitsPerPixel == 16 || bitsPerPixel == 32))
        {
            infoHeader = BitmapV4Header.a(bitsPerPixel);
        }
        else {
            infoHeader = BitmapInfoHeader.a();
        }
    }

    /**
     * Starts with a plain info header and a zeroed file header; resetToDefaults fills in usable
     * values.
     */
    public BmpImage2()
    {
        infoHeader = BitmapInfoHeader.a();
    }

    

    /**
     @param compression File compression.
     @param bitsPerPixel Bit depth.
    */
    public BmpImage2(long compression, int bitsPerPixel)
    {
        // A V4 header is chosen only for compression 3 or 6 at 16 or 32 bpp, the pairings where
        // isRgb565 reads masks from a V4 header. Every other pair gets a plain header.
        if ((compression == 3L || compression == 6L) && (bitsPerPixel == 16 || bitsPerPixel == 32))
        {
            infoHeader = BitmapV4Header.a(bitsPerPixel);
        }
        else
        {
            infoHeader = BitmapInfoHeader.a();
        }
    }

    /**
     @param anotherBmp The second instance of class.
    */
    public BmpImage2(BmpImage2 anotherBmp)
    {
        // Values are copied into this instance's own file header object, field by field.
        fileHeader.dataOffset = anotherBmp.fileHeader.dataOffset;
        fileHeader.fileSize = anotherBmp.fileHeader.fileSize;
        fileHeader.reserved = anotherBmp.fileHeader.reserved;
        fileHeader.compression = anotherBmp.fileHeader.compression;
        fileHeader.signature = anotherBmp.fileHeader.signature;
        // The info header object is the one held by anotherBmp, not a new instance.
        infoHeader = anotherBmp.infoHeader;
        if (infoHeader == null) {
            infoHeader = BitmapInfoHeader.a();
        }

        infoHeader.setBitmapColorsImportant(anotherBmp.infoHeader.getBitmapColorsImportant());
        infoHeader.setBitmapColorsUsed(anotherBmp.infoHeader.getBitmapColorsUsed());
        infoHeader.setBitmapCompression(anotherBmp.infoHeader.getBitmapCompression());
        infoHeader.setBitmapHeight(anotherBmp.infoHeader.getBitmapHeight());
        infoHeader.setBitmapImageSize(anotherBmp.infoHeader.getBitmapImageSize());
        infoHeader.setBitmapPlanes(anotherBmp.infoHeader.getBitmapPlanes());
        infoHeader.setBitmapWidth(anotherBmp.infoHeader.getBitmapWidth());
        infoHeader.setBitmapXPelsPerMeter(anotherBmp.infoHeader.getBitmapXPelsPerMeter());
        infoHeader.setBitmapYPelsPerMeter(anotherBmp.infoHeader.getBitmapYPelsPerMeter());
        infoHeader.setBitsPerPixel(anotherBmp.infoHeader.getBitsPerPixel());
        infoHeader.setHeaderSize(anotherBmp.infoHeader.getHeaderSize());
        // Carries over a pending recalculation, so the copy recomputes sizes on first use just as
        // the source would.
        dirty = anotherBmp.dirty;
    }

    /**
     The method that check the correctness of the header.

     @param container The stream.

     @return True if valid, false otherwise.
    */
    public static boolean isValid(StreamContainer container)
    {
        // Rewinds before probing and leaves the position wherever the silent read stopped. Any
        // structural or validation failure makes readFromStream return null, so the result is
        // false.
        container.seekBegin();
        return readFromStream(container, true) != null;
    }

    /**
     Reads the file header and the info header; in silent mode returns null instead of throwing.
    */
    private static BitmapLoadResult readFromStream(StreamContainer buffer, boolean isSilentMode)
    {
        // The result stays null unless every stage passes. In silent mode, flag records a failure
        // so that later stages are skipped.
        BitmapLoadResult bitmapLoadResult = null;
        boolean flag = true;
        BitmapHeader fileHeader = new BitmapHeader();
        byte[] numArray = new byte[2];
        // Reads the first two bytes only to detect a leading array header; a short read means the
        // stream cannot hold even a file header.
        int num = buffer.read(numArray);
        if (num != 2)
        {
            if (isSilentMode)
                return null;

            String message = StringFormatter.format("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[]{14, num});
            throw new BmpImageException(message);
        }

        // 16706 is the value the validation message lists as Bitmap Array. If it matches, 12 more
        // bytes are skipped and flags becomes 14, so validateHeaders expects the data 14 bytes
        // further on. Otherwise the 2 bytes are stepped back over, so the 14-byte read below
        // starts at the signature.
        if ((BitConverter2.toUInt16(numArray, 0) & 65535) == 16706)
        {
            skipBitmapArrayHeader(buffer);
            fileHeader.setFlags(14);
        }
        else
        {
            buffer.setPosition(buffer.getPosition() - 2L);
        }

        // The offset expressions evaluate to 2, 6, 8 and 10. The signature is at 0 (2 bytes), size
        // at 2 (4), reserved at 6 (2), compression at 8 (2) and data offset at 10 (4).
        byte[] buffer1 = new byte[14];
        int count = buffer.read(buffer1);
        if (count != 14)
        {
            if (isSilentMode) {
                flag = false;
            }
            else {
                String message = StringFormatter.format("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[]{14, count});
                throw new BmpImageException(message);
            }
        }

        if (flag)
        {
            fileHeader.signature = BitConverter2.toUInt16(buffer1, 0);
            fileHeader.fileSize = BitConverter2.toUInt32(buffer1, 16 - 14);
            fileHeader.reserved = BitConverter2.toUInt16(buffer1, 20 - 14);
            fileHeader.compression = BitConverter2.toUInt16(buffer1, 22 - 14);
            fileHeader.dataOffset = BitConverter2.toUInt32(buffer1, 24 - 14);

            // Peeks at the 4-byte info header size and then steps back, so that buffer2 begins
            // with that size field.
            long num1 = buffer.getPosition();
            byte[] numArray1 = new byte[4];
            buffer.read(numArray1);
            long num2 = BitConverter2.toUInt32(numArray1, 0);
            buffer.setPosition(num1);
            byte[] buffer2;

            // Each listed size gets a buffer of exactly that length; any other declared size gets
            // a 40-byte buffer.
            switch ((int)num2)
            {
                case 12:
                    buffer2 = new byte[12];
                    break;
                case 16:
                    buffer2 = new byte[16];
                    break;
                case 40:
                    buffer2 = new byte[40];
                    break;
                case 64:
                    buffer2 = new byte[64];
                    break;
                case 108:
                    buffer2 = new byte[108];
                    break;
                case 124:
                    buffer2 = new byte[124];
                    break;
                default:
                    buffer2 = new byte[40];
                    break;
            }

            int count1 = buffer.read(buffer2);
            // For a size outside the listed ones, a full read into the 40-byte buffer returns 40,
            // which does not equal the declared size.
            if (count1 != (num2 & 4294967295L))
            {
                if (isSilentMode) {
                    flag = false;
                } else {
                    String message = StringFormatter.format("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[]{40, count1});
                    throw new BmpImageException(message);
                }
            }

            if (flag) {
                BitmapInfoHeader bitmapInfoHeader;

                // Sizes 12 and 40 and unlisted sizes use the plain parser, 16 and 64 use the Os22X
                // parser, 108 builds a V4 header and 124 builds a V5 header.
                switch ((int)num2)
                {
                    case 12:
                        bitmapInfoHeader = BitmapInfoHeader.a(buffer2);
                        break;
                    case 16:
                    case 64:
                        bitmapInfoHeader = Os22XBitmapHeader.b(buffer2);
                        break;
                    case 40:
                        bitmapInfoHeader = BitmapInfoHeader.a(buffer2);
                        {
                            // The one-element array lets the call replace fileHeader; the element
                            // is read back afterwards.
                            BitmapHeader[] tempArrayVar0 = { fileHeader };
                            BitmapInfoHeader.a(bitmapInfoHeader, tempArrayVar0, buffer);
                            fileHeader = tempArrayVar0[0];
                        }
                        break;
                    case 108:
                        bitmapInfoHeader = BitmapV4Header.b(buffer2);
                        break;
                    case 124:
                        bitmapInfoHeader = new BitmapV5Header(buffer2);
                        break;
                    default:
                        bitmapInfoHeader = BitmapInfoHeader.a(buffer2);
                        {
                            BitmapHeader[] tempArrayVar1 = { fileHeader };
                            BitmapInfoHeader.a(bitmapInfoHeader, tempArrayVar1, buffer);
                            fileHeader = tempArrayVar1[0];
                        }
                        break;
                }
                // Only a passing validation produces a result. The file header is copied into the
                // result rather than shared with it.
                if (validateHeaders(fileHeader, bitmapInfoHeader, isSilentMode))
                {
                    bitmapLoadResult = new BitmapLoadResult();
                    bitmapLoadResult.copyFileHeaderFrom(fileHeader);
                    bitmapLoadResult.setInfoHeader(bitmapInfoHeader);
                }
            }
        }
        return bitmapLoadResult;
    }

    /**
     Checks the headers; in silent mode returns false instead of throwing.
    */
    private static boolean validateHeaders(BitmapHeader fileHeader, BitmapInfoHeader infoHeader, boolean isSilentMode)
    {
        // With compression 3, a 40-byte header and the three extra masks equal to these constants,
        // the header's own compression is rewritten to 0. So validation can change the header
        // object, including when it runs from write.
        if (infoHeader.getBitmapCompression() == 3L && infoHeader.getHeaderSize() == 40L)
        {
            int[] extraBitMasks = infoHeader.getExtraBitMasks();
            if (extraBitMasks[0] == -65536 && extraBitMasks[1] == -16711936 && extraBitMasks[2] == -16776961)
                infoHeader.setBitmapCompression(0L);
        }

        int num1;
        boolean flag = true;

        // Only a negative width is rejected here. Height may be negative, because the size check
        // uses its absolute value.
        if (infoHeader.getBitmapWidth() < 0)
        {
            if (!isSilentMode) {
                String message = "The width must be positive.";
                throw new BmpImageException(message);
            }
            flag = false;
        }
        if (flag)
        {
            long num2 = infoHeader.getHeaderSize();
            // num1 is the gap between the stated data offset and the end of the headers: 14 bytes
            // of file header, plus flags (14 after an array header), plus the info header size.
            // For a 40-byte header, offset 54 gives 0 (valid), 1078 gives 1024 (valid) and 56
            // gives 2 (rejected, not divisible by 4).
            num1 = (int)(fileHeader.dataOffset & 4294967295L) - (int)((14 + fileHeader.getFlags()) + (num2 & 4294967295L));
            if (num1 % 4 != 0 || num1 < 0)
            {
                if (!isSilentMode) {
                    String message = StringFormatter.format("The bitmap bits offset value is invalid. The difference is {0} bytes. Bit offset must also be divisible by 4", new Object[]{((fileHeader.dataOffset & 4294967295L) - 14L & 4294967295L) + 40L});
                    throw new BmpImageException(message);
                }
                flag = false;
            }

            if (flag) {
                // Accepts only the six signatures spelled out in the message below.
                if ((fileHeader.signature & 65535) != 19778 && (fileHeader.signature & 65535) != 16706 && (fileHeader.signature & 65535) != 18755 && (fileHeader.signature & 65535) != 20547 && (fileHeader.signature & 65535) != 17225 && (fileHeader.signature & 65535) != 21584) {
                    if (!isSilentMode) {
                        TextBuilder2 message = new TextBuilder2();
                        message.append(StringFormatter.format("The bitmap type is invalid. The read value is {0}. The supported values are: ", new Object[]{fileHeader.signature}));
                        message.append(StringFormatter.format("Bitmap = {0} in decimal or 0x{0:X} in hex,", new Object[]{19778}));
                        message.append(StringFormatter.format("Bitmap Array = {0} in decimal or 0x{0:X} in hex,", new Object[]{16706}));
                        message.append(StringFormatter.format("Color Icon = {0} in decimal or 0x{0:X} in hex,", new Object[]{18755}));
                        message.append(StringFormatter.format("Color Pointer = {0} in decimal or 0x{0:X} in hex,", new Object[]{20547}));
                        message.append(StringFormatter.format("Icon = {0} in decimal or 0x{0:X} in hex,", new Object[]{17225}));
                        message.append(StringFormatter.format("Pointer = {0} in decimal or 0x{0:X} in hex.", new Object[]{21584}));

                        throw new BmpImageException(message.toString());
                    }
                    flag = false;
                }

                if (flag) {
                    // These are the same pairings isPalettized reports; for them the raw size
                    // check is skipped.
                    boolean flag2 = (infoHeader.getBitmapCompression() & 4294967295L) == 2L && (infoHeader.getBitsPerPixel() & 65535) == 4 || (infoHeader.getBitmapCompression() & 4294967295L) == 1L && (infoHeader.getBitsPerPixel() & 65535) == 8;

                    if (!(flag2))
                    {
                        // The estimate is stride times the absolute height. It is rejected only
                        // when the stored size is non-zero, differs from the estimate, is not a
                        // multiple of 4, and still differs after rounding down to a multiple of 4.
                        // With an estimate of 24: 26 and 27 pass (they round to 24), 28 passes (a
                        // multiple of 4) and 30 fails (it rounds to 28).
                        num1 = calculateStride(infoHeader) * MathUtils.abs(infoHeader.getBitmapHeight());
                        long num3 = (infoHeader.getBitmapImageSize() & 4294967295L);
                        if (num3 > 0 && num1 != num3 && num3 % 4 != 0 && num1 != num3 - num3 % 4)
                        {
                            if (!isSilentMode) {
                                String message = StringFormatter.format("The estimated and read bitmap raw data size are different. The estimated value is {0} bytes, the read value is {1} bytes.", new Object[]{num1, infoHeader.getBitmapImageSize()});
                                throw new BmpImageException(message);
                            }
                            flag = false;
                        }
                    }
                    // The header size must be one of the six sizes readFromStream can parse.
                    if (flag && (infoHeader.getHeaderSize() & 4294967295L) != 40 && (infoHeader.getHeaderSize() & 4294967295L) != 108 && (infoHeader.getHeaderSize() & 4294967295L) != 124 && (infoHeader.getHeaderSize() & 4294967295L) != 12 && (infoHeader.getHeaderSize() & 4294967295L) != 64 && (infoHeader.getHeaderSize() & 4294967295L) != 16) {
                        if (!isSilentMode) {
                            String message = StringFormatter.format("The bitmap header size is invalid. Expected value equal to {0} bytes but read value equal to {1} bytes.", new Object[]{40, infoHeader.getHeaderSize()});
                            throw new BmpImageException(message);
                        }
                        flag = false;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * The row's bits are rounded up to whole 32-bit words and then converted to bytes. For width 3
     * at 24 bpp: 72+31=103, 103/32=3, 3×4=12 bytes. For width 1 at 1 bpp: 32/32=1, giving 4 bytes.
     */
    private static int calculateStride(BitmapInfoHeader infoHeader)
    {
        return 4 * ((infoHeader.getBitmapWidth() * (infoHeader.getBitsPerPixel() & 65535) + 31) / 32);
    }

    /**
     * Moves past the remaining 12 bytes of the array header by repositioning only; nothing in them
     * is read or checked.
     */
    private static void skipBitmapArrayHeader(StreamContainer container)
    {
        container.setPosition(container.getPosition() + 12L);
    }

    /**
     The file header.

     @return The file header.
    */
    public BitmapHeader getFileHeader()
    {
        return fileHeader;
    }

    /**
     The file info header.

     @return The file info header.
    */
    public BitmapInfoHeader getInfoHeader()
    {
        return infoHeader;
    }

    /**
     The signature (usually "BM").

     @return The signature (usually "BM").
    */
    public int getSignature()
    {
        // Masked to 16 bits, so the stored value comes back unsigned.
        return fileHeader.signature & 65535;
    }

    /**
     * Does not mark the sizes dirty, because the signature does not affect them.
     */
    public void setSignature(int value)
    {
        fileHeader.signature = value;
    }

    /**
     Size in bytes, in little endian.

     @return Size in bytes, in little endian.
    */
    public long getFileSize()
    {
        // Recomputes lazily, so a changed width, height, depth or offset is reflected before the
        // size is returned.
        if (dirty)
        {
            recalculateSizes();
        }
        return fileHeader.fileSize;
    }

    /**
     The offset of the data relative to the start of this structure.

     @return The offset of the data relative to the start of this structure.
    */
    public long getDataOffset()
    {
        return fileHeader.dataOffset;
    }

    /**
     * The data offset is part of the file size, so the sizes are marked for recalculation.
     */
    public void setDataOffset(long value)
    {
        fileHeader.dataOffset = value;
        dirty = true;
    }

    /**
     The width in pixels.

     @return The width in pixels.
    */
    public int getWidth()
    {
        return infoHeader.getBitmapWidth();
    }

    public void setWidth(int value)
    {
        // Marks the sizes dirty only on an actual change.
        if (infoHeader.getBitmapWidth() != value)
        {
            infoHeader.setBitmapWidth(value);
            dirty = true;
        }
    }

    /**
     The height in pixels.

     @return The height in pixels.
    */
    public int getHeight()
    {
        return infoHeader.getBitmapHeight();
    }

    public void setHeight(int value)
    {
        if (infoHeader.getBitmapHeight() != value)
        {
            infoHeader.setBitmapHeight(value);
            dirty = true;
        }
    }

    /**
     The bits per pixel.

     @return The bits per pixel.
    */
    public int getBitsPerPixel()
    {
        return infoHeader.getBitsPerPixel();
    }

    public void setBitsPerPixel(int value)
    {
        // Compares only the low 16 bits, so values that differ only above bit 15 count as equal
        // and leave dirty unset.
        if ((infoHeader.getBitsPerPixel() & 65535) != (value & 65535))
        {
            infoHeader.setBitsPerPixel(value);
            dirty = true;
        }
    }

    /**The type of compression.
    
    @return The type of compression.
    */
    public long getCompression()
    {
        // Masked to an unsigned 32-bit value, the form every compression comparison in this class
        // uses.
        return infoHeader.getBitmapCompression() & 4294967295L;
    }

    /**
     * Compression does not enter the size formula, so it does not mark the sizes dirty.
     */
    public void setCompression(long value)
    {
        infoHeader.setBitmapCompression(value);
    }

    /**
     The size of image in bytes.

     @return The size of image in bytes.
    */
    public long getImageSize()
    {
        // Same lazy recalculation as getFileSize, which keeps the image size consistent with the
        // current dimensions.
        if (dirty)
        {
            recalculateSizes();
        }
        return infoHeader.getBitmapImageSize();
    }
    /**
     The horizontal resolution (printed on paper).

     @return The horizontal resolution.
    */
    public int getXPelsPerMeter()
    {
        return infoHeader.getBitmapXPelsPerMeter();
    }

    public void setXPelsPerMeter(int value)
    {
        infoHeader.setBitmapXPelsPerMeter(value);
    }

    /**
     The vertical resolution (printed on paper).

     @return The vertical resolution.
    */
    public int getYPelsPerMeter()
    {
        return infoHeader.getBitmapYPelsPerMeter();
    }

    public void setYPelsPerMeter(int value)
    {
        infoHeader.setBitmapYPelsPerMeter(value);
    }

    /**
     Specifies how many color indexes are in the color table.

     @return The number of color indexes.
    */
    public long getColorsUsed()
    {
        return infoHeader.getBitmapColorsUsed();
    }
    public void setColorsUsed(long value)
    {
        infoHeader.setBitmapColorsUsed(value);
    }

    public long getColorsImportant()
    {
        return infoHeader.getBitmapColorsImportant();
    }

    public void setColorsImportant(long value)
    {
        infoHeader.setBitmapColorsImportant(value);
    }


    /**
     The row stride.

     @return The row stride.
    */
    public int getRowStride()
    {
        // Derived from width and bit depth on every call; it is not cached.
        return calculateStride(infoHeader);
    }

    /**
     The pixel format.

     @return The pixel format.
    */
    public PixelDataFormat getPixelFormat()
    {
        PixelDataFormat pixelFormat;
        // At 16 bpp, 565 is chosen only when isRgb565 matches the masks; otherwise, including
        // uncompressed data, 555 is used. Depths other than those listed throw
        // NotSupportedException.
        switch (getBitsPerPixel())
        {
            case 1:
                pixelFormat = PixelDataFormat.getRgbIndexed1Bpp();
                break;
            case 2:
                pixelFormat = PixelDataFormat.getRgbIndexed2Bpp();
                break;
            case 4:
                pixelFormat = PixelDataFormat.getRgbIndexed4Bpp();
                break;
            case 8:
                pixelFormat = PixelDataFormat.getRgbIndexed8Bpp();
                break;
            case 16:
                pixelFormat = isRgb565() ? PixelDataFormat.getRgb16Bpp565() : PixelDataFormat.getRgb16Bpp555();
                break;
            case 24:
                pixelFormat = PixelDataFormat.getRgb24Bpp();
                break;
            case 32:
                pixelFormat = PixelDataFormat.getRgb32Bpp();
                break;
            default:
                throw new NotSupportedException(StringFormatter.concat(new String[]{"The ", PixelFormatNames.toString(getBitsPerPixel()), " is not supported."}));
        }
        return pixelFormat;
    }

    /**
     Is the image is palettized.

     @return The image is palettized.
    */
    public boolean isPalettized()
    {
        // Uses the same compression and depth pairings that make validateHeaders skip its size
        // check.
        return getCompression() == 2L && (getBitsPerPixel() & 65535) == 4 || getCompression() == 1L && (getBitsPerPixel() & 65535) == 8;
    }

    /**
     Is the image is compressed.

     @return The image is compressed.
    */
    public final boolean isCompressed()
    {
        // The decision is left to CompressionDispatcher, applied to the masked compression value.
        return CompressionDispatcher.isDxt1(getCompression());
    }

    /**
     Loads with default values.
    */
    public void resetToDefaults()
    {
        // A header is created only if none exists. An existing V4 or V5 header keeps its type, so
        // the data offset below follows its size.
        if (infoHeader == null) {
            infoHeader = BitmapInfoHeader.a();
        }

        setSignature(19778);
        // Data starts right after the headers: 54 for a 40-byte header, 122 for 108 and 138 for
        // 124.
        fileHeader.dataOffset = (14 + infoHeader.getHeaderSize()) & 4294967295L;
        infoHeader.setBitmapWidth(0);
        infoHeader.setBitmapHeight(0);
        infoHeader.setBitsPerPixel(32);
        setCompression(0L);
        infoHeader.setBitmapXPelsPerMeter(0);
        infoHeader.setBitmapYPelsPerMeter(0);
        infoHeader.setBitmapColorsImportant(0L);
        infoHeader.setBitmapColorsUsed(0L);
        infoHeader.setBitmapPlanes(1);
        infoHeader.setBitmapXPelsPerMeter(TypeHelper.toInt32(MathUtils.round(3779.527559055118)));
        infoHeader.setBitmapYPelsPerMeter(TypeHelper.toInt32(MathUtils.round(3779.527559055118)));
        // With width 0 the image size becomes 0 and the file size equals the data offset (for
        // example 54); dirty is cleared.
        recalculateSizes();
    }

    /**
     Loads the headers from the stream.

     @param container The container.
    */
    public void read(StreamContainer container)
    {
        // A null container raises ArgumentNullException named "stream".
        if (container == null)
        {
            throw new ArgumentNullException("stream");
        }

        // Always starts at position 0. The read is non-silent, so each structural or validation
        // failure throws BmpImageException.
        container.setPosition(0L);
        BitmapLoadResult loadResult = readFromStream(container, false);
        if (loadResult != null)
        {
            // Parsed values are copied into the existing file header object, while the info header
            // is replaced outright. dirty is not changed here.
            loadResult.getFileHeader().copyTo(fileHeader);
            infoHeader = loadResult.getInfoHeader();
        }

    }

    /**
     Saves the headers to the stream.

     @param container The stream.
    */
    public void write(StreamContainer container)
    {

        if (container == null)
        {
            throw new ArgumentNullException("stream");
        }

        // Sizes are recomputed first, so the written file and image sizes match the current
        // dimensions.
        if (dirty)
        {
            recalculateSizes();
        }

        // Non-silent validation throws BmpImageException before anything is written. It may also
        // rewrite compression to 0, as described in validateHeaders.
        validateHeaders(fileHeader, infoHeader, false);
        // Locks on the container's sync root, so the seek and all the writes run as one step with
        // respect to other code using that lock.
        synchronized (container.getSyncRoot())
        {
            container.setPosition(0L);
            BinaryStreamIO writer = new BinaryStreamIO(container);
            writer.write(fileHeader.signature);
            writer.write(fileHeader.fileSize);
            writer.write(fileHeader.reserved);
            writer.write(fileHeader.compression);
            writer.write(fileHeader.dataOffset);

            // The info header writes its own layout right after the file header fields.
            infoHeader.a(container);
        }

    }


    /**
     Checks whether the bit field masks describe the RGB 565 layout.

     @return True for RGB 565 bit fields.
    */
    public boolean isRgb565()
    {
        boolean flag;
        BitmapInfoHeader infoHeader = this.infoHeader;
        // Only compression 3 or 6 can report 565; any other value returns false.
        long num = (infoHeader.getBitmapCompression() & 4294967295L);
        if (num == 3L || num == 6L)
        {
            int num1 = 0;
            int num2 = 0;
            int num3 = 0;
            // Masks come from the V4 header when the helper yields one. Otherwise the extra masks
            // are used only if there are exactly three, and masks left at 0 make the result false.
            BitmapV4Header v4Header = TypeHelper.<BitmapV4Header>as(infoHeader, BitmapV4Header.class);
            if (v4Header != null)
            {
                num1 = v4Header.getRedMask();
                num2 = v4Header.getGreenMask();
                num3 = v4Header.getBlueMask();
            }
            else
            {
                int[] extraBitMasks = infoHeader.getExtraBitMasks();
                if (extraBitMasks != null && extraBitMasks.length == 3)
                {
                    num1 = extraBitMasks[0];
                    num2 = extraBitMasks[1];
                    num3 = extraBitMasks[2];
                }
            }

            // All three masks must equal these fixed values.
            flag = num1 == 63488 && num2 == 2016 && num3 == 31;
        }
        else
        {
            flag = false;
        }

        return flag;
    }

    private void recalculateSizes()
    {
        // Uses the absolute value, so heights of 2 and -2 give the same size. With stride 12,
        // height -2 and data offset 54, the image size is 24 and the file size is 78.
        int num = MathUtils.abs(getRowStride() * getHeight());
        fileHeader.fileSize = (num & 4294967295L) + (getDataOffset() & 4294967295L) & 4294967295L;
        infoHeader.setBitmapImageSize(num & 4294967295L);
        dirty = false;
    }

    /**
     * Holds readFromStream's output: its own copy of the file header and a reference to the parsed
     * info header.
     */
    private static class BitmapLoadResult
    {
        private final BitmapHeader fileHeader = new BitmapHeader();
        private BitmapInfoHeader infoHeader;

        public BitmapHeader getFileHeader() {
            return fileHeader;
        }

        /**
         * Copies values into the result's own header object rather than keeping the caller's.
         */
        public void copyFileHeaderFrom(BitmapHeader sourceFileHeader)
        {
            sourceFileHeader.copyTo(fileHeader);
        }

        public BitmapInfoHeader getInfoHeader() {
            return infoHeader;
        }

        public void setInfoHeader(BitmapInfoHeader value) {
            infoHeader = value;
        }
    }
}
