/*
 * Reverses PNG-style row prediction: the input is a sequence of rows, each led by a filter-type
 * byte, and the output is the same rows with that byte removed and every data byte restored.
 * decode pads the input to whole rows and then walks the rows top to bottom. It unfilters each row
 * in place in one shared array, so the row above is already restored when the next row reads it.
 * The row width and pixel size come from the constructor and stay fixed for the object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class PredictorDecoder {
    /**
     * stride counts the filter byte plus rowBytes data bytes; bytesPerPixel is how far back the
     * matching byte of the left neighbour lies.
     */
    private int stride = 0, bytesPerPixel = 0;

    public PredictorDecoder(int rowBytes, int bitsPerComponent, int colors) {
        // A pixel's bits round up to whole bytes. Example: 16-bit components with 3 colours
        // give bytesPerPixel 6.
        this.bytesPerPixel = (bitsPerComponent * colors + 7) / 8;
        this.stride = rowBytes + 1; /* + filter */
    }

    public byte[] decode(byte[] data) {
        MemoryStream2 newData = new MemoryStream2();
        // pad the data up to a whole number of rows
        int missed = (stride - (data.length % stride)) % stride;
        // With stride 5 and 12 input bytes, missed is (5 - 2) % 5 = 3, giving 15 bytes and a
        // height of 3; an exact multiple gives 0 because of the outer modulo. The padding bytes
        // are zero.
        byte[] nData = new byte[data.length + missed];
        ArrayHelper.copy(ArrayHelper.asArray(data), 0, ArrayHelper.asArray(nData), 0, data.length);
        data = nData;
        int height = data.length / stride;
        for (int i = 0; i < height; i++) {
            // Masking with 0xFF reads the filter byte as 0 to 255, so values above 127 reach the
            // default case and throw instead of matching as negatives.
            byte filter = data[stride * i];
            switch (filter & 0xFF) {
                case 0:
                    break;
                case 1:
                    unfilterSub(data, i, stride);
                    break;
                case 2:
                    unfilterUp(data, i, stride);
                    break;
                case 3:
                    unfilterAverage(data, i, stride);
                    break;
                case 4:
                    unfilterPaeth(data, i, stride);
                    break;
                default:
                    throw new ArgumentException3();
            }
            // Only the stride - 1 data bytes are copied out, which drops the filter byte; the
            // restored bytes stay in data for the next row's Up, Average and Paeth lookups.
            newData.write(data, i * stride + 1, stride - 1);
        }
        return newData.toArray();
    }

    /**
     * Adds back the floor of the mean of the left and upper bytes, each read unsigned, with a
     * missing neighbour counted as zero: in row 0 the first bytesPerPixel bytes are left as they
     * are, and in later rows they gain half the upper byte. The compound assignment narrows to a
     * byte and wraps modulo 256, so a stored 116 with left 200 and up 100 gains 150, giving 266
     * mod 256 = 10.
     */
    private void unfilterAverage(byte[] data, int y, int stride) {
        int j;
        if (y == 0) {
            for (j = 1 + bytesPerPixel; j < stride; j++) {
                byte a = data[y * stride + j - bytesPerPixel];
                data[y * stride + j] += MathHelper.floor((a & 0xFF) / 2d);
            }
        } else {
            for (j = 1; j <= bytesPerPixel; j++)
                data[y * stride + j] += MathHelper.floor((data[(y - 1) * stride + j] & 0xFF) / 2d);

            for (j = 1 + bytesPerPixel; j < stride; j++) {
                byte a = data[y * stride + j - bytesPerPixel];
                byte b = data[(y - 1) * stride + j];
                data[y * stride + j] += MathHelper.floor(((a & 0xFF) + (b & 0xFF)) / 2d);
            }
        }
    }

    /**
     * Adds the PaethPredictor result for the left, upper and upper-left bytes, passing zero for
     * any that lies outside the image. In row 0 only the left byte is supplied, and the first
     * bytesPerPixel bytes of that row are not touched.
     */
    private void unfilterPaeth(byte[] data, int y, int stride) {
        int j;
        if (y == 0) {
            data[0] += PaethPredictor.predict((byte) 0, (byte) 0, (byte) 0);
            for (j = 1 + bytesPerPixel; j < stride; j++) {
                byte a = data[y * stride + j - bytesPerPixel];
                data[y * stride + j] += PaethPredictor.predict(a, (byte) 0, (byte) 0);
            }
        } else {
            for (j = 1; j <= bytesPerPixel; j++)
                data[y * stride + j] += PaethPredictor.predict((byte) 0, data[(y - 1) * stride + j], (byte) 0);

            for (j = 1 + bytesPerPixel; j < stride; j++) {
                byte a = data[y * stride + j - bytesPerPixel];
                byte b = data[(y - 1) * stride + j];
                byte c = data[(y - 1) * stride + j - bytesPerPixel];
                data[y * stride + j] += PaethPredictor.predict(a, b, c);
            }
        }
    }

    /**
     * Walks left to right, so the byte bytesPerPixel back has already been restored when it is
     * added; the first pixel has no left neighbour and stays as stored.
     */
    private void unfilterSub(byte[] data, int y, int stride) {
        for (int j = 1 + bytesPerPixel; j < stride; j++) {
            byte a = data[y * stride + j - bytesPerPixel];
            data[y * stride + j] += a;
        }
    }

    /**
     * Row 0 has an all-zero row above, so adding it would change nothing.
     */
    private void unfilterUp(byte[] data, int y, int stride) {
        if (y == 0)
            return;
        for (int j = 1; j < stride; j++) {
            byte b = data[(y - 1) * stride + j];
            data[y * stride + j] += b;
        }
    }
}
