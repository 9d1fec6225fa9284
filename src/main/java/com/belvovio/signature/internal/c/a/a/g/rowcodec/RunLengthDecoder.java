/*
 * Decodes one row as delta commands against the seed row held by PixelImage, then stores the
 * result as a new Plane and as the next seed row.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.Plane;
import com.belvovio.signature.internal.embedded.rendering.core.pcl.exceptions.PclParseException;

/**
 * Applies offset/replacement commands to a copy of the image's seed row.
 */
public class RunLengthDecoder {
    /**
     * length is the position of the first command byte in b, and row is the number of command and
     * data bytes; the result is always the image row length.
     */
    public static int decodeRunLength(PixelImage image, byte[] b, int length, int row, DefaultBinaryWriter writer) {
        if (b.length < 2)
            return 0;
        if (length > b.length)
            throw new PclParseException("Offset greater than length of the data block.");
        // Clamps the command data to what b holds past the start position.
        if (length + row > b.length)
            row = (int) (b.length - length);

        // Decodes into a copy, so bytes no command touches keep the seed row's values.
        byte[] targB = new byte[image.getSeedRow().length];
        SystemArray.copyRaw(image.getSeedRow(), 0, targB, 0, image.getSeedRow().length);
        int totalLength = b.length;

        int index = 0;
        int decompWriteIndex = 0;
        while (index < row && decompWriteIndex < image.getRowLength()) {
            //read command
            int comm = ((int) b[length + index]) & 0xff;
            int repeat = 0;
            int readCount = 0;

            index++;
            // The top three bits give 1 to 8 bytes to replace and the low five bits the bytes to
            // skip: 0x45 replaces 3 bytes after skipping 5.
            repeat = (comm >> 5) + 1;
            readCount = comm & 0x1f;

            // Extension bytes add to the skip count while each equals 255: 31, then 255 and 10,
            // skips 296 bytes.
            if (readCount == 31) //offset continues in the following bytes
            {
                if (length + index > b.length - 1)
                    break;

                int extension = ((int) b[length + index]) & 0xff;

                readCount += extension;
                index++;

                if (extension == 255)
                    for (; extension == 255 && length + index <= b.length - 1; index++) {
                        extension = ((int) b[length + index]) & 0xff;
                        readCount += extension;
                    }
            }

            // The replacement count can't exceed the command data left.
            if (repeat > row - index)
                repeat = row - index;

            //decompress
            if (decompWriteIndex + readCount > image.getRowLength())
                break;
            int offset = decompWriteIndex + readCount;

            // Replacement bytes are clipped at the row end.
            if (offset + repeat > image.getRowLength())
                repeat = image.getRowLength() - offset;

            SystemArray.copyRaw(b, length + index, targB, offset, repeat);
            index += repeat;
            decompWriteIndex += readCount + repeat;
        }

        // The plane gets its own copy, separate from the array kept as the next seed row.
        byte[] finalTarget = new byte[targB.length];
        SystemArray.copyRaw(targB, 0, finalTarget, 0, targB.length);
        image.addPlane(new Plane(image, finalTarget));
        int dataLength = image.getRowLength();
        // Later rows apply their deltas to this row.
        image.setSeedRow(targB);
        image.setWriteIndex(decompWriteIndex);
        return dataLength;
    }
}
