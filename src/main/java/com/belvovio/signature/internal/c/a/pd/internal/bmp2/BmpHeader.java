package com.belvovio.signature.internal.c.a.pd.internal.bmp2;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Fields of a BMP info header, either read from a stream after the 14-byte file header or set up
 * for writing. Multi-byte fields are read in the stream's current byte order; BMP stores them
 * little-endian.
 */
class BmpHeader {
    public long headerSize;
    public int width;
    public int height;
    public int planes;
    public int bitCount;
    public long compression;
    public long imageSize;
    public int xPixelsPerMeter;
    public int yPixelsPerMeter;
    public long colorsUsed;
    public long colorsImportant;
    public int redMask;
    public int greenMask;
    public int blueMask;
    public int alphaMask;
    public long colorSpaceType;
    public int redEndpointX;
    public int redEndpointY;
    public int redEndpointZ;
    public int greenEndpointX;
    public int greenEndpointY;
    public int greenEndpointZ;
    public int blueEndpointX;
    public int blueEndpointY;
    public int blueEndpointZ;
    public long gammaRed;
    public long gammaGreen;
    public long gammaBlue;
    /**
     * True when the stored height was positive. The height field itself is always kept positive.
     */
    public boolean bottomUp;
    /**
     * Holds what follows the header. For core, RGB and RLE headers and for all V4/V5 headers this
     * is the rest of the file, rounded down to whole units. For BITFIELDS it is only colorsUsed *
     * 4 bytes. For JPEG/PNG in a 40-byte header it stays null.
     */
    public byte[] pixelData;
    /**
     * Set to 1 << bitCount, so 8 bits gives 256. Java masks the shift count to 5 bits, so 32 bits
     * gives 1.
     */
    public int numColors;
    int profileData = 0;
    int profileSize = 0;
    /**
     * Stays 0, the value of FORMAT_CORE_1BPP, when no branch matches the bit count.
     */
    public int pixelFormat;

    /**
     * Defaults for a 40-byte BITMAPINFOHEADER: bottom-up, one plane, no compression.
     */
    public BmpHeader() {
        this.headerSize = 40L;
        this.width = 0;
        this.height = 0;
        this.bottomUp = true;
        this.planes = 1;
        this.bitCount = 0;
        this.numColors = 0;
        this.compression = 0L;
        this.imageSize = 0L;
        this.xPixelsPerMeter = 0;
        this.yPixelsPerMeter = 0;
        this.colorsUsed = 0L;
        this.colorsImportant = 0L;
    }

    /**
     * Reading starts at biSize. bitmapFileHeader.fileSize decides how many bytes after the header
     * are read into pixelData.
     */
    public BmpHeader(ImageInputStream input, BitmapFileHeader bitmapFileHeader) throws IOException {
        // biSize - length of this struct
        this.headerSize = input.readInt();

        // The 12-byte core header stores width and height as signed 16-bit values.
        if (headerSize == 12) // BITMAPCOREHEADER
        {
            // biWidth - The width of the bitmap in pixels.
            this.width = input.readShort();
            // biHeight - The height of the bitmap in pixels.
            this.height = input.readShort();
        } else {
            // biWidth - The width of the bitmap in pixels.
            this.width = input.readInt();
            // biHeight - The height of the bitmap in pixels.
            this.height = input.readInt();
        }

        if (this.height > 0) {
            this.bottomUp = true;
        } else // top down
        {
            // A height of 0 also lands here, so bottomUp becomes false.
            this.bottomUp = false;
            this.height = -this.height;
        }

        // biPlanes - the number of color planes
        this.planes = input.readShort();
        // biBitCount - the number of bits per pixel, which is the
        // color depth of the image. Typical values are 1, 4, 8, 16, 24 and
        // 32.
        this.bitCount = input.readShort();

        // Number of colors in color table.
        this.numColors = 1 << this.bitCount;

        // The core header has no compression or resolution fields, so those keep their default of
        // 0.
        if (headerSize == 12)
            readCoreHeader(input, bitmapFileHeader);
        else {
            // Continue reading with size of header.
            // biCompression - the compression method being used.
            this.compression = input.readUnsignedInt();

            // biSizeImage - the size of the raw bitmap data.
            this.imageSize = input.readUnsignedInt();

            // biXPelsPerMeter - the horizontal resolution of the
            // image. (pixel per meter)
            this.xPixelsPerMeter = input.readInt();

            // biYPelsPerMeter - the vertical resolution of the
            // image. (pixel per meter)
            this.yPixelsPerMeter = input.readInt();

            // biClrUsed - the number of colors in the color palette.
            this.colorsUsed = input.readUnsignedInt();

            // biClrImportant - the number of important colors used.
            this.colorsImportant = input.readUnsignedInt();

            if (headerSize == 40) //BITMAPINFOHEADER
                readInfoHeader(input, bitmapFileHeader);
            else if (headerSize == 108 // BITMAPV4HEADER
                    || headerSize == 124) //BITMAPV5HEADER
                readExtendedHeader(input, bitmapFileHeader);
            else {
                // Other sizes, such as 64, are rejected only after the shared fields have been
                // consumed.
                throw new RuntimeException("Invalid length of data");
            }
        }
    }

