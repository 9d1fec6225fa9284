/*
 * Reads the 14-byte BMP file header at the stream's position and keeps the file size and pixel
 * data offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp2;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class BmpHeader {
    public static int SIGNATURE = 0x4D42; // "BM";

    public int fileType;
    public long fileSize;
    public long pixelDataOffset;

    public BmpHeader(ImageInputStream stream) throws IOException {
        // The stream must be little-endian, or the bytes 'BM' read as 0x424D and fail the check.
        fileType = stream.readUnsignedShort();
        if (fileType != SIGNATURE)
            throw new IOException("Invalid Bmp header");

        fileSize = stream.readUnsignedInt();
        stream.skipBytes(4); // skip reserved space
        pixelDataOffset = stream.readUnsignedInt();
    }

}
