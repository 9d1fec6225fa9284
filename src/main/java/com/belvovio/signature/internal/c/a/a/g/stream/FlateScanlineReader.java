/*
 * Reads filtered scanlines from a compressed stream and undoes the row filters through a
 * PngPredictor. The constructor wraps the source in a DeflaterStream and builds the predictor from
 * image info; without info, initPredictor must run before any read, because every read path calls
 * the predictor. The first decodeRows call decodes and drops rows above bounds.getTop(). Later
 * calls, like readRow, put the predictor's last decoded row in front of the new bytes, so the row
 * above is available.
 */
package com.belvovio.signature.internal.c.a.a.g.stream;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.lib.core.common.zip.DeflaterStream;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImageInfo;
import com.belvovio.signature.internal.imaging.engine.core.formats.predictors.PngPredictor;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class FlateScanlineReader implements Disposable {
    private final ColorSpace2 baseStream;
    private final DeflaterStream dataStream;
    private PngPredictor predictor;
    /**
     * Set by the first decodeRows call, so rows above the bounds are skipped only once.
     */
    private boolean headerDone;

    public final long getPosition()
    {
        return dataStream.getPosition();
    }

    public FlateScanlineReader(ColorSpace2 dataStream, PngImageInfo info)
    {
        baseStream = dataStream;
        this.dataStream = new DeflaterStream(dataStream, 1, true);
        if (info != null) {
            // The pixel byte count is masked with 0xff, which keeps it in 0..255.
            initPredictor(info.getRowLength((int) (info.getWidth() & 0xffffffffL)),
                    info.getPixelBytes() & 0xff,
                    info.getColorComponents());
        }
    }

    public byte[] decodeRows(int stride, Rectangle2 bounds, int minSize, int maxSize)
    {
        byte[] result = null;
        if (!headerDone) {
            if (bounds.getTop() > 0) {
                // 0 stride prerow, new stride position 1
                byte[] buf = new byte[2 * stride];
                // Each row is read into the second half of buf and unfiltered as row i. It is then
                // moved to the first half, so the last skipped row ends up there.
                for (int i = 0, top = bounds.getTop(); i < top; ++i) {
                    readFully(buf, stride, stride);
                    predictor.unfilterRow(buf, i);
                    // move current row to the first row
                    SystemArray.copyRaw(buf, stride, buf, 0, stride);
                }

                // Leaves room for one reference row plus the requested rows. With stride 10 and
                // height 3 this is 40 bytes: the last skipped row fills bytes 0..9, and 30 bytes
                // are read after it.
                result = new byte[stride * (bounds.getHeight() + 1)];
                System.arraycopy(buf, 0, result, 0, stride);
                // 0xff takes the first byte of the reference row, which is the same layout the
                // prevRow branches build.
                result[0] = (byte) 0xff;
                readFully(result, stride, result.length - stride);
                headerDone = true;
                return predictor.unfilter(result, 1, 0);
            }

            headerDone = true;
        }

        // A read that fits in one size at the top of the image has no row above it, so the raw
        // bytes go straight to the predictor.
        if (minSize == maxSize && bounds.getTop() == 0) {
            result = readRaw(minSize);
        }
        else {
            byte[] prevRow = predictor.getLastRow();
            if (prevRow == null) {
                result = readRaw(maxSize);
            }
            else {
                result = new byte[maxSize + prevRow.length + 1];
                result[0] = (byte) 0xff;
                System.arraycopy(prevRow, 0, result, 1, prevRow.length);
                dataStream.read(result, prevRow.length + 1, maxSize);
            }
        }
        if (result == null) {
            return null;
        }

        // pos counts the leading reference rows. A 40-byte result with stride 10 and height 3
        // gives 40/10 - 3 = 1, while a 30-byte raw read gives 0.
        int pos = result.length / stride - bounds.getHeight();
        return predictor.unfilter(result, pos, 0);
    }

    public byte[] readRow(int dataLength)
    {
        byte[] result;
        byte[] prevRow = predictor.getLastRow();
        if (prevRow == null) {
            result = readRaw(dataLength);
        }
        else {
            result = new byte[dataLength + prevRow.length + 1];
            result[0] = (byte) 0xff;
            System.arraycopy(prevRow, 0, result, 1, prevRow.length);
            readFully(result, prevRow.length + 1, dataLength);
        }

        // 1 marks the prefixed previous row; 0 is used when nothing was prefixed.
        int resultFlag = prevRow != null ? 1 : 0;
        return predictor.unfilter(result, resultFlag, 0);

    }

    public byte[] readRaw(int maxSize)
    {
        byte[] buffer = new byte[maxSize];
        dataStream.read(buffer, 0, maxSize);
        return buffer;
    }

    public void readFully(byte[] data, int offset, int size)
    {
        dataStream.read(data, offset, size);
    }

    /**
     * A new predictor also drops any last-row state kept by the old one.
     */
    public void initPredictor(int columns, int pixelBytes, int colorComponents)
    {
        predictor = new PngPredictor(columns, pixelBytes, colorComponents);
    }

    @Override
    public void dispose()
    {
        // Disposes the wrapped source first, then the DeflaterStream built over it.
        baseStream.dispose();
        dataStream.dispose();
    }
}