    private void readCoreHeader(final ImageInputStream input,
                                final BitmapFileHeader bitmapFileHeader) throws IOException {
        if (this.bitCount == 1) //monochrome
            this.pixelFormat = BmpConstants.FORMAT_CORE_1BPP;
        else if (this.bitCount == 4)
            this.pixelFormat = BmpConstants.FORMAT_CORE_4BPP;
        else if (this.bitCount == 8)
            this.pixelFormat = BmpConstants.FORMAT_CORE_8BPP;
        else if (this.bitCount == 24)
            this.pixelFormat = BmpConstants.FORMAT_CORE_24BPP;

        // The 14 byte file header precedes this header; read the rest in whole 3 byte units.
        int bytesToRead = (int) ((bitmapFileHeader.fileSize - 14L - this.headerSize) / 3L) * 3;
        // Example: fileSize 1000 and headerSize 12 give (1000 - 14 - 12) / 3 * 3 = 972 bytes.
        readPixelData(input, bytesToRead);
    }

    /**
     * A negative count is rejected. When the length is known, a count beyond the remaining bytes
     * throws EOFException before any allocation, so a large fileSize cannot force a large array. A
     * count of 0 gives an empty array.
     */
    private void readPixelData(final ImageInputStream input, final int bytesToRead) throws IOException {
        if (bytesToRead < 0) {
            throw new RuntimeException("Invalid length of data");
        }
        final long streamLength = input.length();
        if (streamLength >= 0) {
            if (bytesToRead > streamLength - input.getStreamPosition()) {
                throw new EOFException();
            }
            this.pixelData = new byte[bytesToRead];
            input.readFully(pixelData, 0, bytesToRead);
            return;
        }
        // The stream length is unknown, so grow the buffer only as data arrives.
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The length is unknown here (length() returned -1). Reading in 8 KB chunks makes memory
        // grow only as bytes arrive; a short stream throws EOFException from readFully.
        final byte[] chunk = new byte[8192];
        int left = bytesToRead;
        while (left > 0) {
            final int n = Math.min(left, chunk.length);
            input.readFully(chunk, 0, n);
            buffer.write(chunk, 0, n);
            left -= n;
        }
        this.pixelData = buffer.toByteArray();
    }

