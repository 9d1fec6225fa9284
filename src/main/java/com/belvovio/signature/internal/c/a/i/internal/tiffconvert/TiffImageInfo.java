/*
 * Captures, in one object built once from TiffOptions, the frame values that the converters read:
 * layout, sample depths, photometric, predictor, byte and fill order, palette, ink names, YCbCr
 * data and the data stream. Scalar values are read only at construction, so later changes in the
 * options are not reflected. The array, stream and palette fields keep whatever references the
 * getters returned.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffconvert;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.shaded.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class TiffImageInfo {
    public final int photometric;

    public final MemoryStream memoryStream;

    public final long imageWidth;

    public final long imageHeight;

    public final int[] bitsPerSample;

    public final int samplesPerPixel;

    public final int bitsPerPixel;

    public final TiffRational[] yCbCrCoefficients;

    public final int alphaStorage;

    public final int byteOrder;

    public final int predictor;

    public final int planarConfiguration;

    public final int[] yCbCrSubsampling;

    public final IColorPalette palette;

    public final int fillOrder;

    public final String inkNames;

    /**
     * Unlike the other fields it is neither final nor public, so code in this package can replace
     * it after construction.
     */
    int[] sampleFormat;

    /**
     * Every field is read from the given options here; a null options object fails on the first
     * getter call.
     */
    public TiffImageInfo(TiffOptions tiffFormatOptions) {
        this.alphaStorage = tiffFormatOptions.getAlphaStorage();
        this.byteOrder = tiffFormatOptions.getByteOrder();
        this.photometric = tiffFormatOptions.getPhotometric();
        this.inkNames = tiffFormatOptions.getInkNames();
        this.bitsPerPixel = tiffFormatOptions.getBitsPerPixel();
        this.sampleFormat = tiffFormatOptions.getSampleFormat();
        this.samplesPerPixel = tiffFormatOptions.getSamplesPerPixel();
        // imageHeight is filled from the TIFF image length value.
        this.imageHeight = tiffFormatOptions.getImageLength();
        this.imageWidth = tiffFormatOptions.getImageWidth();
        this.predictor = tiffFormatOptions.getPredictor();
        this.planarConfiguration = tiffFormatOptions.getPlanarConfiguration();
        this.memoryStream = tiffFormatOptions.getMemoryStream();
        this.bitsPerSample = tiffFormatOptions.getBitsPerSample();
        this.yCbCrCoefficients = tiffFormatOptions.getYCbCrCoefficients();
        this.yCbCrSubsampling = tiffFormatOptions.getYCbCrSubsampling();
        this.palette = tiffFormatOptions.getPalette();
        this.fillOrder = tiffFormatOptions.getFillOrder();
    }
}
