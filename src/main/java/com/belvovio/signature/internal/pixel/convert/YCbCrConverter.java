/*
 * Base for raster loaders that convert YCbCr data. The constructor reads luma coefficients from
 * the image info (keeping 0.299, 0.587 and 0.114 when none are present) and builds one lookup
 * table of 16.16 fixed-point products. Subclasses can then turn each multiply by a coefficient
 * into a table lookup indexed by row * 256 + sample value.
 */
package com.belvovio.signature.internal.pixel.convert;

import com.belvovio.signature.internal.imaging.core.drawing.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.imaging.core.drawing.impl.raster.RasterImageInfo;
import com.belvovio.signature.internal.imaging.core.drawing.impl.handlers.LoadHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imagecodec.TiffRasterFactory.RasterLoader;

public abstract class YCbCrConverter extends RasterLoader {
    // 0.299 * value in R, G, B
    protected double redWeight = 0.299;
    protected double greenWeight = 0.587;
    protected double blueWeight = 0.114;
    /**
     * Nine rows of 256 entries: rows 0 to 2 are the luma weights, rows 3 to 5 the Cr terms and
     * rows 6 to 8 the Cb terms, with rows 5 and 8 carrying the 128 offset.
     */
    protected int[] lookupTable;

    protected YCbCrConverter(int initialWidth, int height, int maxWidth, int descriptorType, RasterImageInfo metafile, LoadHandler callback) {
        super(metafile, initialWidth, height, maxWidth, descriptorType, callback);

        double[] yCbCrCoefficients = null;
        // Each rational is turned into a double; when the info has none, the defaults stay.
        LongRational[] ycbcrCoefficients = metafile.getYCbCrCoefficients();
        if (ycbcrCoefficients != null) {
            yCbCrCoefficients = new double[ycbcrCoefficients.length];
            for (int i = 0; i < ycbcrCoefficients.length; i++) {
                yCbCrCoefficients[i] = ycbcrCoefficients[i].getValueD();
            }
        }

        setCoefficients(yCbCrCoefficients);
    }

    private void setCoefficients(double[] yCbCrCoefficients) {
        if (yCbCrCoefficients != null) {
            // Any length other than 3 throws before any weight changes.
            if (yCbCrCoefficients.length != 3)
                throw new ArgumentException(StringUtils.format("Invalid length of yCbCrCoefficients={0}. The length must be equal to 3.", new Object[]{yCbCrCoefficients.length}));
            redWeight = yCbCrCoefficients[0];// lumaRed
            greenWeight = yCbCrCoefficients[1];// lumaGreen
            blueWeight = yCbCrCoefficients[2];// lumaBlue
        }
        // The tables are rebuilt even when the default weights are kept.
        buildTables();
    }

    private void buildTables() {

        // matrix color convertion
        double cbri = redWeight / (2 - 2 * blueWeight);
        double cbgi = greenWeight / (2 - 2 * blueWeight);
        double cbbi = (1 - blueWeight) / (2 - 2 * blueWeight);

        // With the defaults the Cr divisor is 2 - 0.598 = 1.402, so crri = 0.701 / 1.402 = 0.5.
        double crri = (1 - redWeight) / (2 - 2 * redWeight);
        double crgi = greenWeight / (2 - 2 * redWeight);
        double crbi = blueWeight / (2 - 2 * redWeight);

        lookupTable = new int[256 * 9];
        for (int i = 0; i < 256; i++) {
            lookupTable[i + 256 * 0] = toFixed(redWeight) * i;
            lookupTable[i + 256 * 1] = toFixed(greenWeight) * i;
            lookupTable[i + 256 * 2] = toFixed(blueWeight) * i;
            lookupTable[i + 256 * 6] = -toFixed(cbri) * i;
            lookupTable[i + 256 * 7] = -toFixed(cbgi) * i;
            // 128 << 16 is 128 in 16.16 form; at i = 255 with cbbi 0.5 this entry is 32768 * 255 +
            // 8388608 = 16744448.
            lookupTable[i + 256 * 8] = toFixed(cbbi) * i + (128 << 16);

            lookupTable[i + 256 * 3] = toFixed(crri) * i;
            lookupTable[i + 256 * 4] = -toFixed(crgi) * i;
            lookupTable[i + 256 * 5] = -toFixed(crbi) * i + (128 << 16);
        }
    }

    // Converts to 16.16 fixed point with rounding
    private static int toFixed(double p) {
        // For 0.299 this computes 19595.264 + 0.5 = 19595.764 before conversion to int.
        return TypeUtils.toInt(p * 65536 + 0.5);
    }
}
