/*
 * Builds per-page image entities by median-filtering the colour-table bitmap that the wrapped
 * stage holds for format 1. The filter's parameter comes from the module size that
 * QualitySettingsMapper computes from the quality settings. For formats 0 and 1, the result is
 * cached under format 1 and returned. Format 2 goes to createDerivedEntity, and other formats
 * throw.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.shaded.vendor.barcode.barcoderecognition.ReaderSettings;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorTableData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelFormat2;
import com.belvovio.signature.internal.binarization.MedianFilter;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;

class MedianSmoothingFilter extends AztecDecoderBase
{
    public MedianSmoothingFilter(final AbstractPageCache pageCache, final ReaderSettings settings, final AbortCheck filter) {
        super(pageCache, settings, filter);
    }
    
    @Override
    protected DataItem createEntity(final int regionNumber, final int pixelFormat) {
        // Throws only when regionNumber exceeds getPageCount(); for example, page 5 with 4 pages
        // throws.
        if (this.getPageCount() < regionNumber) {
            throw new BarCodeRecognitionException(StringHelper.concat(new String[] { "Incorrect region value:", Int32.toString(regionNumber) }));
        }
        this.abortCheck.shouldAbort(true);
        switch (pixelFormat) {
            case 0:
            case 1: {
                // The entity comes from the wrapped stage, so that stage must be able to supply a
                // format-1 entity for this page; a null result is turned into an exception.
                final DataItem item = this.wrapped.get(regionNumber, 1);
                if (null == item) {
                    throw new BarCodeRecognitionException("Cannot extract bitmap from parent filter");
                }
                // The cast requires the wrapped entity to be a ColorTableData; any other DataItem
                // type throws ClassCastException.
                final ByteBitmap2 bmp = MedianFilter.medianFilterWithProgress(((ColorTableData)item).colorTable, QualitySettingsMapper.computeModuleSize(this.settings.qualitySettings), this.abortCheck);
                final DataItem result = new ColorTableData(bmp);
                this.cacheEntity(regionNumber, 1, result);
                this.abortCheck.shouldAbort(true);
                return result;
            }
            case 2: {
                return this.createDerivedEntity(regionNumber);
            }
            default: {
                throw new BarCodeRecognitionException(StringHelper.concat(new String[] { EnumHelper.formatEnum(PixelFormat2.class, pixelFormat), " entity is not supported by MedianSmoothingFilter." }));
            }
        }
    }
}
