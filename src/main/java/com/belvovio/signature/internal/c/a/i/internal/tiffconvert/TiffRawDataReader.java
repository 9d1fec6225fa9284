/*
 * Base for TIFF readers that decode strip or tile data, and the factory that picks the
 * RawDataConverter that undoes a predictor or a sample inversion for a region. The constructor
 * checks the strip/tile offset and byte count tables before anything else, and subclasses
 * implement the raw and ARGB read methods. createRawDataConverter is the single entry point. With
 * no raw-data settings it returns a pass-through converter; otherwise it branches on the
 * photometric value to one private factory. Each factory falls back to pass-through when predictor
 * is 1 and returns null for layouts it cannot handle, which the entry point turns into a
 * TiffImageException.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffconvert;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.graphics.imaging.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.QueryEnumerable;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.functional.delegates.Selector;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.BitPackedFilter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.BitPredictor;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.BitStreamChannelConverter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.BytePredictor;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.DifferencePredictor16;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.InvertSamples16Filter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.InvertSamplesFilter;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.rawconverters.PassThroughConverter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.SamplePredictor16;
import com.belvovio.signature.internal.vendor.imaging.core.internal.predictors.ScanlineConverter;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.tiffio.RawDataConverter;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.util.ArrayHelper;

public abstract class TiffRawDataReader extends TiffColorConverterBase {
    private final LoadOptions loadOptions;
    /**
     * Null until a caller sets it; createRawDataConverter takes its settings as a parameter and
     * does not read this field.
     */
    private RawDataSettings rawDataSettings;

    protected TiffRawDataReader(TiffOptions ifds, int width, int height, LoadOptions loadOptions) {
        super(ifds, width, height);
        // Both tables are required and must pair one offset with one byte count per strip or tile;
        // for example, 4 offsets with 3 byte counts is rejected. The checks run before loadOptions
        // is stored, so a failing constructor produces no object.
        if ((getOffsets() == null) || (getByteCounts() == null)) {
            throw new TiffImageException("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
        }
        if (getOffsets().length != getByteCounts().length) {
            throw new TiffImageException("Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
        }
        this.loadOptions = loadOptions;
    }

    public final LoadOptions getLoadOptions() {
        return this.loadOptions;
    }

    public final RawDataSettings getRawDataSettings() {
        return this.rawDataSettings;
    }

    public final void setRawDataSettings(RawDataSettings value) {
        this.rawDataSettings = value;
    }


    public abstract void readRawData(TiffStreamReader reader, Rectangle area, RawDataSettings settings, IPartialRawDataLoader loader);

    public abstract void readArgb32Pixels(TiffStreamReader reader, Rectangle area, IPartialArgb32PixelLoader loader);

    /**
     * No-op by default; overriding it is optional.
     */
    public void setOffset(long value) {
    }

    /**
     * Worked case: non-null settings, photometric 0, predictor 2 and a single 8-bit sample give a
     * BitPredictor followed by an InvertSamplesFilter. Photometric values not listed, such as 4 or
     * 7, leave result null and end in the exception below.
     */
    public final RawDataConverter createRawDataConverter(RawDataSettings rawDataSettings, TiffImageInfo ifds, Rectangle selectedArea) {
        RawDataConverter result = null;
        if (rawDataSettings == null) {
            result = createPixelConverter(ifds, selectedArea);
        } else {
            // Values follow the TIFF photometric interpretation tag; 0, 1 and 3 share the
            // single-sample predictor path.
            switch (ifds.photometric) {
                case 0:
                case 1:
                case 3:
                    result = create16BitConverter(ifds, selectedArea);
                    if (result != null) {
                        // Only photometric 0, the MinIsWhite case named in the extension
                        // converter's error text, gets the extra-samples converter chained after
                        // the first one.
                        if (ifds.photometric == 0) {
                            result.setNextConverter(createExtraSamplesConverter(ifds, selectedArea));
                        }
                        // The sample count comes from the frame's options masked to its low 16
                        // bits, not from ifds.samplesPerPixel.
                        result.setSamplesPerPixel(getFrame().getFrameOptions().getSamplesPerPixel() & 0xffff);
                    }
                    break;
                case 2:
                    result = createRgb24Converter(ifds, selectedArea);
                    break;
                case 5:
                    // When ink names are present, no converter is built and the exception below is
                    // raised.
                    if (ifds.inkNames == null) {
                        result = createRgbaConverter(ifds, selectedArea);
                        if (result != null) {
                            result.setNextConverter(createExtraSamplesConverter(ifds, selectedArea));
                        }
                    }
                    break;
                case 6:
                    result = createPlanarRgbConverter(ifds, selectedArea);
                    break;
                case 8:
                    result = createChunkyRgbConverter(ifds, selectedArea);
                    break;
            }
        }
        if (result == null) {
            throw new TiffImageException("The specified Tiff file format options are not supported. Cannot create raw data converter.");
        }
        // A converter that reports 0 samples per pixel is given 1 before it is returned.
        result.setSamplesPerPixel(result.getSamplesPerPixel() == 0 ? 1 : result.getSamplesPerPixel());
        return result;
    }


    /**
     * Converters work per tile, so the size passed is the tile size when the image is tiled and
     * the full image size otherwise; each factory below repeats this choice.
     */
    private RawDataConverter createPixelConverter(TiffImageInfo ifds, Rectangle
            selectedArea) {
        int bpp = ifds.bitsPerPixel;
        int tileWidth = isTiled() ? getTileWidth() : getWidth();
        int tileHeight = isTiled() ? getTileLength() : getHeight();
        return new PassThroughConverter(bpp, tileWidth, tileHeight, selectedArea);
    }


    /**
     * Predictor 1 means no prediction in TIFF, so the data passes through unchanged; the same
     * shortcut opens each factory below.
     */
    private RawDataConverter create16BitConverter(TiffImageInfo ifds, Rectangle
            selectedArea) {
        final int bpp = ifds.bitsPerPixel;
        final int tileWidth = isTiled() ? getTileWidth() : getWidth();
        final int tileHeight = isTiled() ? getTileLength() : getHeight();
        if (ifds.predictor == 1) {
            return createPixelConverter(ifds, selectedArea);
        }
        RawDataConverter result = null;
        // Only a single-sample layout is handled; with two or more samples result stays null, so
        // bitsPerSample {8,8} with predictor 2 ends in the caller's exception.
        if (ifds.bitsPerSample.length == 1) {
            switch (bpp) {
                case 1:
                case 2:
                case 4:
                case 8:
                    // Depths of 1, 2, 4 and 8 bits per pixel share BitPredictor; 16 bits use
                    // DifferencePredictor16, which is given the file byte order; any other depth
                    // passes through.
                    result = new BitPredictor(bpp, tileWidth, tileHeight, selectedArea);
                    break;
                case 16:
                    result = new DifferencePredictor16(bpp, tileWidth, tileHeight, selectedArea, ifds.byteOrder);
                    break;
                default:
                    result = createPixelConverter(ifds, selectedArea);
                    break;
            }
        }
        return result;
    }

    /**
     * Requires every sample to have the same depth, computed as bitsPerPixel divided by the sample
     * count using integer division. For example, {8,8} at 16 bits gives 8 and passes, while {8,16}
     * at 24 bits gives 12 and fails. The filter then depends on the first sample's depth: 8 and 16
     * get dedicated inverting filters, and any other depth gets a BitPackedFilter over the whole
     * sample list. An empty array or mixed depths throw instead of returning null.
     */
    private RawDataConverter createExtraSamplesConverter(TiffImageInfo ifds, Rectangle
            selectedArea) {
        final int[] bitsPerSamples = ifds.bitsPerSample;
        final int[] bitsPerPixel = {ifds.bitsPerPixel};
        final int tileWidth = isTiled() ? getTileWidth() : getWidth();
        final int tileHeight = isTiled() ? getTileLength() : getHeight();
        // The & 0xffff mask reads each stored depth as an unsigned 16-bit value; the same mask is
        // applied throughout this class.
        if ((bitsPerSamples.length >= 1) && new QueryEnumerable<Integer>(Integer.class,
                ArrayHelper.asEnumerable(ArrayHelper.box(bitsPerSamples))).all(
                new Selector<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer s) {
                        return (s & 0xffff) == (bitsPerPixel[0] / bitsPerSamples.length); //verify every sample has the same bit depth
                    }
                })) {
            ScanlineConverter result;
            switch (bitsPerSamples[0]) {
                case 8:
                    result = new InvertSamplesFilter(bitsPerPixel[0], tileWidth, tileHeight, selectedArea);
                    break;
                case 16:
                    result = new InvertSamples16Filter(bitsPerPixel[0], tileWidth, tileHeight, selectedArea, ifds.byteOrder);
                    break;
                default:
                    result = new BitPackedFilter(bitsPerSamples, tileWidth, tileHeight, selectedArea);
                    break;
            }
            return result;
        }
        throw new TiffImageException("The specified Tiff file format options are not supported. Cannot create MinIsWhite raw data converter.");
    }

    /**
     * The four-sample case is checked before the three-sample one. Examples: {8,8,8} at 24 bits
     * gives a BytePredictor, {16,16,16} at 48 bits gives a SamplePredictor16, and {5,6,5} at 16
     * bits falls to BitStreamChannelConverter with per-channel scales. Fewer than three samples
     * returns null.
     */
    private RawDataConverter createRgb24Converter(TiffImageInfo ifds, Rectangle
            selectedArea) {
        if (ifds.predictor == 1) {
            return createPixelConverter(ifds, selectedArea);
        }
        ScanlineConverter result = null;
        final int[] bitsPerSamples = ifds.bitsPerSample;
        final int bpp = ifds.bitsPerPixel;
        final int tileWidth = isTiled() ? getTileWidth() : getWidth();
        final int tileHeight = isTiled() ? getTileLength() : getHeight();
        if (bitsPerSamples.length >= 4) {
            // Only the first four depths are tested, so trailing extra samples still reach
            // BytePredictor when the total is a byte multiple of at least 32; for example,
            // {8,8,8,8,16} at 48 bits qualifies.
            if (bpp >= 32 && (bpp % 8) == 0 && (bitsPerSamples[0] & 0xffff) == 8 && (bitsPerSamples[1] & 0xffff) == 8 && (bitsPerSamples[2] & 0xffff) == 8 && (bitsPerSamples[3] & 0xffff) == 8) {
                result = new BytePredictor(bpp, tileWidth, tileHeight, selectedArea);
            } else if (bpp == 64 && (bitsPerSamples[0] & 0xffff) == 16 && (bitsPerSamples[1] & 0xffff) == 16 && (bitsPerSamples[2] & 0xffff) == 16 && (bitsPerSamples[3] & 0xffff) == 16) {
                result = new SamplePredictor16(bpp, tileWidth, tileHeight, selectedArea, ifds.byteOrder);
            } else {
                result = new BitStreamChannelConverter(bitsPerSamples, computeChannelScales(bitsPerSamples), tileWidth, tileHeight, selectedArea);
            }
        } else if (bitsPerSamples.length >= 3) {
            if (bpp >= 24 && (bpp % 8) == 0 && (bitsPerSamples[0] & 0xffff) == 8 && (bitsPerSamples[1] & 0xffff) == 8 && (bitsPerSamples[2] & 0xffff) == 8) {
                result = new BytePredictor(bpp, tileWidth, tileHeight, selectedArea);
            } else if (bpp == 48 && (bitsPerSamples[0] & 0xffff) == 16 && (bitsPerSamples[1] & 0xffff) == 16 && (bitsPerSamples[2] & 0xffff) == 16) {
                result = new SamplePredictor16(bpp, tileWidth, tileHeight, selectedArea, ifds.byteOrder);
            } else {
                result = new BitStreamChannelConverter(bitsPerSamples, computeChannelScales(bitsPerSamples), tileWidth, tileHeight, selectedArea);
            }
        }
        return result;
    }

    /**
     * Branches on alphaStorage. With 1, it accepts only four leading 8-bit samples and otherwise
     * returns null. With 0, it falls back to BitStreamChannelConverter for other depths. With 2,
     * it needs more than four samples, the first five all 8-bit, and applies no bits-per-pixel
     * test. For example, alphaStorage 2 with {8,8,8,8} has only four samples and returns null, as
     * does any other alphaStorage value.
     */
    private RawDataConverter createRgbaConverter(TiffImageInfo ifds, Rectangle
            selectedArea) {
        if (ifds.predictor == 1) {
            return createPixelConverter(ifds, selectedArea);
        }
        ScanlineConverter result = null;
        final int[] bitsPerSamples = ifds.bitsPerSample;
        final int bpp = ifds.bitsPerPixel;
        final int tileWidth = isTiled() ? getTileWidth() : getWidth();
        final int tileHeight = isTiled() ? getTileLength() : getHeight();
        if (ifds.alphaStorage == 1 && bitsPerSamples.length >= 4) {
            if (ifds.bitsPerPixel >= 32 && (ifds.bitsPerPixel % 8) == 0 && (bitsPerSamples[0] & 0xffff) == 8 && (bitsPerSamples[1] & 0xffff) == 8 && (bitsPerSamples[2] & 0xffff) == 8 && (bitsPerSamples[3] & 0xffff) == 8) {
                result = new BytePredictor(bpp, tileWidth, tileHeight, selectedArea);
            }
        } else if (ifds.alphaStorage == 0 && bitsPerSamples.length >= 4) {
            if (ifds.bitsPerPixel >= 32 && (ifds.bitsPerPixel % 8) == 0 && (bitsPerSamples[0] & 0xffff) == 8 && (bitsPerSamples[1] & 0xffff) == 8 && (bitsPerSamples[2] & 0xffff) == 8 && (bitsPerSamples[3] & 0xffff) == 8) {
                result = new BytePredictor(bpp, tileWidth, tileHeight, selectedArea);
            } else {
                result = new BitStreamChannelConverter(bitsPerSamples, computeChannelScales(bitsPerSamples), tileWidth, tileHeight, selectedArea);
            }
        } else if (ifds.alphaStorage == 2 && bitsPerSamples.length > 4) {
            if ((bitsPerSamples[0] & 0xffff) == 8 && (bitsPerSamples[1] & 0xffff) == 8 && (bitsPerSamples[2] & 0xffff) == 8 && (bitsPerSamples[3] & 0xffff) == 8 && (bitsPerSamples[4] & 0xffff) == 8) {
                result = new BytePredictor(bpp, tileWidth, tileHeight, selectedArea);
            }
        }
        return result;
    }

    /**
     * Needs three or more samples and alphaStorage 0, and uses BytePredictor for three leading
     * 8-bit samples at a byte multiple of at least 24 bits, BitStreamChannelConverter otherwise.
     * Any other alphaStorage returns null. It is reached for photometric 8.
     */
    private RawDataConverter createChunkyRgbConverter(TiffImageInfo ifds, Rectangle
            selectedArea) {
        if (ifds.predictor == 1) {
            return createPixelConverter(ifds, selectedArea);
        }
        ScanlineConverter result = null;
        final int[] bitsPerSamples = ifds.bitsPerSample;
        final int bpp = ifds.bitsPerPixel;
        final int tileWidth = isTiled() ? getTileWidth() : getWidth();
        final int tileHeight = isTiled() ? getTileLength() : getHeight();
        if (bitsPerSamples.length >= 3 && ifds.alphaStorage == 0) {
            if (ifds.bitsPerPixel >= 24 && (ifds.bitsPerPixel % 8) == 0 && (bitsPerSamples[0] & 0xffff) == 8 && (bitsPerSamples[1] & 0xffff) == 8 && (bitsPerSamples[2] & 0xffff) == 8) {
                result = new BytePredictor(bpp, tileWidth, tileHeight, selectedArea);
            } else {
                result = new BitStreamChannelConverter(bitsPerSamples, computeChannelScales(bitsPerSamples), tileWidth, tileHeight, selectedArea);
            }
        }
        return result;
    }

    /**
     * Applies the same rule as createChunkyRgbConverter and is reached for photometric 6.
     */
    private RawDataConverter createPlanarRgbConverter(TiffImageInfo ifds, Rectangle
            selectedArea) {
        if (ifds.predictor == 1) {
            return createPixelConverter(ifds, selectedArea);
        }
        ScanlineConverter result = null;
        final int[] bitsPerSamples = ifds.bitsPerSample;
        final int bpp = ifds.bitsPerPixel;
        final int tileWidth = isTiled() ? getTileWidth() : getWidth();
        final int tileHeight = isTiled() ? getTileLength() : getHeight();
        if (bitsPerSamples.length >= 3 && ifds.alphaStorage == 0) {
            if (ifds.bitsPerPixel >= 24 && (ifds.bitsPerPixel % 8) == 0 && (bitsPerSamples[0] & 0xffff) == 8 && (bitsPerSamples[1] & 0xffff) == 8 && (bitsPerSamples[2] & 0xffff) == 8) {
                result = new BytePredictor(bpp, tileWidth, tileHeight, selectedArea);
            } else {
                result = new BitStreamChannelConverter(bitsPerSamples, computeChannelScales(bitsPerSamples), tileWidth, tileHeight, selectedArea);
            }
        }
        return result;
    }

}
