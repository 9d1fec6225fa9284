/*
 * Base for TIFF image decoders; it checks the strip or tile layout at construction and guards
 * allocations against a configured limit. The constructor relies on the superclass to fill
 * stripOffsets and stripByteCounts. It rejects either array being missing, or the two differing in
 * length, since each offset pairs with the byte count at the same index. Subclasses implement
 * readImageData to decode a given area into a segment writer.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.imaging.shared.core.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.raster2.ByteArrays;
import com.belvovio.signature.internal.imaging.shared.core.internal.system.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpValueException;

public abstract class TiffImageBase extends TiffColorConverter {
    protected TiffImageBase(TiffOptions2 options, int imageWidth, int imageLength) {
        super(options, imageWidth, imageLength);
        if (this.stripOffsets == null || this.stripByteCounts == null) {
            throw new CodedException("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
        } else if (this.stripOffsets.length != this.stripByteCounts.length) {
            throw new CodedException("Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
        }
    }

    public abstract void readImageData(DataReader reader, Rect2 area, IntSegmentWriter writer);

    public void checkMemoryLimit(long requiredMemory) {
        // Only a ratio above 1 throws. The ratio is passed into the exception alongside the
        // requested size and the limit from the options.
        long memoryAllocationRatio = ByteArrays.ceilDivide(requiredMemory, getOptions().getMaxTagDataSize());
        if (memoryAllocationRatio > 1) {
            throw new XmpValueException(ErrorText.format("The required amount of memory {0} exceeds memory allocation limit {1} for TIFF reader",
                    new Object[]{requiredMemory, getOptions().getMaxTagDataSize()}), memoryAllocationRatio);
        }
    }
}
