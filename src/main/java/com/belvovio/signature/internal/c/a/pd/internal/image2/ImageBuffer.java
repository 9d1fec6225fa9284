/*
 * Holds the raw bytes of an image's stream together with its width and height, all read once at
 * construction, plus a filter, scale and flag that callers set afterwards. Equality is decided by
 * byte content, with the hash code acting as a quick first check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Arrays;

public class ImageBuffer {

    private byte[] data;
    private int width;
    private int height;
    private RasterImage2 filter;
    private double scale;
    private boolean flagged;

    public ImageBuffer(PdfImage pdfImage) {
        data = readData(pdfImage);
        width = pdfImage.getWidth().getValue();
        height = pdfImage.getHeight().getValue();
    }

    public void setFilter(RasterImage2 filter) {
        this.filter = filter;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns null when the image yields no stream. Otherwise it sizes the buffer to the stream
     * length, issues a single read and closes the stream.
     */
    private byte[] readData(PdfImage pdfImage) {
        Stream stream = pdfImage.toStream();
        if (stream == null) {
            return null;
        }
        byte[] buffer = new byte[(int) stream.getLength()];
        stream.read(buffer, 0, buffer.length);
        stream.close();
        return buffer;
    }

    public RasterImage2 getFilter() {
        return filter;
    }

    public double getScale() {
        return scale;
    }

    @Override
    public boolean equals(Object o) {
        // The hash must match first, so two buffers with the same bytes but different width plus
        // height sums compare unequal. Arrays.equals treats two null data arrays as equal.
        return o != null && o.hashCode() == this.hashCode() && o instanceof ImageBuffer && Arrays.equals(data, ((ImageBuffer) o).data);
    }

    @Override
    public int hashCode() {
        // For example, 100 bytes of data at 10 by 20 gives 100 + 10 + 20 = 130. Null data counts
        // as length 0.
        return (data == null ? 0 : data.length) + width + height;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
