package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.BitCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.TileWalker;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Represents an object which facilitates data transfer between bitmap data of 1bpp encoding and raw ARGB values.
 */
public class Bilevel1Raster extends PixelConverterBase {
    // Represents black pixel value.
    private static final byte BLACK = 0;

    // Represents white pixel value.
    private static final byte WHITE = 1;

    // Threshold value.
    private static final int THRESHOLD = 127;

    /**
     * Luminance weights for computeLuminance. They sum to 1.0, so equal channels keep their level.
     */
    private final double redWeight = 0.212655;
    private final double greenWeight = 0.715158;
    private final double blueWeight = 0.072187;
    /**
     * Initializes new instance of {@code Bilevel1Raster} class. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed data to lock.
     * @param dibInfo DIB file header.
     */
    public Bilevel1Raster(Bitmap2 bitmap, DibHeader dibInfo) {
        super(bitmap, dibInfo);
    }


    //region Overridden methods.

    @Override
    protected void fillData(byte[] data) {
        // Eight pixels share a byte, so an offsetX that is a multiple of 8 allows whole-byte row
        // copies.
        if (offsetX % 8 == 0) {
            copyBilevelRows(data, offsetX, offsetY, width, height);
        } else {
            // If source x coordinate is not byte aligned, we'll need to shift bits in bytes. It is easier
            // to use raster itself, since we translate it pixel-by-pixel.
            final WritableRaster raster = getRaster();
            TileWalker walker = createWalker(data);
            walker.walk(new TileWalker.Visitor() {
                @Override
                public void visit(int tileX, int tileY, int x, int y, ByteRowSource target) {
                    // Band 0 is written as is, one pixel at a time, through the cursor.
                    int sample = raster.getSample(x, y, 0);
                    writeSample(sample, target);
                }
            });
        }
    }

    /**
     * Copies packed 1bpp rows from the image buffer into data. Example: an image width of 20 gives
     * destWidth 3, and a region width of 13 gives srcWidth 2 and rest 5.
     */
    private void copyBilevelRows(byte[] data, int offsetX, int offsetY, int width, int height) {
        byte[] srcData = ((DataBufferByte) getDataBuffer()).getData();
        int destWidth = (int) Math.ceil(getImage().getWidth() / 8.0f);
        int srcWidth = (int) Math.ceil(width / 8.0f);
        int rest = width % 8;
        int srcIdx = offsetX / 8 + offsetY * destWidth;
        int destIdx = 0;
        for (int j = 0; j < height; j++) {
            if (rest == 0) {
                System.arraycopy(srcData, srcIdx, data, destIdx, srcWidth);
            } else {
                System.arraycopy(srcData, srcIdx, data, destIdx, srcWidth - 1);
                // Keeps only the top rest bits of the last byte. With rest 5 the mask is 0xF8, so
                // bits past the region end are zero.
                data[destIdx + srcWidth - 1] = (byte) (srcData[srcIdx + srcWidth - 1] & ((0xff << (8 - rest)) & 0xff));
            }

            srcIdx += destWidth;
            // Target rows carry rowPadding extra bytes each.
            destIdx += (rowPadding + srcWidth);
        }
    }

    @Override
    protected ByteRowSource wrapBytes(byte[] bytes) {
        // The cursor needs width and rowPadding to find the bit limits of each row.
        return new BitCursor(width, rowPadding, bytes);
    }

    @Override
    protected void writeSample(int sample, ByteRowSource writer) {
        // The sample is already 0 or 1 and is handed to the bit cursor as one byte.
        writer.writeByte((byte) sample);
    }

    @Override
    protected int toSampleValue(int sample) {
        // Strictly greater than 127 means white, so gray 128 maps to white and 127 to black.
        return averageChannels(sample) > THRESHOLD ? WHITE : BLACK;
    }

    private float averageChannels(int sample) {
        // Unweighted mean of the R, G and B channels; alpha is ignored.
        return (((sample >> 16) & 0xff) + ((sample >> 8) & 0xff) + (sample & 0xff)) / 3f;
    }

    /**
     * Standard sRGB decoding of a 0..255 channel into linear light in 0..1.
     */
    private double srgbToLinear(int sample) {
        double s = (double) sample / 255.0; // Normalize to range 0->1
        if (s <= 0.04045) {
            return s / 12.92; // Linear
        } else {
            return Math.pow((s + 0.055) / 1.055, 2.4); // Nonlinear
        }
    }

    private int gammaEncode(double linear){
        double encoded;
        /* Gamma correction. */
        if (linear <= 0.0031308) {
            encoded = 12.92;
        } else {
            encoded = 1.055 * Math.pow(linear, 1 / 2.4) - 0.055;
        }
        return (int) (encoded * 255 + 0.5);
    }

    /**
     * Channels are weighted in linear light, then the sum is encoded back to 0..255.
     */
    private int computeLuminance(int r, int g, int b) {
        return gammaEncode(redWeight * srgbToLinear(r) + greenWeight * srgbToLinear(g) + blueWeight * srgbToLinear(b));
    }

    //endregion
}
