/*
 * Undoes PNG row filtering in place. The input holds rows each led by a filter type byte, and
 * every row is rebuilt from its own earlier bytes and the already rebuilt row above, with the
 * filter bytes dropped from the output. Rows go top to bottom, which Up, Average and Paeth need
 * because they read the row above after it has been restored. Trailing bytes too few for a whole
 * row are ignored, and the input array is changed.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngfilter;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Reverses the PNG scanline filters.
 */
public class PredictiveDecoder
{
    /**
     * Bytes per row including the filter byte; row r starts at r * stride.
     */
    private int stride = 0;
    /**
     * Distance back to the matching byte of the previous pixel, used as the left neighbour.
     */
    private int bytesPerPixel = 0;

    /**
     * A pixel's bits round up to whole bytes, and 16-bit depth gives two per channel, so 16-bit
     * RGBA has 8 bytes per pixel. stride adds one for the filter type byte.
     */
    public PredictiveDecoder(int scanlineBytes, int bitDepth, int channelCount)
    {
        // 1-bit gray gives (1 + 7) / 8 = 1, so the step is never below one byte; 8-bit RGB gives
        // 3.
        bytesPerPixel = (bitDepth * channelCount + 7) / 8; // how many bytes has one pixel
        stride = scanlineBytes + 1;
    }

    public byte[] unfilter(byte[] data)
    {
        MemoryStream output = new MemoryStream();

        // Integer division drops any partial final row.
        int scanlineCount = data.length / stride;

        for (int scanline = 0; scanline < scanlineCount; ++scanline)
        {
            byte b = data[stride * scanline];
            // Type 0 means no filter, so the row is copied as stored.
            if ((b & 0xff) != 0)
            {
                // 1 sub, 2 up, 3 average, 4 paeth
                switch (b & 0xff)
                {
                    case 1:
                        unfilterSub(data, scanline, stride);
                        break;
                    case 2:
                        unfilterUp(data, scanline, stride);
                        break;
                    case 3:
                        unfilterAverage(data, scanline, stride);
                        break;
                    case 4:
                        unfilterPaeth(data, scanline, stride);
                        break;
                    // Any type above 4 stops decoding with ArgumentException.
                    default:
                        throw new ArgumentException();
                }
            }

            // Copies the restored row without its filter byte.
            output.write(data, scanline * stride + 1, stride - 1);
        }
        return output.toArray();
    }

    /**
     * Adds to each byte the floor of the mean of its left neighbour and the byte above, both
     * unsigned and already restored, wrapping modulo 256. Left of the first pixel counts as zero,
     * and on the first row the byte above counts as zero, so that row only halves the left
     * neighbour and leaves its first pixel unchanged. Example: left 100, above 51 adds floor(151 /
     * 2) = 75.
     */
    private void unfilterAverage(byte[] data, int scanline, int stride)
    {
        if (scanline == 0)
        {
            for (int i = 1 + bytesPerPixel; i < stride; ++i)
            {
                byte a = data[(scanline * stride) + i - bytesPerPixel];
                data[i + (scanline * stride)] =
                    (byte) ((data[i + (scanline * stride)] & 0xff) + MathUtils.floor((a & 0xff) / 2.0));
            }
        }
        else
        {
            for (int i = 1; i <= bytesPerPixel; ++i)
                data[(scanline * stride) + i] =
                    (byte) ((data[(scanline * stride) + i] & 0xff) + MathUtils.floor((data[((scanline - 1) * stride) + i] & 0xff) / 2.0));

            for (int i = bytesPerPixel + 1; i < stride; ++i)
            {
                byte a = data[(scanline * stride) + (i - bytesPerPixel)];
                byte b = data[((scanline - 1) * stride) + i];
                data[(scanline * stride) + i] =
                    (byte) ((data[(scanline * stride) + i] & 0xff) + MathUtils.floor(((a & 0xff) + (b & 0xff)) / 2.0));
            }
        }
    }

    /**
     * Adds a prediction from PaethPredictor, passing the left byte first, the byte above second
     * and the upper-left byte third; neighbours outside the image are passed as zero, so on later
     * rows the first pixel only has the byte above.
     */
    private void unfilterPaeth(byte[] data, int scanline, int stride)
    {
        byte a;
        byte b;
        byte c;
        if (scanline == 0)
        {
            data[0] = (byte) ((data[0] & 0xff) + (PaethPredictor.predict((byte) 0, (byte) 0, (byte) 0) & 0xff));
            for (int i = bytesPerPixel + 1; i < stride; ++i)
            {
                c = data[(scanline * stride) + i - bytesPerPixel];
                data[i + (scanline * stride)] = (byte) ((data[i + (scanline * stride)] & 0xff) + (PaethPredictor.predict(c, (byte) 0, (byte) 0) & 0xff));
            }
        }
        else
        {
            for (int i = 1; i <= bytesPerPixel; ++i)
            {
                b = data[((scanline - 1) * stride) + i];
                data[i + (scanline * stride)] = (byte) ((data[i + (scanline * stride)] & 0xff) + (PaethPredictor.predict((byte) 0, b, (byte) 0) & 0xff));
            }

            for (int i = bytesPerPixel + 1; i < stride; ++i)
            {
                c = data[(scanline * stride) + (i - bytesPerPixel)];
                b = data[((scanline - 1) * stride) + i];
                a = data[((scanline - 1) * stride) + (i - bytesPerPixel)];
                data[i + (scanline * stride)] =
                    (byte) ((data[i + (scanline * stride)] & 0xff) + (PaethPredictor.predict(c, b, a) & 0xff));
            }
        }
    }

    /**
     * Adds the restored byte one pixel to the left, going left to right so each sum feeds the
     * next; the first pixel has no left neighbour and stays as stored. With one byte per pixel,
     * stored 10, 5, 5 becomes 10, 15, 20.
     */
    private void unfilterSub(byte[] data, int scanline, int stride)
    {
        for (int i = 1 + bytesPerPixel; i < stride; ++i)
        {
            byte a = data[(scanline * stride) + i - bytesPerPixel];
            data[i + (scanline * stride)] = (byte) ((data[i + (scanline * stride)] & 0xff) + (a & 0xff));
        }
    }

    /**
     * Adds the byte directly above; on the first row that byte counts as zero, so the method
     * returns without change.
     */
    private void unfilterUp(byte[] data, int scanline, int stride)
    {
        if (scanline == 0)
            return;

        for (int i = 1; i < stride; ++i)
        {
            byte b = data[((scanline - 1) * stride) + i];
            data[i + (scanline * stride)] = (byte) ((data[i + (scanline * stride)] & 0xff) + (b & 0xff));
        }
    }
}
