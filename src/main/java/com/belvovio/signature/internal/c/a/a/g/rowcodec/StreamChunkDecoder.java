/*
 * Splits a buffer into chunks of a 16-bit length followed by that many bytes and hands each to
 * PixelImage.decodeBlock, summing the values it returns. A non-empty chunk is passed as command 3,
 * an empty one as command 6 with null data, and a decodeBlock result of -1 stops the walk.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class StreamChunkDecoder extends RenderSettings {
    public static int decodeChunks(PixelImage image, byte[] b, int length, DefaultBinaryWriter writer,
                                   boolean newPage) {
        if (b.length < 2)
            return 0;
        if (length > b.length)
            length = b.length;

        int index = 0;
        int decompIndex = 0;
        DataReader reader = new DataReader(new MemoryStream2(b));

        // each chunk is a 16-bit length followed by its data; a zero length marks an empty chunk
        while (decompIndex < length) {
            // Two bytes must remain for a length.
            if (decompIndex + 1 >= length)
                break;

            int packageLength = reader.readWord();
            decompIndex += 2;
            byte[] decodedPack = null;
            int c = 3;

            if (packageLength == 0) {
                c = 6;
            } else {
                // Chunks running past the end are shortened: with 10 usable bytes and data
                // starting at 6, a declared 8 becomes 4.
                if (decompIndex + packageLength > length) {
                    packageLength = length - decompIndex;
                }
                decodedPack = reader.readBytes(packageLength);
            }
            // Each chunk's data is read into its own array, so decodeBlock always starts at 0.
            int result = image.decodeBlock(decodedPack, 0, packageLength, c, newPage);
            if (result == -1) break;
            index += result;

            decompIndex += packageLength;
        }
        return index;
    }
}
