/*
 * Parses a BMP information header from an image stream into public fields, choosing the field
 * layout from the leading header size (12, 40, 108 or 124 bytes) and then reading the bytes that
 * follow into pixelData. The stream constructor reads the shared leading fields and hands off to
 * one of three private readers. Those readers set pixelFormat from compression and bitCount, and
 * most of their paths fill pixelData through readPixelData with a length derived from
 * pathExecutor.fileSize. The no-argument constructor describes an empty 40-byte header, and write
 * emits only the 40-byte field set.
 */
package com.belvovio.signature.internal.c.a.a.g.bmp;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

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
    public int redX;
    public int redY;
    public int redZ;
    public int greenX;
    public int greenY;
    public int greenZ;
    public int blueX;
    public int blueY;
    public int blueZ;
    public long endpointsRed;
    public long endpointsGreen;
    public long endpointsBlue;

    /**
     * True when the stored height was positive; the stream constructor then leaves height
     * non-negative in either case.
     */
    public boolean topDown;


    /**
     * Holds whatever readPixelData consumed: the rest of the file rounded down, or the palette
     * bytes in the bitfields case.
     */
    public byte[] pixelData;
    /**
     * Set to 1 << bitCount, so bitCount 8 gives 256 and bitCount 24 gives 16777216.
     */
    public int paletteSize;
    int gammaRed = 0;
    int gammaGreen = 0;

    /**
     * Numeric code from the read* methods: 0–3 for the 12-byte header, 4–9 and 16 for the 40-byte
     * header, and 10–15, 17 and 18 for the 108/124-byte headers.
     */
    public int pixelFormat;

    /**
     * Describes a bottom-up-agnostic empty 40-byte header with one plane and every size,
     * resolution and colour count at zero.
     */
    public BmpHeader() {
        headerSize = 40;

        width = 0;
        height = 0;
        topDown = true;

        planes = 1;
        bitCount = 0;
        paletteSize = 0;


        compression = 0;
        imageSize = 0;
        xPixelsPerMeter = 0;
        yPixelsPerMeter = 0;
        colorsUsed = 0;
        colorsImportant = 0;
    }

    public BmpHeader(ImageInputStream iis, PathExecutor pathExecutor) throws IOException {
        // The size read first decides how wide the width and height fields are and which reader
        // handles the rest.
        headerSize = iis.readInt();

        if (headerSize == 12) {
            // The 12-byte core layout stores dimensions as signed 16-bit values.
            width = iis.readShort();
            height = iis.readShort();
        } else {
            width = iis.readInt();
            height = iis.readInt();
        }

        // A negative stored height is made positive, e.g. −200 becomes 200 with topDown false.
        if (height > 0) {  // inverted.
            topDown = true;
        } else {
            topDown = false;
            height = -height;
        }

        planes = iis.readShort();
        bitCount = iis.readShort();
        paletteSize = 1 << bitCount;

        if (headerSize == 12) {
            readCoreHeader(iis, pathExecutor);
        } else {
            // These six fields exist only in layouts of 40 bytes or more, so for the 12-byte
            // header they keep their default of 0.
            compression = iis.readUnsignedInt();
            imageSize = iis.readUnsignedInt();
            xPixelsPerMeter = iis.readInt();
            yPixelsPerMeter = iis.readInt();
            colorsUsed = iis.readUnsignedInt();
            colorsImportant = iis.readUnsignedInt();

            if (headerSize == 40) {
                readInfoHeader(iis, pathExecutor);
            } else if (headerSize == 108 || headerSize == 124) {
                readExtendedHeader(iis, pathExecutor);
            } else {
                // Reached only after the 24 bytes of common fields above have already been
                // consumed from the stream.
                throw new RuntimeException("Invalid length of data");
            }
        }
    }

    /**
     * Maps the 1/4/8/24 bit counts to codes 0–3 (other counts leave pixelFormat unchanged), then
     * reads the remaining file bytes as pixel data.
     */
    private void readCoreHeader(ImageInputStream iis, PathExecutor pathExecutor) throws IOException {

        if (bitCount == 1) {
            pixelFormat = 0;
        } else if (bitCount == 4) {
            pixelFormat = 1;
        } else if (bitCount == 8) {
            pixelFormat = 2;
        } else if (bitCount == 24) {
            pixelFormat = 3;
        }

        // Subtracts the 14-byte file header and this header, then rounds down to a multiple of 3,
        // e.g. fileSize 1000 with headerSize 12 gives 974, which becomes 972.
        int base = (int) ((pathExecutor.fileSize - 14 - headerSize) / 3) * 3;
        readPixelData(iis, base);
    }

    /**
     * Reads exactly base bytes into a new pixelData array, refusing negative lengths and lengths
     * beyond what the stream still holds.
     */
    private void readPixelData(ImageInputStream iis, int base) throws IOException {
        if (base < 0) {
            throw new IOException("Invalid length of data");
        }
        long streamLength = iis.length();
        // ImageInputStream.length() returns −1 when the length is unknown, in which case only the
        // negative-length check applies.
        if (streamLength >= 0 && base > streamLength - iis.getStreamPosition()) {
            throw new IOException("Invalid length of data");
        }
        pixelData = new byte[base];
        iis.readFully(pixelData, 0, base);
    }

    /**
     * Chooses pixelFormat from compression and bitCount for the 40-byte header; only compression
     * 0–3 can read bytes into pixelData.
     */
    private void readInfoHeader(ImageInputStream iis, PathExecutor pathExecutor) throws IOException {
        // Determine the pixel format.
        switch ((int) compression) {
            case 0:  // No compression
            case 1: // 8-bit run-length compression
            case 2: // 4-bit run-length compression
                // Remaining file bytes rounded down to a multiple of 4, e.g. 1000 − 14 − 40 = 946
                // becomes 944.
                int base = (int) ((pathExecutor.fileSize - 14 - headerSize) / 4) * 4;
                readPixelData(iis, base);
                if (bitCount == 1) {
                    pixelFormat = 4;
                } else if (bitCount == 4) {
                    pixelFormat = 5;
                } else if (bitCount == 8) {
                    pixelFormat = 6;
                } else if (bitCount == 24) {
                    pixelFormat = 7;
                } else if (bitCount == 16) {
                    pixelFormat = 8;
                    // Without explicit masks, 16-bit pixels use 5-5-5 channels and 32-bit pixels
                    // use 8-8-8 channels.
                    redMask = 0x7c00;
                    greenMask = 0x03e0;
                    blueMask = 0x001f;
                } else if (bitCount == 32) {
                    pixelFormat = 9;
                    redMask = 0xff0000;
                    greenMask = 0x00ff00;
                    blueMask = 0x0000ff;
                }
                break;
            case 3: // Bitfields compression
                if (bitCount == 16) {
                    pixelFormat = 8;
                } else if (bitCount == 32) {
                    pixelFormat = 9;
                }

                // With bitfields compression, the three masks follow the header in the stream and
                // replace any defaults.
                redMask = (int) iis.readUnsignedInt();
                greenMask = (int) iis.readUnsignedInt();
                blueMask = (int) iis.readUnsignedInt();

                // Reads colorsUsed four-byte entries into pixelData, e.g. 256 colours read 1024
                // bytes; larger than Integer.MAX_VALUE / 4 is rejected first so the int product
                // cannot overflow.
                if (colorsUsed != 0) {
                    // there is a palette
                    if (colorsUsed > Integer.MAX_VALUE / 4) {
                        throw new IOException("Invalid length of data");
                    }
                    readPixelData(iis, (int) colorsUsed * 4);
                }
                break;
            case 4: // JPEG compression
            case 5: // PNG compression
                // No pixel bytes are read for these compressions.
                pixelFormat = 16;
                break;
            default:
                // Compression values above 5 stop parsing with an unchecked exception rather than
                // an IOException.
                throw new RuntimeException("Invalid compression");
        }
    }

    /**
     * Reads the mask, colour-space and endpoint fields of the 108/124-byte layouts, then the rest
     * of the file as pixel data, and only then picks pixelFormat.
     */
    private void readExtendedHeader(ImageInputStream iis, PathExecutor pathExecutor) throws IOException {
        redMask = (int) iis.readUnsignedInt();
        greenMask = (int) iis.readUnsignedInt();
        blueMask = (int) iis.readUnsignedInt();
        alphaMask = (int) iis.readUnsignedInt();
        colorSpaceType = iis.readUnsignedInt();
        redX = iis.readInt();
        redY = iis.readInt();
        redZ = iis.readInt();
        greenX = iis.readInt();
        greenY = iis.readInt();
        greenZ = iis.readInt();
        blueX = iis.readInt();
        blueY = iis.readInt();
        blueZ = iis.readInt();
        endpointsRed = iis.readUnsignedInt();
        endpointsGreen = iis.readUnsignedInt();
        endpointsBlue = iis.readUnsignedInt();
        // The 124-byte layout adds 16 bytes here; the middle two ints are kept and the four bytes
        // on either side are skipped.
        if (headerSize == 124) { // BMP_V5_HEADER_SIZE
            iis.skipBytes(4);
            gammaRed = iis.readInt();
            gammaGreen = iis.readInt();
            iis.skipBytes(4);
        }

        int base = (int) ((pathExecutor.fileSize - 14 - headerSize) / 4) * 4;
        readPixelData(iis, base);
        switch ((int) compression) {
            case 4: // JPEG compression
            case 5: // PNG compression
                if (headerSize == 108) { // BMP_V4_HEADER_SIZE
                    pixelFormat = 17;
                } else if (headerSize == 124) { // BMP_V5_HEADER_SIZE
                    pixelFormat = 18;
                }
                break;
            case 0:  // No compression
            case 1: // 8-bit run-length compression
            case 2: // 4-bit run-length compression
            case 3: // RGB bit field compression
            default:
                if (bitCount == 1) {
                    pixelFormat = 10;
                } else if (bitCount == 4) {
                    pixelFormat = 11;
                } else if (bitCount == 8) {
                    pixelFormat = 12;
                } else if (bitCount == 16) {
                    pixelFormat = 13;
                    // Defaults apply only to uncompressed data, so masks read from the header stay
                    // in force under bitfields compression.
                    if ((int) compression == 0) {
                        redMask = 0x7c00;
                        greenMask = 0x03e0;
                        blueMask = 0x001f;
                    }
                } else if (bitCount == 24) {
                    pixelFormat = 14;
                } else if (bitCount == 32) {
                    pixelFormat = 15;
                    if ((int) compression == 0) {
                        redMask = 0xff0000;
                        greenMask = 0x00ff00;
                        blueMask = 0x0000ff;
                    }
                }
                break;
        }
    }

    /**
     * Writes the 40-byte field set in read order; the extended fields and topDown are not written,
     * and height goes out as currently held.
     */
    public void write(ImageOutputStream iom) throws IOException {

        iom.writeInt((int) headerSize);

        iom.writeInt(width);
        iom.writeInt(height);
        iom.writeShort(planes);
        iom.writeShort(bitCount);

        iom.writeInt((int) compression);
        iom.writeInt((int) imageSize);
        iom.writeInt(xPixelsPerMeter);
        iom.writeInt(yPixelsPerMeter);
        iom.writeInt((int) colorsUsed);
        iom.writeInt((int) colorsImportant);
    }

}
