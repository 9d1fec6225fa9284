/*
 * Holds one image as a complete in-memory BMP file in data, with a 14-byte file header at the
 * front and length counting only the DIB bytes that follow it. The constructor encodes a
 * BufferedImage into that form as a palette bitmap, a 32-bit bitfield bitmap, an embedded PNG or
 * JPEG stream, or 24-bit RGB. readDib, setRawDib and readCoreBitmap instead wrap DIB bytes taken
 * from a caller's buffer behind a new file header. getImage decodes lazily, trying ImageIO on the
 * whole file first and falling back to decodeImage, which builds rasters through
 * createIndexedImage or createDirectImage and often round-trips them through PNG. writeTo and
 * copyTo emit the DIB without the file header, and writeCoreHeader emits a 10-byte short header
 * plus rows in 2-byte-aligned form.
 */
package com.belvovio.signature.internal.paint;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

/**
 * Keeps an image as in-memory BMP file data and converts between DIB data and {@link BufferedImage}.
 */
public final class BmpImage2
{
    /**
     * Source or decoded image; readDib, setRawDib and readCoreBitmap can leave it null so that
     * getImage decodes data later, while getBitmapSize and writeCoreHeader read its width and
     * height directly.
     */
    private BufferedImage image;

    /**
     * Full BMP file bytes: 'BM', file size and pixel-data offset in the first 14 bytes, then the
     * DIB header at offset 14, the palette or masks, and the pixel rows.
     */
    byte[] data;

    /**
     * Number of DIB bytes after the 14-byte file header; readDib and setRawDib may allocate data
     * larger than 14 + length to reach a multiple of 4.
     */
    int length;

    /**
     * Cached hashCode result; 0 means not yet computed, so content whose hash really is 0 is
     * recomputed on every call.
     */
    private int hash = 0;

    /** Creates an empty BmpImage2 object */
    public BmpImage2()
    {
    }

