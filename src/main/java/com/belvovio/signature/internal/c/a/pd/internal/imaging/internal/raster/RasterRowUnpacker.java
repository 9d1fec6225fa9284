/*
 * Copies decoded blocks of interleaved 8-bit samples into the per-channel scan line buffers of a
 * ScanImageDecoder, one channel value at a time. Samples for channels narrower than 8 bits are
 * reduced by the decoding process's rounding mode. Each row is padded out to the full scan width,
 * and the last row is repeated into padding rows when the block reaches the header's bottom. Once
 * a block touches both the header's right and bottom edges, the decoder is finished, so that block
 * must arrive last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.DecodingProcess;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.ScanImageDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.NativeScanLine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ScanLine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

public class RasterRowUnpacker implements DecoderContext
{

    /**
     * Passed only to FrameInfo.complete when the region is finished.
     */
    private final ImageStream tileSource;
    /**
     * Supplies the channel count and the bit depth of each channel; the channel index also selects
     * the matching line buffer.
     */
    private final PixelDataFormat2 pixelFormat;
    /**
     * Source of frame size, sampling factors, header bounds, rounding mode and the line buffers
     * that receive the samples.
     */
    private final ScanImageDecoder rasterInfo;

    public RasterRowUnpacker(ImageStream tileSource, PixelDataFormat2 pixelFormat, ScanImageDecoder rasterInfo)
    {
        this.tileSource = tileSource;
        this.pixelFormat = pixelFormat;
        this.rasterInfo = rasterInfo;
    }


    @Override
    public void process(Rectangle2 area, byte[] data, Point2 pos, Point2 size, DecodeOptions options)
    {
        throw new NotImplementedException();
    }

    @Override
    public void process(Rectangle2 area, byte[] data, Point2 pos, Point2 size)
    {
        int channelsCount = pixelFormat.getChannelsCount();
        boolean multicomponent = channelsCount > 1;
        // Masking with 0xFFFF reads the frame size as an unsigned 16-bit value. With more than one
        // channel, the size is aligned up to the sampling factor so the buffers cover whole
        // sampling units.
        int scanWidth = multicomponent
            ? MathUtils.alignUp(rasterInfo.getState().getFrame().getWidth() & 0xFFFF, rasterInfo.getState().getFrame().getHorizontalFactor())
            : rasterInfo.getState().getFrame().getWidth() & 0xFFFF;
        int scanHeight = multicomponent
            ? MathUtils.alignUp(rasterInfo.getState().getFrame().getHeight() & 0xFFFF, rasterInfo.getState().getFrame().getVerticalFactor())
            : rasterInfo.getState().getFrame().getHeight() & 0xFFFF;
        // Linear start of the area in the buffer, relative to the header origin. For example, a
        // header at (0,0), an area at (16,8) and a scanWidth of 104 give 8*104+16 = 848.
        int bufferOffset = (area.getTop() - rasterInfo.getHeader().getTop()) * scanWidth + area.getLeft() -
                           rasterInfo.getHeader().getLeft();

        // The data is read strictly in order: pixels left to right, channelsCount bytes per pixel,
        // rows packed with no stride padding.
        int index = 0;
        int roundType = rasterInfo.getState().getProcess().getSampleRoundingMode();
        int count = area.getWidth();
        int top = area.getHeight();
        ScanLine[] components = rasterInfo.getLineBuffers();
        for (int y = 0; y < top; y++)
        {
            for (int x = 0; x < count; x++)
            {
                for (int z = 0; z < channelsCount; z++)
                {
                    int bitsPerChannel = pixelFormat.getChannelBits()[z];
                    ScanLine c = components[z];
                    byte value = data[index];
                    // Mode 0 keeps the high bits and mode 1 the low bits. For 4 bits and 0xB7,
                    // mode 0 gives 0x0B and mode 1 gives 0x07. Any other mode throws, but only
                    // when some channel is narrower than 8 bits.
                    if (bitsPerChannel < 8)
                    {
                        int clipMask;
                        switch (roundType)
                        {
                            case 0:
                                clipMask = 8 - bitsPerChannel;
                                value = (byte) ((value & 0xFF) >> clipMask);
                                break;
                            case 1:
                                clipMask = (1 << bitsPerChannel) - 1;
                                value = (byte) (value & 0xFF & clipMask);
                                break;
                            default:
                                throw new ArgumentOutOfRangeException();
                        }
                    }

                    // Masking with 0xFF stores the byte as 0..255 rather than a negative short.
                    c.setValue(bufferOffset + x, (short) (value & 0xFF));
                    index++;
                }
            }
            // Pad the rest of the scan row with the last pixel of the row
            int borderPoint = bufferOffset + count - 1;
            // The limit is the number of columns from the area's left edge to the end of the scan
            // row. If a block lying further right is processed later, its values overwrite this
            // padding.
            for (int t = count; t < scanWidth - area.getLeft() + rasterInfo.getHeader().getLeft(); t++)
            {
                for (int u = 0; u < channelsCount; u++)
                {
                    ScanLine p = components[u];
                    p.setValue(bufferOffset + t, p.getValue(borderPoint));
                }
            }
            // Moves to the same column in the next buffer row.
            bufferOffset += scanWidth;
        }
        // Fill the padding rows below the last row with copies of that row
        if (area.getBottom() == rasterInfo.getHeader().getBottom())
        {
            // copyStart stays fixed, so every padding row is a copy of the last real row, padded
            // columns included.
            int copyStart = (area.getBottom() - 1 - rasterInfo.getHeader().getTop()) * scanWidth;
            int copyDest = (area.getBottom() - rasterInfo.getHeader().getTop()) * scanWidth;
            // Starts at the first row below the area relative to the header. For a header top of
            // 0, an area top of 96, a height of 5 and a scanHeight of 104, rows 101 to 103 receive
            // copies of row 100.
            for (int y = top + area.getTop() - rasterInfo.getHeader().getTop(); y < scanHeight; y++)
            {
                for (int u = 0; u < channelsCount; u++)
                {
                    ScanLine p = components[u];
                    NativeScanLine.copy(p, copyStart, p, copyDest, scanWidth);
                }
                copyDest += scanWidth;
            }
        }

        // Completion is triggered only by the block holding the header's bottom-right corner.
        boolean checkFullRead = area.getRight() == rasterInfo.getHeader().getRight() &&
                                area.getBottom() == rasterInfo.getHeader().getBottom();
        if (checkFullRead)
        {
            finishRegion();
        }
    }

    /**
     * FrameInfo.complete runs only for process modes 0 and 1, while rasterInfo.finish runs in
     * every case.
     */
    private void finishRegion()
    {
        DecodingProcess process = rasterInfo.getState().getProcess();
        if (process.getMode() == 0 || process.getMode() == 1)
        {
            FrameInfo.complete(tileSource, rasterInfo.getState().getFrame());
        }
        rasterInfo.finish();
    }

}
