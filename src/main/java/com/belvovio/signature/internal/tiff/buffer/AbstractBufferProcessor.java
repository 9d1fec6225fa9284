/*
 * Wraps a row processor and, when that processor also implements IPreserveOrder, turns finishRows
 * calls into beginStrip and endStrip pairs sized by the block height taken from the options; other
 * processors just receive finishRows. Buffers are always handed straight to the wrapped processor,
 * and dispose releases it if it is IDisposable. The main constructor calls reset, which sets the
 * strip counters and begins the first strip, so the counting relies on reset running before any
 * rows are finished.
 */
package com.belvovio.signature.internal.tiff.buffer;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.ext.lib.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.imaging.internal.tiffutils.TiffMathUtil;
import com.belvovio.signature.internal.ext.lib.imaging.internal.encoding.RowEncoder;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ext.lib.imaging.internal.order.IPreserveOrder;
import com.belvovio.signature.internal.ext.lib.imaging.system.IDisposable;

/**
 * Encapsulates IAdvancedBufferProcessor and groups finishRows calls into strips to support striped and tiled processing.
 */
public abstract class AbstractBufferProcessor<T extends IAdvancedBufferProcessor> implements IAdvancedBufferProcessor, RowEncoder, IDisposable {

    private T processor;
    private int rowSize;
    private int totalRows;
    /**
     * Rows per strip, rows still to be closed in the whole image, and rows still to be closed in
     * the current strip.
     */
    protected int rowsPerStrip;
    protected int remainingRows;
    protected int stripRowsLeft;

    protected AbstractBufferProcessor(IAdvancedBufferProcessor processor, TiffOptions options) {
        this.processor = (T) processor;
        this.rowSize = TiffColorConverterBase.computeBlockHeight(options);
        long imageWidth = options.getImageWidth();
        long imageLength = options.getImageLength();
        // For a tiled image the row total is the tile count times the tile length; otherwise it is
        // the image length, and the masks read each value as unsigned 32-bit.
        this.totalRows = (int) (options.isTiled() ?
                TiffMathUtil.countTiles(imageWidth & 0xffffffffL, imageLength & 0xffffffffL, options.getTileWidth() & 0xffffffffL, options.getTileLength() & 0xffffffffL) * (options.getTileLength() & 0xffffffffL) & 0xffffffffL :
                imageLength & 0xffffffffL);
        reset();
    }

    protected AbstractBufferProcessor() {
    }

    /**
     * Gets the processor as a strip handler if it supports end of strip processing; otherwise null.
     */
    private IPreserveOrder getStripHandler() {
        return TypeHelper.tryCast(getProcessor(), IPreserveOrder.class);
    }

    protected final T getProcessor() {
        return processor;
    }

    private int getRowSize() {
        return rowSize;
    }

    private int getTotalRows() {
        return totalRows;
    }

    @Override
    public abstract void finishRow();

    @Override
    public void finishRows(int count) {
        if (getStripHandler() != null) {
            // For a strip handler the rows are only counted here, not forwarded, and a strip
            // closes only when the counter reaches exactly 0.
            stripRowsLeft -= count;
            if (stripRowsLeft == 0) {
                // With 8 rows per strip and 20 rows in all, strips close with 8, 8 and then min(8,
                // 4) = 4 rows; remainingRows then becomes -4, so no new strip is begun.
                getStripHandler().endStrip(MathUtils.min(rowsPerStrip, remainingRows));
                remainingRows -= rowsPerStrip;
                if (remainingRows > 0) {
                    stripRowsLeft = MathUtils.min(rowsPerStrip, remainingRows);
                    getStripHandler().beginStrip();
                }
            }
        } else
            getProcessor().finishRows(count);
    }

    @Override
    public void processBuffer(byte[] buffer, int count) {
        getProcessor().processBuffer(buffer, count);
    }

    @Override
    public void reset() {
        // The first strip expects a full strip of rows, even if the image has fewer; finishRows
        // clips the last strip with min.
        rowsPerStrip = getRowSize();
        stripRowsLeft = getRowSize();
        remainingRows = getTotalRows();

        if (getStripHandler() != null) {
            getStripHandler().beginStrip();
        }
    }

    @Override
    public void dispose() {
        if (TypeHelper.isInstanceOf(this.getProcessor(), IDisposable.class)) {
            TypeHelper.tryCast(getProcessor(), IDisposable.class).dispose();
        }
    }

}
