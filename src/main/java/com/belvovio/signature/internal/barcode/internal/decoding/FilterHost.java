/*
 * Serves processed image regions by mode. The constructor stores the region image, decode settings
 * and abort check, then builds one filter per ImageProcessingMode, each with its own copy of the
 * settings; the median smoothing filter reads from the grayscale one. encodeLine looks up the
 * filter under a lock and fetches the entry for a region and format code, checking cancellation
 * before and after, and can return a copy. The typed accessors call encodeLine with codes 1, 2 and
 * 3 and cast the result to the matching data class.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.external.imaging.barcode.internal.UnitConverter.ImageSource;
import com.belvovio.signature.internal.external.imaging.barcode.internal.UnitConverter.RegionImage;
import com.belvovio.signature.internal.external.imaging.barcode.internal.UnitConverter.RegionState;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorTableData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorValueData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelArrayData;
import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

/**
 * Filter data entity
 *
 */
public class FilterHost implements ImageSource {
    /**
     * Guards filters in getFilter and setFilter; initFilters fills the map without it while still
     * inside the constructor.
     */
    protected Object lock = new Object();
    /// <summary>
    /// Image source.
    /// </summary>
    protected RegionImage options;
    protected DecodeSettings bitmap;
    protected AbortCheck progress;
    protected Dictionary2<ImageProcessingMode, AbstractPageCache> filters;

    protected void initFilters() {
        this.filters = new Dictionary2<ImageProcessingMode, AbstractPageCache>();
        RegionFilterFactory grayscaleImage = new RegionFilterFactory(this.options, new DecodeSettings(this.bitmap), this.progress);
        ArgbRegionProcessor argbToGrayscaleImage = new ArgbRegionProcessor(this.options, new DecodeSettings(this.bitmap), this.progress);
        ColorQuantizer colorQuantizationImage = new ColorQuantizer(this.options, new DecodeSettings(this.bitmap), this.progress);
        // Median smoothing takes the grayscale filter as its input, so it is created after that
        // filter.
        MedianSmoothingFilter medianSmoothingGrayImage = new MedianSmoothingFilter(grayscaleImage, new DecodeSettings(this.bitmap), this.progress);

        this.filters.put(ImageProcessingMode.Gray, grayscaleImage);
        this.filters.put(ImageProcessingMode.ColorQuantization, colorQuantizationImage);
        this.filters.put(ImageProcessingMode.MedianSmoothing, medianSmoothingGrayImage);
        this.filters.put(ImageProcessingMode.ARGBImage, argbToGrayscaleImage);
    }

    protected final AbstractPageCache getFilter(ImageProcessingMode filterType) {
        AbstractPageCache filter = null;
        synchronized (this.lock) {
            // A one-element array acts as the out parameter for tryGetValue. A missing key yields
            // null rather than an exception, and encodeLine turns that null into
            // NotImplementedException2.
            AbstractPageCache[] outValue = {filter};
            Dictionary2<ImageProcessingMode, AbstractPageCache> slimDict = (filters);
            boolean found;
            if (!(found = slimDict.tryGetValue(filterType, outValue))) {
                outValue[0] = null;
            }
            filter = outValue[0];
            return !found ? null : outValue[0];
        }
    }

    protected final void setFilter(ImageProcessingMode filterType, AbstractPageCache filterValue) {
        synchronized (lock) {
            // Any existing entry for the mode is removed first, so the new filter replaces it.
            if (this.filters.containsKey(filterType)) {
                this.filters.remove(filterType);
            }
            this.filters.put(filterType, filterValue);
        }
    }

    public FilterHost(RegionImage options, DecodeSettings bitmap, AbortCheck progress) {
        this.progress = progress;
        this.bitmap = bitmap;
        this.options = options;
        // initFilters reads options, bitmap and progress, so these fields must be set before this
        // call.
        this.initFilters();
    }

    @Override
    public final int getFrameCount() {
        return this.options.getRegionCount();
    }


    @Override
    public final Size2 getColorMap() {
        return options.getPixels();
    }


    @Override
    public final DataItem encodeLine(int lineIndex, ImageProcessingMode filterType, int formatType, boolean useCopy) {
        DataItem result;
        AbstractPageCache filter;
        filter = getFilter(filterType);
        if (null == filter) {
            throw new NotImplementedException2("Filter not implemented");
        }
        this.progress.shouldAbort(true);
        result = filter.get(lineIndex, formatType);
        this.progress.shouldAbort(true);
        // Without useCopy, the object from filter.get is returned as is.
        if (useCopy) {
            return result.copy();
        }

        return result;
    }


    @Override
    public final ByteBitmap2 createDecoder(int lineIndex, ImageProcessingMode filterType, boolean newtable) {
        // Code 1 entries are expected to be ColorTableData; any other type makes the cast throw
        // ClassCastException.
        DataItem result = this.encodeLine(lineIndex, filterType, 1, newtable);
        return ((ColorTableData) result).colorTable;
    }


    @Override
    public final int[] getPalette(int lineIndex, ImageProcessingMode filterType, boolean copy) {
        // Code 2 must yield PixelArrayData for the cast to succeed.
        DataItem result = this.encodeLine(lineIndex, filterType, 2, copy);
        return ((PixelArrayData) result).pixels;
    }


    @Override
    public final ArgbBitmap createEncoder(int lineIndex, ImageProcessingMode filterType, boolean copy) {
        // Code 3 must yield ColorValueData.
        DataItem result = this.encodeLine(lineIndex, filterType, 3, copy);
        return ((ColorValueData) result).colorValue;
    }

    @Override
    public final RegionState getRegion(int drawMode) {
        return options.snapshot(drawMode);
    }
}