    /**
     * useEncoders lets opaque images be stored as embedded PNG or JPEG; when os2Image is non-null
     * its element 0 receives the chosen compression code.
     */
    public BmpImage2(BufferedImage image, boolean useEncoders, int[] os2Image)
        throws RenderException
    {
        int imageLen;
        // Stays 0 (BI_RGB) on both palette paths; the other branches overwrite it before writing
        // the info header.
        int compression = 0;
        this.image = image;
        ColorModel cm = image.getColorModel();
        if (cm.hasAlpha())
        {
            // Palette images up to 8 bits keep their alpha in the fourth byte of each palette
            // entry; any other alpha image becomes 32-bit bitfields below.
            if (cm instanceof IndexColorModel && ((IndexColorModel)cm).getPixelSize() <= 8)
            {
                // write an indexed bitmap with an alpha palette
                IndexColorModel icm = (IndexColorModel)cm;
                int numComponents = icm.getPixelSize();
                // Depths 1 and 2 are kept, 3 to 4 become 4 and 5 to 8 become 8; for example a
                // 3-bit palette is written as 4 bits with 16 palette entries.
                if (numComponents > 2)
                {
                    if (numComponents <= 4)
                    {
                        numComponents = 4;
                    }
                    else
                    {
                        numComponents = 8;
                    }
                }
                int numColors = 1 << numComponents;
                // Rows are padded to 4 bytes: width 10 at 4 bits is 40 bits, (40 + 31) / 32 = 2
                // words, so 8 bytes per row.
                int scanLineLength = ((image.getWidth() * numComponents + 31) / 32) * 4;
                imageLen = scanLineLength * image.getHeight();
                // Pixels start after the 14-byte file header, the 40-byte info header and 4 bytes
                // per palette entry; data must be allocated before writeFileHeader, which stores
                // data.length as the file size.
                int pos = 54 + numColors * 4;
                this.data = new byte[pos + imageLen];
                writeFileHeader(pos);
                // The info header is written with a negative height, so rows are stored top-down
                // and row y lands at dataStart + scanLineLength * y.
                writeInfoHeader(40, numComponents, compression, imageLen, 0, 0);
                pos = 54;
                for (int c = 0; c < numColors; c++)
                {
                    data[pos++] = (byte)icm.getBlue(c);
                    data[pos++] = (byte)icm.getGreen(c);
                    data[pos++] = (byte)icm.getRed(c);
                    data[pos++] = (byte)icm.getAlpha(c);
                }
                Raster raster = image.getRaster();
                int numPerByte = 8 / numComponents;
                int width = image.getWidth();
                int height = image.getHeight();
                int dataStart = 54 + numColors * 4;
                for (int y = 0; y < height; y++)
                {
                    int shift = 0;
                    int i = dataStart + scanLineLength * y;
                    byte b = 0;
                    for (int x = 0; x < width; x++)
                    {
                        int value = raster.getSample(x, y, 0);
                        // Pixels are packed most significant bits first; the finished byte is
                        // stored only when the next pixel needs room, so at 4 bits pixel 0 is
                        // shifted by 4, pixel 1 by 0, and pixel 2 triggers the store.
                        if (shift >= 8)
                        {
                            data[i++] = b;
                            b = 0;
                            shift = 0;
                        }
                        b |= value << (8 - numComponents - shift);
                        shift += numComponents;
                    }
                    // Stores the last byte of the row, whether it is full or partly filled; the
                    // unused low bits stay zero.
                    if (shift > 0)
                    {
                        data[i] = b;
                    }
                }
            }
            else
            {
                // Four bytes per pixel never need row padding, and pixels start at 14 + 108
                // because a 108-byte header carrying masks and a colour space is used.
                imageLen = image.getWidth() * image.getHeight() * 4;
                int pos = 122;
                this.data = new byte[pos + imageLen];
                writeFileHeader(pos);
                compression = 3; /* BI_BITFIELDS */
                writeInfoHeader(108, 32, compression, imageLen, 0, 0);
                // The masks describe the ARGB int that getRGB returns, and each pixel below is
                // stored as that int through the same writeInt call.
                writeColorMasks(0xff000000, 0x00ff0000, 0x0000ff00, 0x000000ff);
                pos = 122;
                for (int y = 0; y < image.getHeight(); y++)
                {
                    for (int x = 0; x < image.getWidth(); x++)
                    {
                        ByteUtils.writeInt(this.data, pos, image.getRGB(x, y));
                        pos += 4;
                    }
                }
            }
        }
        else
        {
            boolean jpegAllowed = false, pngAllowed = false;
            if (useEncoders)
            {
                // Encoding is attempted only when ImageIO has a writer registered for the format.
                jpegAllowed = ImageIO.getImageWritersByFormatName("JPEG").hasNext();
                pngAllowed = ImageIO.getImageWritersByFormatName("PNG").hasNext();
            }
            byte[] imageData = null;
            if (jpegAllowed || pngAllowed)
            {
                try
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is chosen for palette images, or whenever no JPEG writer exists; every
                    // other case uses JPEG.
                    if (pngAllowed && (cm instanceof IndexColorModel || !jpegAllowed))
                    {
                        compression = 5; /* BI_PNG */
                        ImageIO.write(image, "PNG", baos);
                    }
                    else
                    {
                        compression = 4; /* BI_JPEG */
                        ImageIO.write(image, "JPEG", baos);
                    }
                    imageData = baos.toByteArray();
                }
                catch (IOException e)
                {
                }
            }
            // A failed or skipped encode leaves imageData null, so the image falls back to an
            // uncompressed palette or 24-bit layout.
            if (imageData != null)
            {
                int pos = 54;
                data = new byte[pos + imageData.length];
                writeFileHeader(pos);
                // Depth 0 goes with the embedded PNG or JPEG stream, and the image size field
                // holds the encoded byte count; the stream is copied right after the 54-byte
                // headers.
                writeInfoHeader(40, 0, compression, imageData.length, 0, 0);
                for (int i = 0, j = pos; i < imageData.length; i++, j++)
                {
                    data[j] = imageData[i];
                }
            }
            else if (cm instanceof IndexColorModel && ((IndexColorModel)cm).getPixelSize() <= 8)
            {
                // write a windows bitmap in memory
                IndexColorModel icm = (IndexColorModel)cm;
                int numComponents = icm.getPixelSize();
                if (numComponents > 2)
                {
                    if (numComponents <= 4)
                    {
                        numComponents = 4;
                    }
                    else
                    {
                        numComponents = 8;
                    }
                }
                int numColors = 1 << numComponents;
                int scanLineLength = ((image.getWidth() * numComponents + 31) / 32) * 4;
                imageLen = scanLineLength * image.getHeight();
                int pos = 54 + numColors * 4;
                this.data = new byte[pos + imageLen];
                writeFileHeader(pos);
                writeInfoHeader(40, numComponents, compression, imageLen, 0, 0);
                pos = 54;
                for (int c = 0; c < numColors; c++)
                {
                    data[pos++] = (byte)icm.getBlue(c);
                    data[pos++] = (byte)icm.getGreen(c);
                    data[pos++] = (byte)icm.getRed(c);
                    // Opaque palettes store a zero in each entry's fourth byte.
                    data[pos++] = 0;
                }
                Raster raster = image.getRaster();
                int numPerByte = 8 / numComponents;
                int width = image.getWidth();
                int height = image.getHeight();
                int dataStart = 54 + numColors * 4;
                for (int y = 0; y < height; y++)
                {
                    int shift = 0;
                    int i = dataStart + scanLineLength * y;
                    byte b = 0;
                    for (int x = 0; x < width; x++)
                    {
                        int value = raster.getSample(x, y, 0);
                        if (shift >= 8)
                        {
                            data[i++] = b;
                            b = 0;
                            shift = 0;
                        }
                        b |= value << (8 - numComponents - shift);
                        shift += numComponents;
                    }
                    if (shift > 0)
                    {
                        data[i] = b;
                    }
                }
            }
            else
            {
                int depth = 24;
                int pos = 54;
                // 24-bit rows are padded too: width 3 gives 9 bytes, rounded up to 12.
                int scanLineLength = ((image.getWidth() * depth + 31) / 32) * 4;
                imageLen = scanLineLength * image.getHeight();
                data = new byte[pos + imageLen];
                writeFileHeader(pos);
                compression = 0; /* BI_RGB */
                writeInfoHeader(40, depth, compression, imageLen, 0, 0);
                for (int y = 0; y < image.getHeight(); y++)
                {
                    int i = pos + y * scanLineLength;
                    for (int x = 0; x < image.getWidth(); x++)
                    {
                        int rgb = image.getRGB(x, y);
                        // Each getRGB int is split into blue, green and red bytes, the order used
                        // by 24-bit BMP pixels.
                        data[i++] = (byte)rgb;
                        data[i++] = (byte)(rgb >> 8);
                        data[i++] = (byte)(rgb >> 16);
                    }
                }
            }
        }