    private void readInfoHeader(final ImageInputStream input,
                                final BitmapFileHeader bitmapFileHeader) throws IOException {
        switch ((int) this.compression) {
            case BmpConstants.COMPRESSION_RLE8:
            case BmpConstants.COMPRESSION_RLE4:
            case BmpConstants.COMPRESSION_RGB:
                // The 14 byte file header precedes this header; read the rest in whole 4 byte units.
                final int bytesToRead = (int) ((bitmapFileHeader.fileSize - 14L - this.headerSize) / 4L) * 4;
                // Example: fileSize 1078 with a 40-byte header gives 1078 - 54 = 1024 bytes.
                readPixelData(input, bytesToRead);

                if (this.bitCount == 1)
                    this.pixelFormat = BmpConstants.FORMAT_INFO_1BPP;
                else if (this.bitCount == 4)
                    this.pixelFormat = BmpConstants.FORMAT_INFO_4BPP;
                else if (this.bitCount == 8)
                    this.pixelFormat = BmpConstants.FORMAT_INFO_8BPP;
                else if (this.bitCount == 24)
                    this.pixelFormat = BmpConstants.FORMAT_INFO_24BPP;
                else if (this.bitCount == 16) {
                    // Without BITFIELDS, 16-bit pixels use 5-5-5 masks: red in bits 10-14, green
                    // in 5-9, blue in 0-4.
                    this.pixelFormat = BmpConstants.FORMAT_INFO_16BPP;
                    //Default masks
                    this.redMask = 0x7C00;
                    this.greenMask = 0x03E0;
                    this.blueMask = 0x001F;
                } else if (this.bitCount == 32) {
                    // 32-bit pixels use 8-bit red, green and blue masks; alphaMask is left at 0.
                    this.pixelFormat = BmpConstants.FORMAT_INFO_32BPP;
                    //Default masks
                    this.redMask = 0xFF0000;
                    this.greenMask = 0x00FF00;
                    this.blueMask = 0x0000FF;
                }
                break;

            // The three masks follow the 40-byte header directly. Bit counts other than 16 and 32
            // leave pixelFormat unchanged.
            case BmpConstants.COMPRESSION_BITFIELDS:
                if (this.bitCount == 16)
                    this.pixelFormat = BmpConstants.FORMAT_INFO_16BPP;
                else if (this.bitCount == 32)
                    this.pixelFormat = BmpConstants.FORMAT_INFO_32BPP;

                this.redMask = (int) input.readUnsignedInt();
                this.greenMask = (int) input.readUnsignedInt();
                this.blueMask = (int) input.readUnsignedInt();

                // read in the palette.
                if (this.colorsUsed != 0) {
                    // colorsUsed is an unsigned 32-bit value, so the product can exceed an int and
                    // is checked before the cast.
                    final long paletteSize = this.colorsUsed * 4L;
                    if (paletteSize > Integer.MAX_VALUE) {
                        throw new RuntimeException("Invalid length of data");
                    }
                    readPixelData(input, (int) paletteSize);
                }
                break;

            // No data after the header is read, so pixelData stays null.
            case BmpConstants.COMPRESSION_JPEG:
            case BmpConstants.COMPRESSION_PNG:
                this.pixelFormat = BmpConstants.FORMAT_COMPRESSED;
                break;

            // compression is cast to int, so values above Integer.MAX_VALUE turn negative and also
            // land here.
            default:
                throw new RuntimeException("Invalid compression");
        }
    }

