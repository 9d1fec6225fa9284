/*
 * Parses a bitmap info header from an ImageInputStream into public fields, and can write the
 * 40-byte layout back out. The reading constructor takes the header size first and reads the
 * fields every form shares. It then hands off to one of three readers chosen by that size: 12, 40,
 * or 108/124. Each reader picks a pixelFormat code from the bit count and compression, and fills
 * pixelData with the bytes that sit before the image data. The BmpHeader argument supplies only
 * pixelDataOffset, which sizes that read.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp2;

import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

class BmpHeader2 {
    /**
     * Byte length of the info header; the reading constructor accepts only 12, 40, 108 or 124.
     */
    public long headerSize;
    public int width;
    public int height;
    public int planes;
    public int bitCount;

    // for BITMAPINFOHEADER
    public long compression;
    public long imageSize;
    public int xPixelsPerMeter;
    public int yPixelsPerMeter;
    public long colorsUsed;
    public long colorsImportant;

    // for BITMAPV4INFOHEADER
    public int redMask;
    public int greenMask;
    public int blueMask;
    public int alphaMask;
    public long csType;
    public int redX;
    public int redY;
    public int redZ;
    public int greenX;
    public int greenY;
    public int greenZ;
    public int blueX;
    public int blueY;
    public int blueZ;
    public long gammaRed;
    public long gammaGreen;
    public long gammaBlue;

    /**
     * True for a positive stored height and false otherwise; after parsing, height itself is kept
     * non-negative.
     */
    public boolean topDown;

    /**
     * Bytes between the end of the info header and the pixel data, or colorsUsed * 4 bytes after
     * the masks for bit-field headers; stays null when no read happens.
     */
    public byte[] pixelData;
    /**
     * Set to 1 << bitCount, so 8 bits gives 256.
     */
    public int colorCount;

    /**
     * Filled only from 124-byte headers; otherwise both stay 0.
     */
    int intent = 0;
    int profileData = 0;


    // internal pixel format code chosen from header size, compression and bit count
    public int pixelFormat;

    /**
     * Describes an empty 40-byte header with one plane; every other numeric field stays zero and
     * pixelData stays null.
     */
    public BmpHeader2() {
        this.headerSize = 40;
        this.width = 0;
        this.height = 0;
        this.topDown = true;
        this.planes = 1;
        this.bitCount = 0;
        this.colorCount = 0;
        this.compression = 0;
        this.imageSize = 0;
        this.xPixelsPerMeter = 0;
        this.yPixelsPerMeter = 0;
        this.colorsUsed = 0;
        this.colorsImportant = 0;
    }

    /**
     * The stream must sit at the first byte of the info header, and its byte order governs every
     * multi-byte read. A header size other than 12, 40, 108 or 124 throws RuntimeException, but
     * only after the shared fields are read.
     */
    public BmpHeader2(ImageInputStream stream, BmpHeader header) throws IOException {
        this.headerSize = stream.readInt();
        // The 12-byte form stores width and height as 16-bit values, which are sign-extended into
        // the int fields.
        if (headerSize == 12) {
            width = stream.readShort();
            height = stream.readShort();
        } else {
            width = stream.readInt();
            height = stream.readInt();
        }

        // A height of -100 becomes 100 with topDown false; zero also takes this branch and stays
        // 0.
        if (height > 0) {
            this.topDown = true;
        } else {
            this.topDown = false;
            this.height = -height;
        }

        planes = stream.readShort();
        bitCount = stream.readShort();
        colorCount = 1 << bitCount;

        // Compression, resolution and color counts exist only beyond the 12-byte form, so core
        // headers leave them at zero.
        if (headerSize == 12) {
            readCoreHeader(stream, header);
        } else {
            compression = stream.readUnsignedInt();
            imageSize = stream.readUnsignedInt();
            xPixelsPerMeter = stream.readInt();
            yPixelsPerMeter = stream.readInt();
            colorsUsed = stream.readUnsignedInt();
            colorsImportant = stream.readUnsignedInt();

            if (headerSize == 40) {
                readInfoHeader(stream, header);
            } else if (headerSize == 108 || headerSize == 124) {
                readV4Header(stream, header);
            } else {
                throw new RuntimeException("Invalid length of data");
            }
        }
    }

    /**
     * Maps 1, 4, 8 and 24 bits to codes 0 to 3; any other bit count leaves pixelFormat unchanged.
     * The gap, less the 14-byte file header, is rounded down to a multiple of 3: offset 794 with a
     * 12-byte header gives (794 - 14 - 12) / 3 * 3 = 768 bytes.
     */
    private void readCoreHeader(ImageInputStream stream, BmpHeader header) throws IOException {
        if (bitCount == 1) {
            pixelFormat = 0;
        } else if (bitCount == 4) {
            pixelFormat = 1;
        } else if (bitCount == 8) {
            pixelFormat = 2;
        } else if (bitCount == 24) {
            pixelFormat = 3;
        }
        readPixelBytes(stream, (int) ((header.pixelDataOffset - 14 - headerSize) / 3) * 3);
    }

    /**
     * Rejects a negative length. When the stream reports its length (not -1), it also rejects a
     * length larger than the bytes left, before the array is allocated. When the length is
     * unknown, only readFully's own end-of-stream failure applies.
     */
    private void readPixelBytes(ImageInputStream stream, int length) throws IOException {
        if (length < 0) {
            throw new RuntimeException("Invalid length of data");
        }
        long streamLength = stream.length();
        if (streamLength >= 0 && length > streamLength - stream.getStreamPosition()) {
            throw new EOFException();
        }
        this.pixelData = new byte[length];
        stream.readFully(pixelData, 0, length);
    }

    private void readInfoHeader(ImageInputStream stream, BmpHeader header) throws IOException {
        switch ((int) compression) {
            case 0: // BI_RGB
            case 1: // BI_RLE8
            case 2: // BI_RLE4
                // Offset 1078 with a 40-byte header gives (1078 - 14 - 40) / 4 * 4 = 1024 bytes. A
                // gap of 1 to 3 bytes rounds to 0 and gives an empty array, while a gap of -4 or
                // less throws.
                readPixelBytes(stream, (int) ((header.pixelDataOffset - 14 - headerSize) / 4) * 4);

                // The bytes are read before the bit count is examined, so the read happens even
                // for bit counts that set no code.
                if (bitCount == 1) {
                    pixelFormat = 4;
                } else if (bitCount == 4) {
                    pixelFormat = 5;
                } else if (bitCount == 8) {
                    pixelFormat = 6;
                } else if (bitCount == 24) {
                    pixelFormat = 7;
                } else if (bitCount == 16) // default 5-5-5 masks
                {
                    // Uncompressed 16- and 32-bit data carries no masks, so fixed defaults are
                    // stored; codes 8 and 9 are shared with the bit-field case.
                    this.pixelFormat = 8;
                    this.redMask = 0x7C00;
                    this.greenMask = 0x03E0;
                    this.blueMask = 0x001F;
                } else if (bitCount == 32) // default 8-8-8 masks
                {
                    pixelFormat = 9;
                    this.redMask = 0x00FF0000;
                    this.greenMask = 0x0000FF00;
                    this.blueMask = 0x000000FF;
                }
                break;
            // Three 32-bit masks follow the 40 bytes and are read first. The extra read is sized
            // by colorsUsed rather than the pixel data offset, so with colorsUsed 0 pixelData
            // stays null.
            case 3: // BI_BITFIELDS
                if (bitCount == 16) {
                    pixelFormat = 8;
                } else if (bitCount == 32) {
                    pixelFormat = 9;
                }
                this.redMask = (int) stream.readUnsignedInt();
                this.greenMask = (int) stream.readUnsignedInt();
                this.blueMask = (int) stream.readUnsignedInt();
                if (colorsUsed != 0) {
                    readPixelBytes(stream, (int) colorsUsed * 4);
                }
                break;
            // Embedded JPEG or PNG data reads nothing more and takes code 16 whatever the bit
            // count.
            case 4: // BI_JPEG
            case 5: // BI_PNG
                this.pixelFormat = 16;
                break;
            default:
                throw new RuntimeException("Invalid compression");
        }
    }

    /**
     * The reads here total 68 bytes: four masks, the color space type, nine endpoint ints and
     * three gamma values. Added to the 40 shared bytes, that gives 108.
     */
    private void readV4Header(ImageInputStream stream, BmpHeader header) throws IOException {
        this.redMask = (int) stream.readUnsignedInt();
        this.greenMask = (int) stream.readUnsignedInt();
        this.blueMask = (int) stream.readUnsignedInt();
        this.alphaMask = (int) stream.readUnsignedInt();
        this.csType = stream.readUnsignedInt();
        this.redX = stream.readInt();
        this.redY = stream.readInt();
        this.redZ = stream.readInt();
        this.greenX = stream.readInt();
        this.greenY = stream.readInt();
        this.greenZ = stream.readInt();
        this.blueX = stream.readInt();
        this.blueY = stream.readInt();
        this.blueZ = stream.readInt();
        this.gammaRed = stream.readUnsignedInt();
        this.gammaGreen = stream.readUnsignedInt();
        this.gammaBlue = stream.readUnsignedInt();

        // The 124-byte form carries 16 more bytes; only the middle two ints are kept.
        if (headerSize == 124) // bV5
        {
            stream.skipBytes(4);
            this.intent = stream.readInt();
            this.profileData = stream.readInt();
            stream.skipBytes(4);
        }
        // Unlike the 40-byte path, this read happens for every compression, JPEG and PNG included.
        int length = (int) ((header.pixelDataOffset - 14 - headerSize) / 4) * 4;
        readPixelBytes(stream, length);
        // Masks read above stay in place unless compression is 0 and the bit count is 16 or 32; in
        // that case the defaults overwrite them.
        switch ((int) compression) {
            case 4: // BI_JPEG
            case 5: { // BI_PNG
                // 108 gives code 17 and 124 gives 18; the constructor sends no other size here.
                if (headerSize == 108) // V4
                {
                    this.pixelFormat = 17;
                } else if (headerSize == 124) // V5
                {
                    this.pixelFormat = 18;
                }
                break;
            }
            default: {
                if (bitCount == 1) {
                    pixelFormat = 10;
                } else if (bitCount == 4) {
                    this.pixelFormat = 11;
                } else if (bitCount == 8) {
                    this.pixelFormat = 12;
                } else if (bitCount == 16) // default 5-5-5 masks for BI_RGB
                {
                    this.pixelFormat = 13;
                    if ((int) compression == 0) {
                        this.redMask = 0x7C00;
                        this.greenMask = 0x03E0;
                        this.blueMask = 0x001F;
                    }
                } else if (bitCount == 24) {
                    this.pixelFormat = 14;
                } else if (bitCount == 32) // default 8-8-8 masks for BI_RGB
                {
                    this.pixelFormat = 15;
                    if ((int) compression == 0) {
                        this.redMask = 0x00FF0000;
                        this.greenMask = 0x0000FF00;
                        this.blueMask = 0x000000FF;
                    }
                }
                break;
            }
        }
    }

    /**
     * Always emits the 40-byte layout with 32-bit width and height, whatever headerSize holds; the
     * long fields are cast to int, keeping their low 32 bits. Masks, the later header fields,
     * pixelData and topDown are not written, and height goes out as stored.
     */
    public void write(ImageOutputStream stream) throws IOException {
        stream.writeInt((int) headerSize);
        stream.writeInt(width);
        stream.writeInt(height);
        stream.writeShort(planes);
        stream.writeShort(bitCount);
        stream.writeInt((int) compression);
        stream.writeInt((int) imageSize);
        stream.writeInt(xPixelsPerMeter);
        stream.writeInt(yPixelsPerMeter);
        stream.writeInt((int) colorsUsed);
        stream.writeInt((int) colorsImportant);
    }
}
