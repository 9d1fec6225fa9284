/*
 * Builds per-region image entities for the scan reader. For pixel formats 0 and 1, it extracts the
 * region's ARGB bitmap, reduces its colours with the octree quantizer and wraps the result in
 * ColorTableData. That result is cached and returned. Format 2 is handed to createDerivedEntity,
 * and any other format throws a BarCodeRecognitionException naming the format.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.shaded.vendor.barcode.barcoderecognition.ReaderSettings;
import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorTableData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelFormat2;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage;
import com.belvovio.signature.internal.quantization.internal.octree.OctreeQuantizer;

class ColorQuantizationFilter extends ScanReaderBase
{
    public ColorQuantizationFilter(final RegionImage source, final ReaderSettings settings, final AbortCheck filter) {
        super(source, settings, filter);
    }
    
    @Override
    protected DataItem createEntity(final int regionNumber, final int pixelFormat) {
        // Throws only when regionNumber exceeds getRegionCount(); for example, region 4 with 3
        // regions throws.
        if (this.source.getRegionCount() < regionNumber) {
            throw new BarCodeRecognitionException(StringHelper.concat(new String[] { "Incorrect region value:", Int32.toString(regionNumber) }));
        }
        // Abort checks come before and after each costly step, so a cancelled run stops between
        // extraction, quantization and caching.
        this.abortCheck.shouldAbort(true);
        switch (pixelFormat) {
            case 1:
            case 0: {
                final ArgbBitmap bmp = this.extractRegion(regionNumber);
                this.abortCheck.shouldAbort(true);
                // The abort check is passed in so the quantization itself can be interrupted.
                final ByteBitmap2 res = OctreeQuantizer.quantize(bmp, 5, this.abortCheck);
                final DataItem result = new ColorTableData(res);
                // Cached under format 1 even when format 0 was requested, so both requests store
                // the same entity.
                this.cacheEntity(regionNumber, 1, result);
                this.abortCheck.shouldAbort(true);
                return result;
            }
            case 2: {
                return this.createDerivedEntity(regionNumber);
            }
            default: {
                throw new BarCodeRecognitionException(StringHelper.concat(new String[] { EnumHelper.formatEnum(PixelFormat2.class, pixelFormat), " entity is not supported by ColorQuantizationBitmapFilter." }));
            }
        }
    }
}
