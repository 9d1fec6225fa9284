/*
 * Collects decoded byte pixels into the encoder's per-channel coefficient planes, then writes the
 * JPEG stream once every pixel of the target bounds has arrived. processBytes copies each channel
 * byte into its plane, using a row stride of blocksPerLine*8. When the pixel count reaches the
 * width*height of the bounds taken at construction, it pads the planes out to whole 8×8 blocks and
 * calls publishTile. The int and options callbacks throw NotImplementedException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegEncoder;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DecoderState;

public class ImageTileWriter implements BytePixelCallback {
    /**
     * Stream writer that publishTile writes the layers, the header and the encoded data to.
     */
    private final JpegStreamWriter frame;
    private JpegOptions2 huffmanTables;
    private final ColorSpaceType colorModel;
    private JpegEncoder pixelBuffer;
    /**
     * Counts pixels, not rows, across every processBytes call.
     */
    private int rowsDecoded;
    /**
     * Copy of the decoder bounds; its area decides when all pixels have arrived.
     */
    private Rectangle2 region = new Rectangle2();

    public ImageTileWriter(JpegStreamWriter frame, JpegOptions2 huffmanTables, DecoderState decoderState, ColorSpaceType colorModel, JpegEncoder pixelBuffer) {
        this.frame = frame;
        this.huffmanTables = huffmanTables;
        this.colorModel = colorModel;
        rowsDecoded = 0;
        decoderState.getBounds().copyTo(region);

        // Falls back to default options when none are given.
        if (this.huffmanTables == null) {
            this.huffmanTables = new JpegOptions2();
        }

        this.pixelBuffer = pixelBuffer;
    }

    @Override
    public void writeIntTile(Rectangle2 rectangle2, int[] ints, IntPoint offset, IntPoint canvasSize) {
        throw new NotImplementedException2();
    }

    @Override
    public void processBytes(Rectangle2 rectangle2, byte[] bytes, IntPoint offset, IntPoint canvasSize) {
        for (int y = rectangle2.getTop(); y < rectangle2.getBottom(); y++) {
            for (int x = rectangle2.getLeft(); x < rectangle2.getRight(); x++) {
                for (int c = 0; c < colorModel.getBytesPerPixel(); c++) {
                    // The plane index uses absolute coordinates, while the source index is
                    // relative to the tile. In a 3-channel tile at left 10, top 0, pixel (12,0)
                    // channel 1 reads byte 3*2+1=7.
                    pixelBuffer.getCoefficients()[c][(y * pixelBuffer.getFrame().getBlocksPerLine() * 8) + x] = (short) (bytes[(colorModel.getBytesPerPixel() * ((y - rectangle2.getTop()) * rectangle2.getWidth() + (x - rectangle2.getLeft()))) + c] & 0xff);
                }
                rowsDecoded++;
            }
        }

        if (rowsDecoded == region.getWidth() * region.getHeight()) {
            // pad each row up to the block boundary with its last pixel
            for (int y = 0; y < region.getHeight(); y++) {
                // Copies the last real column into every column from the region's right edge up to
                // the block-aligned width.
                for (int x = region.getRight(); x < pixelBuffer.getFrame().getBlocksPerLine() * 8; x++) {
                    for (int c = 0; c < colorModel.getBytesPerPixel(); c++) {
                        pixelBuffer.getCoefficients()[c][(y * pixelBuffer.getFrame().getBlocksPerLine() * 8) + x] = pixelBuffer.getCoefficients()[c][y * pixelBuffer.getFrame().getBlocksPerLine() * 8 + region.getRight() - 1];
                    }
                }
            }

            // pad the remaining rows with copies of the last row
            for (int y = region.getBottom(); y < pixelBuffer.getFrame().getBlockRows() * 8; y++) {

                for (int c = 0; c < colorModel.getBytesPerPixel(); c++) {
                    // Copies the whole last real row, blocksPerLine*8 values, into each padding
                    // row below the region.
                    System.arraycopy(pixelBuffer.getCoefficients()[c], (region.getBottom() - 1) * 8 * pixelBuffer.getFrame().getBlocksPerLine(), pixelBuffer.getCoefficients()[c], y * 8 * pixelBuffer.getFrame().getBlocksPerLine(), 8 * pixelBuffer.getFrame().getBlocksPerLine());
                }
            }
            // Runs on the call that makes the count equal width*height.
            publishTile();
        }
    }

    @Override
    public void processBytesWithOptions(Rectangle2 rectangle2, byte[] bytes, IntPoint offset, IntPoint canvasSize, ImageData2 imageData) {
        throw new NotImplementedException2();
    }


    private void publishTile() {
        for (Layer layer : pixelBuffer.getFrame().getLayerSet().getLayers()) {
            Layer.write(frame, new Layer[]{layer});
        }

        // The frame header goes after the layers and before the entropy-coded data that encode
        // writes.
        JpegFrame.writeFrame(frame, pixelBuffer.getFrame().getHeader());
        pixelBuffer.encode(frame);

    }
}
