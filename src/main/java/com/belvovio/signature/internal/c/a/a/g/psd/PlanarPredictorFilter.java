/*
 * Wraps a CompressedRaster built with the same size and 32 as the base class, applying a
 * byte-plane and difference transform between callers and the stored bytes. writeBytes transforms
 * the input into a scratch array and writes that to the codec. readBytes reads the codec into a
 * scratch array and reverses the transform into the caller's buffer. getBytes returns the codec's
 * bytes as they are, without undoing the transform.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Size2;

public class PlanarPredictorFilter extends RasterBase {
    private CompressedRaster codec;

    public PlanarPredictorFilter(byte[] bytes, Size2 size) {
        super(size, 32);
        codec = new CompressedRaster(bytes, size, 32);
    }

    @Override
    protected boolean needsCopy() {
        return false;
    }

    @Override
    public byte[] getBytes() {
        return this.codec.getBytes();
    }

    @Override
    public void readBytes(byte[] result) {
        // An empty buffer returns at once, and the codec is not read.
        if(result.length == 0)
            return;
        byte[] arr = new byte[result.length];
        this.codec.readBytes(arr);
        // unplanarize also rewrites arr while summing; this is harmless because arr is local.
        unplanarize(arr, result);
    }

    @Override
    public void writeBytes(byte[] input) {
        if(input.length == 0)
            return;
        byte[] arr = new byte[input.length];
        planarize(input, arr);
        this.codec.writeBytes(arr);
    }

    // Spreads the four bytes of each pixel over four planes, then delta-encodes the row.
    private void planarize(byte[] input, byte[] arr) {
        int baseL = 0;
        int height = getImage().getHeight();
        int width = getImage().getWidth();
        int stride = getStride();
        for (int i = 0; i < height; i++) {
            // Input rows are packed at 4 * width bytes, while output rows advance by stride.
            int countL = 4 * width * (i + 1);
            int indexL = 4 * width * i;
            int flush = 2 * width;
            int flushCache = 3 * width;
            int l = stride;
            int indexH = 0;
            while (indexL < countL) {
                arr[indexH + baseL] = input[indexL];
                arr[indexH + width + baseL] = input[indexL + 1];
                arr[indexH + flush + baseL] = input[indexL + 2];
                arr[indexH + flushCache + baseL] = input[indexL + 3];
                indexL += 4;
                indexH++;
            }
            // Runs right to left so each byte is reduced by its neighbour's original value; row
            // bytes 10, 13, 12 become 10, 3, -1 (255). The row's first byte stays raw, and the
            // differences cross plane boundaries.
            for (int j = l - 1; j > 0; j--) {
                int index = baseL + j;
                arr[index] = (byte)((arr[index] & 0xff) - (arr[index - 1] & 0xff));
            }
            baseL += l;
        }
    }

    // Undoes the delta encoding of each row and interleaves the planes back in reverse byte order.
    private void unplanarize(byte[] arr, byte[] result) {
        int baseL = 0;
        int outputBase = 0;
        int height = getImage().getHeight();
        int width = getImage().getWidth();
        for (int i = 0; i < height; i++) {
            int indexL = baseL;
            int l = indexL + getStride();
            baseL += 1;
            // A running sum over the stride undoes the differences, turning 10, 3, -1 back into
            // 10, 13, 12.
            while (baseL < l) {
                arr[baseL] = (byte)((arr[baseL] & 0xff) + (arr[baseL - 1] & 0xff));
                baseL += 1;
            }
            int indexH = 0;
            int flush = width * 2;
            int flushCache = width * 3;
            int countL = indexL;
            int countH = outputBase + 4 * width;
            int index = outputBase;
            while (index < countH) {
                // Plane 0 goes to byte 3 of each pixel, and plane 3 to byte 0.
                result[index + 3] = arr[countL + indexH];
                result[index + 2] = arr[countL + indexH + width];
                result[index + 1] = arr[countL + indexH + flush];
                result[index] = arr[countL + indexH + flushCache];
                index += 4;
                indexH += 1;
            }
            baseL = l;
            outputBase += 4 * width;
        }
    }
}
