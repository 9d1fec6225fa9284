/*
 * Converts 8-bit gray samples to 24-bit output by copying each input byte into three consecutive
 * output bytes; only the per-line step is overridden, and no state of its own is kept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converter which writes each 8-bit gray value as three equal bytes.
 */
public class Gray8ToRgb24Converter extends BitPackingConverter {

    /**
     * Initializes a new instance of the {@link Gray8ToRgb24Converter} class.
     */
    public Gray8ToRgb24Converter(int inputStride,
                                 int outputStride,
                                 int bytesLineSize,
                                 ColorModel3 input,
                                 Rectangle2 boundsInBits,
                                 ColorModel3 output,
                                 int streamOffset)
    {
        super(inputStride, outputStride, bytesLineSize, input, boundsInBits.copy(), output, streamOffset);
    }

    @Override
    protected void convertLine(byte[] src, int offset, int left, int width, int lines, byte[] dst,
                               int dstOffset, int stride) {

        // Each line starts at offset + lineSize * line in the source and at dstOffset + line *
        // stride in the destination, and left is not read. For width 2 and gray bytes 0x40, 0x80
        // the output is 40 40 40 80 80 80, so dst needs 3 * width bytes from each line start.
        for (int line = 0; line < lines; line++) {
            int inputOffset = (offset + lineSize * line);
            int outputOffset = (line * stride) + dstOffset;
            for (int x = 0; x < width; x++) {
                byte gray = src[x + inputOffset];
                dst[outputOffset++] = gray;
                dst[outputOffset++] = gray;
                dst[outputOffset++] = gray;
            }
        }
    }
}
