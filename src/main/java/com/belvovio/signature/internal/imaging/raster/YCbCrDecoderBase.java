/*
 * Holds what the YCbCr decoders share: three luma weights and a 1792-entry lookup table derived
 * from them. The weights come from the frame info's subImages values when present, otherwise they
 * stay 0.299/0.587/0.114. Subclasses index the table with each sample byte and sum the terms. The
 * table is built once, in the constructor, through applyCoefficients.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff5.TiffFrameInfo;
import com.belvovio.signature.internal.core.media.imaging.runtime.errors.ArgumentException;

public abstract class YCbCrDecoderBase extends PixelRowWriter {
    protected double redWeight;
    protected double greenWeight;
    protected double blueWeight;
    protected int[] conversionTable;
    
    protected YCbCrDecoderBase(int bitsPerPixel, int width, int height, Rectangle2 rectangle2, TiffFrameInfo iTiffFrameAccessInfo) {
        super(bitsPerPixel, width, height, rectangle2.copy());
        this.redWeight = 0.299;
        this.greenWeight = 0.587;
        this.blueWeight = 0.114;
        double[] yCbCrCoefficients = null;
        // A null subImages keeps the default weights; an array of any length other than 3, empty
        // included, makes applyCoefficients throw ArgumentException.
        if (iTiffFrameAccessInfo.subImages != null) {
            yCbCrCoefficients = new double[iTiffFrameAccessInfo.subImages.length];
            for (int j = 0; j < iTiffFrameAccessInfo.subImages.length; ++j) {
                yCbCrCoefficients[j] = iTiffFrameAccessInfo.subImages[j].getValueD();
            }
        }
        this.applyCoefficients(yCbCrCoefficients);
    }
    
    private void applyCoefficients(double[] yCbCrCoefficients) {
        if (yCbCrCoefficients != null) {
            if (yCbCrCoefficients.length != 3) {
                throw new ArgumentException(StringUtils.format("Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", new Object[] {yCbCrCoefficients.length }));
            }
            this.redWeight = yCbCrCoefficients[0];
            this.greenWeight = yCbCrCoefficients[1];
            this.blueWeight = yCbCrCoefficients[2];
        }
        this.buildConversionTable();
    }

	// Fixed-point (16.16) lookup table: Y terms at 0/256/512, chroma terms at 768..1536
	private void buildConversionTable() {
        // a is the Cr term for red and c the Cb term for blue; a2 and b are the Cb and Cr terms
        // subtracted for green. With the default weights they come to 1.402, 1.772, about 0.344
        // and about 0.714.
        final double a = 2.0 - 2.0 * this.redWeight;
        final double a2 = this.blueWeight * (2.0 - 2.0 * this.blueWeight) / this.greenWeight;
        final double b = this.redWeight * (2.0 - 2.0 * this.redWeight) / this.greenWeight;
        final double c = 2.0 - 2.0 * this.blueWeight;
        this.conversionTable = new int[1792];
        for (int j = 0; j < 256; ++j) {
            this.conversionTable[j + 0] = 65536 * j;
            this.conversionTable[256 + j] = 65536 * j;
            this.conversionTable[512 + j] = 65536 * j;
            // Chroma entries are centred on 128, so a byte of 128 adds nothing; e.g. about 91881
            // (1.402 in fixed point) times (200 - 128) adds roughly 100.9 to red once shifted
            // down.
            this.conversionTable[768 + j] = toFixedPoint(a) * (j - 128);
            this.conversionTable[1024 + j] = -toFixedPoint(a2) * (j - 128);
            this.conversionTable[1280 + j] = -toFixedPoint(b) * (j - 128);
            this.conversionTable[1536 + j] = toFixedPoint(c) * (j - 128);
        }
    }
    
    /**
     * Scales to 16.16 fixed point; the +0.5 makes a truncating TypeUtils.toInt round to nearest.
     */
    private static int toFixedPoint(double value) {
    	return TypeUtils.toInt(value * 65536.0 + 0.5);
    }
}
