/*
 * Receives decoded pixel regions and writes them into the scan buffer's per-channel 16-bit planes.
 * applyRegion unpacks interleaved bytes into the planes, reduces samples narrower than eight bits
 * according to the frame's bit packing, and fills padding columns and rows by copying edge
 * samples. The region that reaches the bottom-right corner of the frame bounds acts as the
 * end-of-frame signal: finishRegion writes the frame header for tile index 0 or 1, then commits
 * the scan buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ShortBuffer;
import com.belvovio.signature.internal.buffer.ShortBufferView;
import com.belvovio.signature.internal.core.imaging.drawing.codecs.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.imaging.drawing.codecs.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ScanBuffer;
import com.belvovio.signature.internal.tiff3.TiledJpegOptions;

public class PlaneWriter implements PixelSink {

    private final JpegOutputStream stream;
    private final PixelFormat2 tileInfo;
    private final ScanBuffer frameInfo;

    public PlaneWriter(JpegOutputStream stream, PixelFormat2 tileInfo, ScanBuffer frameInfo) {
        this.stream = stream;
        this.tileInfo = tileInfo;
        this.frameInfo = frameInfo;
    }

    @Override
    public void applyUnsupported(Rectangle2 tile, byte[] imageData, Point2 pathSize, Point2 pathStart, LoadContext context) {
        // Loading a region through a load context is not supported, so every call throws.
        throw new NotSupportedException2();
    }

    @Override
    public void applyRegion(Rectangle2 tile, byte[] imageData, Point2 start, Point2 pathOffset) {

        int channelCount = tileInfo.getChannelCount();
        // Planes are padded to whole blocks only when there is more than one channel; a single
        // channel uses the plain frame width and height.
        boolean withPadding = channelCount > 1;

        // For example, width 100 with block width 8 gives a stride of 104 for multichannel data.
        // Width and height are read as unsigned 16-bit values.
        int planeStride = withPadding ? IntMath.roundUpToMultiple(frameInfo.getFrame().getHeader().getWidth() & 0xffff, frameInfo.getFrame().getHeader().getBlockWidth()) : frameInfo.getFrame().getHeader().getWidth() & 0xffff;
        int actualHeight = withPadding ? IntMath.roundUpToMultiple(frameInfo.getFrame().getHeader().getHeight() & 0xffff, frameInfo.getFrame().getHeader().getBlockHeight()) : frameInfo.getFrame().getHeader().getHeight() & 0xffff;

        int regionWidth = tile.getWidth();
        int regionHeight = tile.getHeight();
        // This is the offset of the region's top-left sample inside each plane, measured from the
        // frame bounds. Every channel plane uses the same offset.
        int planeOffset = (tile.getTop() - frameInfo.getBounds().getTop()) * planeStride + tile.getLeft() - frameInfo.getBounds().getLeft();
        int bufferOffset = 0;
        int packingType = frameInfo.getFrame().getOptions().getBitPacking();
        ShortBuffer[] currentPlanes = frameInfo.getPlanes();

        for (int row = 0; row < regionHeight; row++) {
            for (int column = 0; column < regionWidth; column++) {
                for (int channel = 0; channel < channelCount; channel++) {
                    int channelBits = tileInfo.getChannelBits()[channel];
                    ShortBuffer currentPlane = currentPlanes[channel];
                    // imageData is read in order, one byte per channel per pixel, so channels are
                    // interleaved and rows follow each other with no gaps.
                    byte sample = imageData[bufferOffset];

                    if (channelBits < 8) {
                        // Reduce the sample to the channel's bit depth
                        switch (packingType) {
                            // Packing 0 keeps the top channelBits bits, so 0xB7 with 4 bits
                            // becomes 0x0B. Packing 1 keeps the low bits and gives 0x07. Any other
                            // packing throws.
                            case 0:
                                sample = (byte) ((sample & 0xff) >> (8 - channelBits));
                                break;
                            case 1:
                                sample = (byte) ((sample & 0xff) & ((1 << channelBits) - 1));
                                break;
                            default:
                                throw new ArgumentOutOfRangeException2();
                        }
                    }

                    currentPlane.setShort(planeOffset + column, (short) (sample & 0xff));
                    bufferOffset++;
                }
            }

            // Replicate the last column into the padding columns
            int lastColumn = planeOffset + (regionWidth - 1);
            // Runs from the region width up to the full stride, so every column after the region
            // on this row takes the region's last sample.
            for (int column = regionWidth; column < planeStride; column++) {
                for (int channel = 0; channel < channelCount; channel++) {
                    ShortBuffer currentPlane = currentPlanes[channel];
                    currentPlane.setShort(planeOffset + column, currentPlane.getShort(lastColumn));
                }
            }

            planeOffset += planeStride;
        }

        if (tile.getBottom() == frameInfo.getBounds().getBottom()) {

            int lastActualRow = (tile.getBottom() - 1 - frameInfo.getBounds().getTop()) * planeStride;
            int bottomMostRow = (tile.getBottom() - frameInfo.getBounds().getTop()) * planeStride;

            // Replicate the last row down to the padded height
            int nRowsToFill = regionHeight + tile.getTop() - frameInfo.getBounds().getTop();
            // nRowsToFill counts the rows from the bounds top through the bottom of this region.
            // Each further row, up to the padded height, is a copy of the last real row. With a
            // single channel the padded height equals the frame height, so no rows are added.
            for (int row = nRowsToFill; row < actualHeight; row++) {
                for (int channel = 0; channel < channelCount; channel++) {
                    ShortBuffer currentPlane = currentPlanes[channel];
                    ShortBufferView.copyBuffer(currentPlane, lastActualRow, currentPlane, bottomMostRow, planeStride);
                }

                bottomMostRow += planeStride;
            }
        }

        if (tile.getRight() == frameInfo.getBounds().getRight() && tile.getBottom() == frameInfo.getBounds().getBottom()) {
            finishRegion();
        }
    }

    private void finishRegion() {
        TiledJpegOptions info = frameInfo.getFrame().getOptions();

        // The header is written only for tile index 0 or 1; commit runs for every tile index.
        if ((info.getTileIndex() == 0) || (info.getTileIndex() == 1)) {
            FrameHeader.writeHeader(stream, frameInfo.getFrame().getHeader());
        }

        frameInfo.commit();
    }

}