        if (os2Image != null)
        {
            os2Image[0] = compression;
        }

        // Excludes the 14-byte file header, so length is the DIB size that writeTo and copyTo
        // emit.
        this.length = data.length - 14;
    }

    /**
     * offset is where the DIB header starts in buffer, pixelOffset where its pixel bytes start and
     * maxLen their count; posAfterFile minus the header length gives how many palette bytes are
     * available to copy.
     */
    public int readDib(byte[] buffer, int offset, int posAfterFile, int pixelOffset, int maxLen)
        throws IOException
    {
        // Span from the header start to the end of the pixels; for example offset 100, pixelOffset
        // 1164 and maxLen 5000 give 6064.
        this.length = pixelOffset + maxLen - offset;
        // Fewer than 40 bytes cannot hold the info header; image and length are cleared and offset
        // is returned unchanged, so the caller consumes nothing and data keeps whatever it held
        // before.
        if (this.length < 40)
        {
            image = null;
            this.length = 0;
            return offset;
        }

        // Bit depth, compression and colours-used are read from their info-header positions 14, 16
        // and 32.
        int bpp = ByteUtils.readUShort(buffer, offset + 14);
        int headerLen = ByteUtils.readInt(buffer, offset);
        if (headerLen < 0 || headerLen > buffer.length - offset)
        {
            image = null;
            this.length = 0;
            return offset;
        }
        int paletteLen = 0;
        int compression = ByteUtils.readInt(buffer, offset + 16);
        // Below 15 bits there is a palette; a colours-used count of 0 or above 1 << bpp means the
        // full 1 << bpp entries, so bpp 8 with a count of 300 gives 256 entries, or 1024 bytes.
        if (bpp < 15)
        {
            int numPaletteColors = ByteUtils.readInt(buffer, offset + 32);
            if (numPaletteColors == 0 || numPaletteColors > 1 << bpp)
            {
                numPaletteColors = 1 << bpp;
            }
            paletteLen = numPaletteColors * 4;
        }
        else if (headerLen == 40 && compression == 3) /* BI_BITFIELDS */
        {
            // A 40-byte header with BI_BITFIELDS is followed by three 4-byte colour masks.
            paletteLen = 12;
        }

        // make room for at least header, palette and pixel data
        if (this.length - headerLen - maxLen < paletteLen)
        {
            this.length = headerLen + maxLen + paletteLen;
        }

        // Only the allocation is rounded up to a multiple of 4: 14 + 6064 = 6078 becomes 6080, and
        // length stays 6064.
        int len = 14 + this.length;
        if (len % 4 != 0)
        {
            len = (len / 4 + 1) * 4;
        }
        this.data = new byte[len];

        // Copy image header
        for (int i = 0; i < headerLen; i++)
        {
            this.data[14 + i] = buffer[offset + i];
        }

        // Fill color table size entry of header
        if (compression != 3) /* BI_BITFIELDS */
        {
            // File offset 46 is the copied header's colours-used field (14 + 32); it is set to the
            // palette entry count, except with bitfields, where the 12 mask bytes are not colours.
            ByteUtils.writeInt(this.data, 46, paletteLen / 4);
        }

        // copy and fill color table
        int j = posAfterFile - headerLen;
        // When fewer palette bytes are available than needed, a gray ramp fills the whole palette
        // and the available bytes then overwrite its start; for paletteLen 16 the four entries get
        // 0, 85, 170 and 255.
        if (j < paletteLen)
        {
            // fill a gray ramp
            for (int i = 0; i < paletteLen; i += 4)
            {
                byte value = (byte)((255 * i) / (paletteLen - 4));
                this.data[14 + headerLen + i] = value;
                this.data[14 + headerLen + i + 1] = value;
                this.data[14 + headerLen + i + 2] = value;
                this.data[14 + headerLen + i + 3] = (byte)0;
            }
        }
        else
        {
            // Enough palette bytes are available, so exactly paletteLen bytes are copied.
            j = paletteLen;
        }
        for (int i = 0; i < j; i++)
        {
            this.data[14 + headerLen + i] = (byte)buffer[offset + headerLen + i];
        }
        // Pixels are placed directly after the palette, whatever gap lay between palette and
        // pixels in the source buffer.
        for (int i = 0; i < maxLen; i++)
        {
            this.data[(14 + headerLen + paletteLen) + i] = (byte)buffer[pixelOffset + i];
        }
        // Fill rest of buffer with zeros
        for (int i = this.length + 14; i < this.data.length; i++)
        {
            this.data[i] = 0;
        }
        // Write BMP header
        this.data[0] = (byte)'B';
        this.data[1] = (byte)'M';
        // The file-size field holds the padded allocation, unlike setRawDib, which stores 14 +
        // length.
        ByteUtils.writeInt(this.data, 2, this.data.length);
        ByteUtils.writeInt(this.data, 6, 0); // reserved

        // Pixel-data offset: the file header, the copied DIB header and the palette or masks.
        ByteUtils.writeInt(this.data, 10, 14 + headerLen + paletteLen);

        // Points past the consumed span, including any growth made above.
        return offset + this.length;
    }

    /**
     * offset is the pixel-data offset to record; the file size comes from data.length, so data
     * must already be allocated at its final size.
     */
    private void writeFileHeader(int offset)
    {
        this.data[0] = (byte)'B';
        this.data[1] = (byte)'M';
        ByteUtils.writeInt(this.data, 2, this.data.length);
        ByteUtils.writeInt(this.data, 6, 0); // reserved
        ByteUtils.writeInt(this.data, 10, offset);
    }

    private void writeInfoHeader(
        int headerLen, int depth, int compression, int imageLen, int hres, int vres)
    {
        // Takes the dimensions from image, which must therefore be set before this overload is
        // called.
        writeInfoHeader(headerLen, depth, compression, imageLen, hres, vres, image.getWidth(), image.getHeight());
    }

    private void writeInfoHeader(
        int headerLen, int depth, int compression, int imageLen, int hres, int vres, int width, int height)
    {
        ByteUtils.writeInt(this.data, 14, headerLen);
        ByteUtils.writeInt(this.data, 18, width);
        // A negative height marks the rows as top-down, and every caller writes its rows in that
        // order.
        ByteUtils.writeInt(this.data, 22, -height);
        ByteUtils.writeShort(this.data, 26, (short)1); // planes
        ByteUtils.writeShort(this.data, 28, (short)depth);
        ByteUtils.writeInt(this.data, 30, compression);
        ByteUtils.writeInt(this.data, 34, imageLen);
        ByteUtils.writeInt(this.data, 38, hres);
        ByteUtils.writeInt(this.data, 42, vres);
        // A count of 0 means 1 << depth palette entries to readers, which is how many the
        // constructor writes; readDib overwrites this field afterwards.
        ByteUtils.writeInt(this.data, 46, 0); // colors in color table
        ByteUtils.writeInt(this.data, 50, 0); // important colors in color table
    }

    /**
     * Parameters come in alpha, red, green, blue order, but the masks are stored red, green, blue,
     * alpha at offsets 54 to 66, the order of the 108-byte header.
     */
    private void writeColorMasks(int alpha, int red, int green, int blue)
    {
        ByteUtils.writeInt(this.data, 54, red);
        ByteUtils.writeInt(this.data, 58, green);
        ByteUtils.writeInt(this.data, 62, blue);
        ByteUtils.writeInt(this.data, 66, alpha);
        ByteUtils.writeInt(this.data, 70, 0x206E6957); /* color space type 'Win ' */
        // Clears the colour-space endpoints and gamma up to offset 108; the rest of the 122-byte
        // header area is still zero from allocation.
        Arrays.fill(this.data, 74, 108, (byte)0);
    }

    /**
     * Copies maxLen bytes of a complete DIB (header, palette and pixels) from buffer and puts a
     * file header in front of them; os2Palette changes only how the pixel offset is computed.
     */
    public void setRawDib(byte[] buffer, int offset, int maxLen, boolean os2Palette)
        throws IOException
    {
        this.length = maxLen;
        if (this.length < 40)
        {
            image = null;
            this.length = 0;
            return;
        }

        // Rounds the allocation up with room to spare: 14 + 41 = 55 gives (13 + 2) * 4 = 60.
        int len = 14 + this.length;
        if (len % 4 != 0)
        {
            len = (len / 4 + 2) * 4;
        }
        this.data = new byte[len];

        // Copy image header and palettes
        for (int i = 0; i < this.length; i++)
        {
            this.data[14 + i] = buffer[offset + i];
        }
        // Fill rest of buffer with zeros
        for (int i = this.length + 14; i < this.data.length; i++)
        {
            this.data[i] = 0;
        }
        // Write BMP header
        this.data[0] = (byte)'B';
        this.data[1] = (byte)'M';
        ByteUtils.writeInt(this.data, 2, 14 + this.length);
        ByteUtils.writeInt(this.data, 6, 0); // reserved

        int dibHeaderLen = ByteUtils.readInt(buffer, offset);
        // The depth and the colours-used count are taken from the source buffer rather than from
        // the copied bytes.
        int depth = ByteUtils.readShort(buffer, offset + 14);
        int numColors = ByteUtils.readInt(buffer, offset + 32);
        // A count of 0 means the full 1 << depth entries.
        if (numColors == 0)
        {
            numColors = 1 << depth;
        }
        // With os2Palette, depths above 8 have no palette and entries count 2 bytes each;
        // otherwise depths of 16 and above have no palette and entries count 4 bytes each.
        if (os2Palette && depth > 8)
        {
            numColors = 0;
        }
        else if (depth >= 16)
        {
            numColors = 0;
        }
        // Pixel offset; for example a 40-byte header at depth 8 with a count of 0 gives 14 + 40 +
        // 256 * 4 = 1078.
        ByteUtils.writeInt(this.data, 10, 14 + dibHeaderLen + numColors * (os2Palette ? 2 : 4));
    }

    /**
     * Reads the 10-byte short form that writeCoreHeader writes, followed by rows padded to 2
     * bytes, and rebuilds a standard BMP with rows padded to 4 bytes; returns the number of bytes
     * consumed from offset, or 0 on rejection.
     */
    public int readCoreBitmap(byte[] buf, int offset, int maxLen)
        throws RenderException
    {
        int posBih = offset;
        // Rejects input when fewer than 16 bytes lie between offset and maxLen, clearing image,
        // length and data so that getLength reports 0.
        if ((maxLen - offset) < 16)
        {
            this.image = null;
            this.length = 0;
            this.data = null;
            return 0;
        }

        // size (ignored)
        ByteUtils.readShort(buf, posBih);
        posBih += 2;
        int width = ByteUtils.readShort(buf, posBih);
        posBih += 2;
        int height = ByteUtils.readShort(buf, posBih);
        posBih += 2;
        // planes (ignored)
        ByteUtils.readShort(buf, posBih);
        posBih += 2;
        // One byte before the bit count is skipped.
        posBih += 1;
        byte bpp = buf[posBih++];
        // For bpp 1 and width 40 the source row is (40 + 15) / 16 * 2 = 6 bytes and the stored row
        // (40 + 31) / 32 * 4 = 8 bytes.
        int srcRowSize = (((bpp * width) + 15) / 16) * 2; // size per row in bytes w/o zeros
        int rowSize = (((bpp * width) + 31) / 32) * 4; // size per row in bytes with zeros
        // The long multiplication keeps a large row size times height from overflowing while
        // checking that all rows fit in buf after the header.
        if (width < 0 || height < 0 || bpp < 0 || (long)srcRowSize * height > buf.length - posBih)
        {
            this.image = null;
            this.length = 0;
            this.data = null;
            return 0;
        }

        // the colortable
        int numberOfColors = 0;
        if (bpp < 16)
        {
            // Reserves 2 << bpp palette entries, for example 32 entries and a 182-byte header at
            // bpp 4; nothing is written into them, so they stay zero.
            numberOfColors = 2 << bpp;
        }

        int headerSize = 0x36 + numberOfColors * 4;
        int imageSize = rowSize * height;
        this.data = new byte[headerSize + imageSize];
        this.length = this.data.length - 14;

        // prepare bmp headers
        this.image = null;
        writeFileHeader(headerSize);
        writeInfoHeader(40, bpp, 0, imageSize, 0, 0, width, height);

        // store image comprised of srcRowSize*height bytes in data
        int bitsPerPixel = height;
        for (int h = 0; h < bitsPerPixel; h++)
        {
            int sourceStart = posBih + srcRowSize * h;
            int targetStart = headerSize + rowSize * h;
            System.arraycopy(buf, sourceStart, this.data, targetStart, srcRowSize);
        }
        // Consumed bytes: the 10 header bytes plus srcRowSize per row.
        return posBih + srcRowSize * height - offset;
    }

    static BufferedImage decodeImage(byte[] data)
    {
        return decodeImage(data, null);
    }

    /**
     * Decodes a complete BMP file held in data; compressionOut, when non-null, receives the
     * compression code even when decoding then fails.
     */
    static BufferedImage decodeImage(byte[] data, int[] compressionOut)
    {
        BufferedImage image = null;
        ColorModel cm = null;
        int pixelOffset = ByteUtils.readInt(data, 10);
        int pos = 14;
        int headerSize = ByteUtils.readInt(data, pos);
        int width = 0, height = 0, bpp = 0, compression = 0, colorsUsed = 0, rMask = 0, gMask = 0, bMask =
                                                                                                          0,
            aMask = 0;

        // A 12-byte header stores 16-bit width and height and has no compression or mask fields.
        if (headerSize == 12)
        {
            // This is an OS/2 bitmap
            width = ByteUtils.readShort(data, pos + 4);
            height = ByteUtils.readShort(data, pos + 6);
            bpp = ByteUtils.readShort(data, pos + 10);

            rMask = 0;
            gMask = 0;
            bMask = 0;
            compression = 0;
            colorsUsed = 0;
        }
        else
        {
            width = ByteUtils.readInt(data, pos + 4);
            height = ByteUtils.readInt(data, pos + 8);
            bpp = ByteUtils.readShort(data, pos + 14);
            compression = ByteUtils.readInt(data, pos + 16);
            colorsUsed = ByteUtils.readInt(data, pos + 32);
            // Masks follow the 40-byte header when the header is longer or when bitfields are
            // used; alpha is read only when the header reaches past 52 bytes.
            if (headerSize > 40 || compression == 3) /* BI_BITFIELDS */
            {
                rMask = ByteUtils.readInt(data, pos + 40);
                gMask = ByteUtils.readInt(data, pos + 44);
                bMask = ByteUtils.readInt(data, pos + 48);
                if (headerSize > 52)
                {
                    aMask = ByteUtils.readInt(data, pos + 52);
                }
            }
        }

        // The absolute height is used for size checks; the signed height is passed on so that the
        // row order can be chosen.
        int h = height < 0 ? -height : height;

        if (compressionOut != null)
        {
            compressionOut[0] = compression;
        }

        switch (compression)
        {
            case 3: /* BI_BITFIELDS */
                // Bounds are checked before any pixel is read; the row length is computed in long
                // so that it cannot overflow.
                if (!fitsPixelData(data, pixelOffset, width, h, bpp,
                    ((((long)width * bpp) + 31) / 32) * 4))
                {
                    return null;
                }
                return reencodeAsPng(createDirectImage(width, height, data, pixelOffset, bpp, rMask,
                    gMask, bMask, aMask, (((width * bpp) + 31) / 32) * 4));
            case 4: /* BI_JPEG */
            case 5: /* BI_PNG */
                try
                {
                    // Embedded PNG or JPEG data is handed to ImageIO starting at the pixel offset;
                    // an IOException leaves the result null.
                    image = ImageIO.read(new ByteArrayInputStream(data, pixelOffset, data.length
                        - pixelOffset));
                }
                catch (IOException e)
                {
                }
                return image;
            case 0: // BI_RGB
            {
                if (!fitsPixelData(data, pixelOffset, width, h, bpp,
                    ((((long)width * bpp) + 31) / 32) * 4))
                {
                    return null;
                }
                int scanLineLength = (((width * bpp) + 31) / 32) * 4;
                if (bpp == 1)
                {
                    // Three 4-byte palette entries are read and turned from blue-green-red into
                    // red-green-blue, and the colour model uses the first two.
                    byte[] paletteData = new byte[2 * 3 + 3];
                    int numColors = 2;
                    int i = 0;
                    for (int c = 0; c < 3; c++)
                    {
                        pos = 14 + headerSize + c * 4;
                        paletteData[i++] = data[pos + 2];
                        paletteData[i++] = data[pos + 1];
                        paletteData[i++] = data[pos];
                    }
                    cm = new IndexColorModel(bpp, numColors, paletteData, 0, false);
                    image =
                        createIndexedImage(cm, width, height, data, pixelOffset, bpp,
                            scanLineLength);
                    break;
                }
                if (bpp <= 8)
                {
                    // palette size is taken from the gap between header and pixel data
                    int numColors = (pixelOffset - pos - headerSize) / 4;
                    byte[] paletteData = new byte[numColors * 3 + 3];
                    int i = 0;
                    for (int c = 0; c < numColors; c++)
                    {
                        pos = 14 + headerSize + c * 4;
                        paletteData[i++] = data[pos + 2];
                        paletteData[i++] = data[pos + 1];
                        paletteData[i++] = data[pos];
                    }
                    cm = new IndexColorModel(bpp, numColors, paletteData, 0, false);
                    image =
                        createIndexedImage(cm, width, height, data, pixelOffset, bpp,
                            scanLineLength);
                    break;
                }
                if (bpp == 16)
                {
                    // 16-bit BI_RGB pixels use 5 bits each for red, green and blue.
                    image =
                        createDirectImage(width, height, data, pixelOffset, bpp, 0x7c00, 0x03e0,
                            0x001f, aMask, scanLineLength);
                    return reencodeAsPng(image);
                }
                if (bpp == 24)
                {
                    // 24-bit pixels go into a byte raster with red, green and blue per pixel;
                    // createIndexedImage reverses the stored blue-green-red bytes, and no PNG
                    // round trip follows.
                    cm =
                        new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false,
                            false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
                    image =
                        createIndexedImage(cm, width, height, data, pixelOffset, bpp,
                            scanLineLength);
                    break;
                }
                // Any other depth, such as 32, uses 8-bit red, green and blue masks without alpha.
                return reencodeAsPng(createDirectImage(width, height, data, pixelOffset, bpp,
                    0xff0000, 0xff00, 0xff, 0x00, scanLineLength));
            }
            default:
                // Other compression codes produce no image, so null is returned.
                break;
        }

        // indexed images are re-encoded as png and decoded again
        if (cm != null && cm instanceof IndexColorModel)
        {
            // Only palette images take the PNG round trip here; the other paths have returned
            // already or need none.
            image = reencodeAsPng(image);
        }
        return image;
    }

    /**
     * True when the bytes of the last row, up to its last used byte, lie inside data; width 10 at
     * 24 bits with 5 rows gives 30 row bytes on a 32-byte stride, so 4 * 32 + 30 = 158 bytes must
     * follow pixelOffset.
     */
    private static boolean fitsPixelData(byte[] data, int pixelOffset, int width, int height, int bpp,
        long scanLineLength)
    {
        if (width <= 0 || height <= 0 || bpp <= 0 || pixelOffset < 0 || pixelOffset > data.length)
        {
            return false;
        }
        long rowBytes = ((long)width * bpp + 7) / 8;
        if (scanLineLength < rowBytes)
        {
            return false;
        }
        return (height - 1) * scanLineLength + rowBytes <= (long)data.length - pixelOffset;
    }

    /**
     * Encodes the image as PNG, appends four zero bytes and reads the result back with ImageIO; if
     * an IOException or IndexOutOfBoundsException is thrown, the image passed in is returned.
     */
    private static BufferedImage reencodeAsPng(BufferedImage image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(image, "png", baos);
            // pad the png data with four zero bytes
            baos.write(0);
            baos.write(0);
            baos.write(0);
            baos.write(0);
            image = ImageIO.read(new ByteArrayInputStream(baos.toByteArray()));
        }
        catch (IOException e)
        {
        }
        catch (IndexOutOfBoundsException e)
        {
        }
        return image;
    }

    private static BufferedImage createIndexedImage(ColorModel cm, int width, int height, byte[] data,
        int pos, int bpp, int scanLineLength)
    {
        int h = height < 0 ? -height : height;
        // Rows are sized rounded up to 2 bytes, which gives at least as much room as the tightly
        // packed rows copied below.
        byte[] bytes = new byte[(h * (((width * bpp + 15) / 16) * 2) * 4 + 3) / 4];
        int index = 0;

        // Positive height means the file stores the bottom row first, so reading starts at the
        // last stored row and steps backwards; with h 3, stride 8 and pos 100, rows are read at
        // 116, 108 and 100.
        if (height > 0)
        {
            // bottom up
            index = pos + (h - 1) * scanLineLength;
            scanLineLength = -scanLineLength;
        }
        else
        {
            // top down
            index = pos;
        }
        if (bpp <= 8)
        {
            int i = 0;
            // Up to 8 bits, each row copies only its used bytes, (width * bpp + 7) / 8, and the
            // rows are packed back to back without padding.
            int scanLineBytes = (width * bpp + 7) / 8;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < scanLineBytes; x++)
                {
                    bytes[i++] = data[k++];
                }
                index += scanLineLength;
            }
        }
        else if (bpp == 16)
        {
            int i = 0;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < width; x++)
                {
                    // swap byte order
                    bytes[i++] = data[k + 1];
                    bytes[i++] = data[k];
                    k += 2;
                }
                index += scanLineLength;
            }
        }
        else if (bpp == 24)
        {
            int i = 0;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < width; x++)
                {
                    // Stored blue-green-red becomes red-green-blue to match the byte order of the
                    // component colour model.
                    bytes[i++] = data[k + 2];
                    bytes[i++] = data[k + 1];
                    bytes[i++] = data[k];
                    k += 3;
                }
                index += scanLineLength;
            }
        }
        else if (bpp == 32)
        {
            int i = 0;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < width; x++)
                {
                    // All four bytes of each pixel are reversed.
                    bytes[i++] = data[k + 3];
                    bytes[i++] = data[k + 2];
                    bytes[i++] = data[k + 1];
                    bytes[i++] = data[k];
                    k += 4;
                }
                index += scanLineLength;
            }
        }
        DataBufferByte db = new DataBufferByte(bytes, bytes.length);
        WritableRaster raster =
            WritableRaster.createWritableRaster(cm.createCompatibleSampleModel(width, h), db, null);
        return new BufferedImage(cm, raster, false, null);
    }

    /**
     * Builds a DirectColorModel from the masks, with alpha only when aMask is non-zero, fills a
     * data buffer of the matching element size, and returns null for depths other than up to 8,
     * 16, 24 and 32.
     */
    private static BufferedImage createDirectImage(int width, int height, byte[] data, int pos, int bpp,
        int rMask, int gMask, int bMask, int aMask, int scanLineLength)
    {
        BufferedImage image;
        boolean hasAlpha = aMask != 0;

        int h = height < 0 ? -height : height;
        int index = 0;

        // Same row-order choice as in createIndexedImage: positive height means bottom-up storage,
        // so reading uses a negative stride.
        if (height > 0)
        {
            // bottom up
            index = pos + (h - 1) * scanLineLength;
            scanLineLength = -scanLineLength;
        }
        else
        {
            // top down
            index = pos;
        }
        ColorModel cm = null;
        if (hasAlpha)
        {
            cm = new DirectColorModel(bpp, rMask, gMask, bMask, aMask);
        }
        else
        {
            cm = new DirectColorModel(bpp, rMask, gMask, bMask);
        }
        int bytesPerPixel = bpp / 8;
        DataBuffer db = null;
        if (bpp <= 8)
        {
            byte[] imageByteData = new byte[width * h];
            int i = 0;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < width; x++)
                {
                    imageByteData[i++] = data[k];
                    k += bytesPerPixel;
                }
                index += scanLineLength;
            }
            db = new DataBufferByte(imageByteData, imageByteData.length);
        }
        else if (bpp == 16)
        {
            short[] imageShortData = new short[width * h];
            int i = 0;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < width; x++)
                {
                    // Each 16-bit pixel becomes one short, read with the byte order of
                    // ByteUtils.readShort, and the masks are applied to that value.
                    imageShortData[i++] = ByteUtils.readShort(data, k);
                    k += bytesPerPixel;
                }
                index += scanLineLength;
            }
            db = new DataBufferUShort(imageShortData, imageShortData.length);
        }
        else if (bpp == 24)
        {
            int[] imageData = new int[width * h];
            int i = 0;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < width; x++)
                {
                    // The stored blue-green-red bytes are combined into one int with red in bits
                    // 16 to 23.
                    imageData[i++] =
                        (data[k + 2] << 16) + (data[k + 1] << 8) + (data[k]);

                    k += bytesPerPixel;
                }
                index += scanLineLength;
            }
            db = new DataBufferInt(imageData, imageData.length);
        }
        else if (bpp == 32)
        {
            int[] imageData = new int[width * h];
            int i = 0;
            for (int y = 0; y < h; y++)
            {
                int k = index;
                for (int x = 0; x < width; x++)
                {
                    // Each 32-bit pixel is read as one int, and the masks apply to that int as
                    // ByteUtils.readInt assembles it.
                    imageData[i++] = ByteUtils.readInt(data, k);
                    k += bytesPerPixel;
                }
                index += scanLineLength;
            }
            db = new DataBufferInt(imageData, imageData.length);
        }
        else
        {
            return null;
        }

        WritableRaster raster = null;
        raster = WritableRaster.createWritableRaster(cm.createCompatibleSampleModel(width, h), db, null);
        image = new BufferedImage(cm, raster, false, null);
        return image;
    }

    /**
     * DIB size without the file header, or 0 when no data is held.
     */
    public int getLength()
    {
        if (this.data == null)
        {
            return 0;
        }
        else
        {
            return this.length;
        }
    }

    /**
     * Returns the same value as getLength.
     */
    public int getPayloadLength()
    {
        if (this.data == null)
        {
            return 0;
        }
        else
        {
            return this.length;
        }
    }

    /**
     * Size of the short form: 10 header bytes plus the rows rounded up to 2 bytes, using the depth
     * stored at offset 28 and the image's dimensions; bpp 1, width 20 and height 5 give 10 + 4 * 5
     * = 30.
     */
    public int getBitmapSize()
    {
        if (this.data == null)
        {
            return 0;
        }
        else
        {
            return 10 + ((((ByteUtils.readShort(this.data, 28) * this.image.getWidth()) + 15) / 16) * 2)
                * this.image.getHeight();
        }
    }

    /**
     * Pixel offset minus the file header: the DIB header plus the palette or masks.
     */
    public int getHeaderSize()
    {
        if (this.data == null)
        {
            return 0;
        }
        else
        {
            return ByteUtils.readInt(this.data, 10) - 14;
        }
    }

    /**
     * Bytes from the start of the pixels to the end of the DIB.
     */
    public int getPixelDataSize()
    {
        if (this.data == null)
        {
            return 0;
        }
        else
        {
            int offset = ByteUtils.readInt(this.data, 10);
            return this.length - offset + 14;
        }
    }

    /**
     * Writes this object to a data buffer data.
     * @param data the data buffer.
     * @param offset the offset inside data.
     */
    public int writeTo(byte[] data, int offset)
    {
        if (this.data == null)
        {
            return offset;
        }
        else
        {
            // Copies the DIB from offset 14 onwards, leaving out the file header; the target needs
            // length bytes of room.
            System.arraycopy(this.data, 14, data, offset, this.length);
            return offset + this.length;
        }
    }

    /**
     * Same copy as writeTo.
     */
    public int copyTo(byte[] data, int offset)
    {
        if (this.data == null)
        {
            return offset;
        }
        else
        {
            System.arraycopy(this.data, 14, data, offset, this.length);
            return offset + this.length;
        }
    }

    /**
     * Writes the 10-byte short header and then each pixel row in 2-byte-aligned form, the layout
     * that readCoreBitmap reads; requires image to be set.
     */
    public int writeCoreHeader(byte[] data, int offset)
    {
        /* bitmap core header */
        int targetOffset = offset;
        ByteUtils.writeShort(data, targetOffset, (short)0); /* Length */
        targetOffset += 2;
        ByteUtils.writeShort(data, targetOffset, (short)this.image.getWidth()); /* Width - 2 bytes */
        targetOffset += 2;
        int height = this.image.getHeight();
        ByteUtils.writeShort(data, targetOffset, (short)height); /* Height - 2 bytes */
        targetOffset += 2;
        short bpp = ByteUtils.readShort(this.data, 28);
        int rowSize = (((bpp * this.image.getWidth()) + 15) / 16) * 2; // size per row in bytes w/o zeros
        ByteUtils.writeShort(data, targetOffset, (short)rowSize); /* Row size - 2 bytes */
        targetOffset += 2;
        // The reserved byte is skipped, so the target keeps whatever value it already holds there.
        targetOffset += 1; // reserved
        data[targetOffset] = (byte)bpp; /* Bit count - 1 byte */
        targetOffset++;

        // write image content
        int srcRowSize = (((bpp * this.image.getWidth()) + 31) / 32) * 4;
        // bitsPerPixel holds the header size; adding 14 gives the pixel offset within data.
        int bitsPerPixel = this.getHeaderSize();
        int srcStart = bitsPerPixel + 14;
        // Rows are copied in their stored order; the source stride is 4-byte aligned and the
        // target stride is rowSize, so padding bytes are dropped.
        for (int h = 0; h < height; h++)
        {
            int sourceStart = srcStart + srcRowSize * h;
            int targetStart = targetOffset + rowSize * h;
            System.arraycopy(this.data, sourceStart, data, targetStart, rowSize);
        }
        // The returned offset ends at the header, not after the rows; the rows take rowSize *
        // height more bytes, which is getBitmapSize() - 10.
        return targetOffset;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality compares length and the first length bytes of data, counting from the file
        // header; image is not compared.
        if (o == null || !(o instanceof BmpImage2))
        {
            return false;
        }
        BmpImage2 image = (BmpImage2)o;
        if (this.length != image.length)
        {
            return false;
        }
        for (int i = 0; i < this.length; i++)
        {
            if (this.data[i] != image.data[i])
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the same bytes as equals, so equal objects get equal hashes.
        if (this.hash == 0)
        {
            int hash = 0;
            for (int i = 0; i < this.length; i++)
            {
                hash = hash * 31 + this.data[i];
            }
            this.hash = hash;
        }
        return this.hash;
    }

    /**
     * Returns the {@link BufferedImage} of this image.
     *
     * @return the {@link BufferedImage} of this image.
     */
    public BufferedImage getImage()
    {
        // Decoding is tried with ImageIO on the whole file first, then with decodeImage;
        // exceptions are ignored, and a null result is retried on the next call.
        if (this.image == null)
        {
            try
            {
                this.image = ImageIO.read(new ByteArrayInputStream(this.data));
            }
            catch (Exception ex)
            {
            }
            if (this.image == null)
            {
                try
                {
                    this.image = decodeImage(this.data);
                }
                catch (Exception ex)
                {
                }
            }
        }
        return this.image;
    }

    /**
     * Sets the {@link BufferedImage} of this image.
     *
     * @param image the {@link BufferedImage}.
     */
    public void setImage(BufferedImage image)
    {
        // Replaces only the image; data is left unchanged, while getBitmapSize and writeCoreHeader
        // use the new image's dimensions.
        this.image = image;
    }
}