    /**
     * Reads the V4 fields that follow the shared 40 bytes. The masks are read whatever the
     * compression; with BI_RGB the 16- and 32-bit defaults below replace them.
     */
    private void readExtendedHeader(final ImageInputStream input,
                                    final BitmapFileHeader bitmapFileHeader) throws IOException {
        // the red mask
        this.redMask = (int) input.readUnsignedInt();
        // the green mask
        this.greenMask = (int) input.readUnsignedInt();
        // the blue mask
        this.blueMask = (int) input.readUnsignedInt();
        // the alpha mask
        this.alphaMask = (int) input.readUnsignedInt();
        // the color space type
        this.colorSpaceType = input.readUnsignedInt();
        // the red endpoint of the CIE XYZ color space
        this.redEndpointX = input.readInt();
        // the red endpoint of the CIE XYZ color space
        this.redEndpointY = input.readInt();
        // the red endpoint of the CIE XYZ color space
        this.redEndpointZ = input.readInt();
        // the green endpoint of the CIE XYZ color space
        this.greenEndpointX = input.readInt();
        // the green endpoint of the CIE XYZ color space
        this.greenEndpointY = input.readInt();
        // the green endpoint of the CIE XYZ color space
        this.greenEndpointZ = input.readInt();
        // the blue endpoint of the CIE XYZ color space
        this.blueEndpointX = input.readInt();
        // the blue endpoint of the CIE XYZ color space
        this.blueEndpointY = input.readInt();
        // the blue endpoint of the CIE XYZ color space
        this.blueEndpointZ = input.readInt();
        // the gamma of the red component
        this.gammaRed = input.readUnsignedInt();
        // the gamma of the green component
        this.gammaGreen = input.readUnsignedInt();
        // the gamma of the blue component
        this.gammaBlue = input.readUnsignedInt();
        // Four 4-byte fields take the 108-byte V4 layout to 124, so the whole header is consumed
        // before the data read.
        if (headerSize == 124) { //BITMAPV5HEADER
            // the profile data and size sit between two skipped 4 byte fields
            input.skipBytes(4);
            this.profileData = input.readInt();
            this.profileSize = input.readInt();
            input.skipBytes(4);
        }
        // The 14 byte file header precedes this header; read the rest in whole 4 byte units.
        int bytesToRead = (int) ((bitmapFileHeader.fileSize - 14L - this.headerSize) / 4L) * 4;

        // Unlike the 40-byte header, data is read here for every compression, including JPEG and
        // PNG.
        readPixelData(input, bytesToRead);
        switch ((int) this.compression) {
            case BmpConstants.COMPRESSION_JPEG:
            case BmpConstants.COMPRESSION_PNG:
                // JPEG and PNG both map to the *_PNG formats.
                if (this.headerSize == 108) // BITMAPV4HEADER
                    this.pixelFormat = BmpConstants.FORMAT_V4_PNG;
                else if (this.headerSize == 124) //BITMAPV5HEADER
                    this.pixelFormat = BmpConstants.FORMAT_V5_PNG;
                break;

            default:
                if (this.bitCount == 1)
                    this.pixelFormat = BmpConstants.FORMAT_EXT_1BPP;
                else if (this.bitCount == 4)
                    this.pixelFormat = BmpConstants.FORMAT_EXT_4BPP;
                else if (this.bitCount == 8)
                    this.pixelFormat = BmpConstants.FORMAT_EXT_8BPP;
                else if (this.bitCount == 16) {
                    this.pixelFormat = BmpConstants.FORMAT_EXT_16BPP;

                    if ((int) this.compression == BmpConstants.COMPRESSION_RGB) {
                        //Default masks
                        this.redMask = 0x7C00;
                        this.greenMask = 0x03E0;
                        this.blueMask = 0x001F;
                    }
                } else if (this.bitCount == 24)
                    this.pixelFormat = BmpConstants.FORMAT_EXT_24BPP;
                else if (this.bitCount == 32) {
                    this.pixelFormat = BmpConstants.FORMAT_EXT_32BPP;

                    if ((int) this.compression == BmpConstants.COMPRESSION_RGB) {
                        //Default masks
                        this.redMask = 0xFF0000;
                        this.greenMask = 0x00FF00;
                        this.blueMask = 0x0000FF;
                    }
                }
                break;
        }
    }

    /**
     * Writes exactly 40 bytes (3 ints, 2 shorts, 6 ints) in BITMAPINFOHEADER layout, whatever
     * headerSize holds. Masks and bottomUp are not written, and height goes out as stored.
     */
    public void writeHeader(final ImageOutputStream output) throws IOException {
        output.writeInt((int) this.headerSize);
        output.writeInt(this.width);
        output.writeInt(this.height);
        output.writeShort(this.planes);
        output.writeShort(this.bitCount);
        output.writeInt((int) this.compression);
        output.writeInt((int) this.imageSize);
        output.writeInt(this.xPixelsPerMeter);
        output.writeInt(this.yPixelsPerMeter);
        output.writeInt((int) this.colorsUsed);
        output.writeInt((int) this.colorsImportant);
    }
}
