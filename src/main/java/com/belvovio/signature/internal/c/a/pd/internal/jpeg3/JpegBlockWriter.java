/*
 * Gathers decoded byte pixels, delivered in rectangles, into the per-component sample planes owned
 * by the given JpegImageWriter. Once the running pixel count equals the bounds area, it pads the
 * planes out to whole block rows and columns. It then writes the quantization tables, the frame
 * header and the scan to the stream. Only the byte overload without DecodeOptions is supported;
 * the other two overloads throw NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcommon.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ByteSink2;

public class JpegBlockWriter implements ByteSink2 {
    private final ByteStream stream;
    private JpegOptions2 options;
    private final ColorModel3 colorModel;
    private JpegImageWriter writer;
    /**
     * Counts pixels, not blocks, received so far across all write calls.
     */
    private int blocksWritten;
    /**
     * Passed to the image source's getPixels in the constructor, then used as the full image
     * extent.
     */
    private Rectangle2 bounds = new Rectangle2();

    public JpegBlockWriter(ByteStream stream, JpegOptions2 options, RasterImage3 image, ColorModel3 colorModel,
            JpegImageWriter writer1) {
        this.stream = stream;
        this.options = options;
        this.colorModel = colorModel;
        blocksWritten = 0;
        image.getSource().getPixels(bounds);
        if (this.options == null)
            this.options = new JpegOptions2();
        writer = writer1;
    }

    public void write(Rectangle2 rectangle, int[] pixels, Point2 offset, Point2 size) {
        throw new NotSupportedException3();
    }

    @Override
    public void write(Rectangle2 rectangle, byte[] pixels, Point2 offset, Point2 size) {
        for (int y = rectangle.getTop(); y < rectangle.getBottom(); y++)
            for (int x = rectangle.getLeft(); x < rectangle.getRight(); x++) {
                // Source pixels are interleaved by component and positioned relative to the
                // rectangle. Destination planes are indexed by absolute position with a row stride
                // of blocksPerRow * BLOCK_SIZE. Example: with 3 components and a rectangle at
                // (0,0) of width 4, pixel (2,1) reads pixels[3*(4*1+2)+c], which is pixels[18+c].
                for (int component = 0; component < colorModel.getComponentCount(); component++) {
                    writer.getBlockData()[component][y * writer.getFrame().getBlocksPerRow() * JpegConstants.BLOCK_SIZE
                            + x] = pixels[colorModel.getComponentCount() * (rectangle.getWidth() * (y - rectangle.getTop()) + (x - rectangle.getLeft()))
                                    + component];
                }
                // Every call adds all its pixels, even for a region delivered before, so the
                // trigger below depends only on the running total equalling the area.
                blocksWritten++;
            }

        if (blocksWritten == bounds.getWidth() * bounds.getHeight()) {
            // Right padding: each column from bounds.getRight() to the padded row width copies the
            // last real column of the same row, so partial blocks at the right edge hold edge
            // pixels.
            for (int y = 0; y < bounds.getHeight(); y++)
                for (int x = bounds.getRight(); x < writer.getFrame().getBlocksPerRow() * JpegConstants.BLOCK_SIZE; x++) {
                    for (int component = 0; component < colorModel.getComponentCount(); component++) {
                        writer.getBlockData()[component][y * writer.getFrame().getBlocksPerRow() * JpegConstants.BLOCK_SIZE
                                + x] = writer.getBlockData()[component][y * writer.getFrame().getBlocksPerRow()
                                        * JpegConstants.BLOCK_SIZE + bounds.getRight() - 1];
                    }
                }
            // Bottom padding: each row below the image is a full-width copy of the last real row.
            // This runs after the right padding, so the copied row already includes its padded
            // columns.
            for (int y = bounds.getBottom(); y < writer.getFrame().getBlockRows() * JpegConstants.BLOCK_SIZE; y++)
                for (int component = 0; component < colorModel.getComponentCount(); component++) {
                    System.arraycopy(writer.getBlockData()[component],
                            (bounds.getBottom() - 1) * JpegConstants.BLOCK_SIZE * writer.getFrame().getBlocksPerRow(),
                            writer.getBlockData()[component],
                            y * JpegConstants.BLOCK_SIZE * writer.getFrame().getBlocksPerRow(),
                            JpegConstants.BLOCK_SIZE * writer.getFrame().getBlocksPerRow());
                }

            writeImage();
        }
    }

    @Override
    public void write(Rectangle2 rectangle, byte[] pixels, Point2 offset, Point2 size, DecodeOptions options) {
        throw new NotSupportedException3();
    }

    private void writeImage() {
        // Each table gets its own DQT segment, and all tables are written before the frame and
        // scan headers that follow.
        for (QuantTable table : writer.getFrame().getQuantTables().getValues()) {
            QuantTable.writeTables(stream, new QuantTable[] { table });
        }
        JpegFrame.writeFrame(stream, writer.getFrame().getJpegFrame());
        writer.writeScan(stream);
    }
}
