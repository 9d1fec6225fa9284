/*
 * Packs pixel rows into TIFF strip bytes and feeds them to an LzwBlockEncoder, one encoder run per
 * block of rows. The first process call builds the ScanlineWriter, the encoder and a
 * StripOutputSink, and later calls reuse them, so codeSize must be set before that call.
 */
package com.belvovio.signature.internal.vendor.imaging.engine.internal.codec3;

import com.belvovio.signature.internal.vendor.imaging.engine.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.c.a.b.internal.compression.LzwBlockEncoder;
import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.vendor.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Grouper extends TiffRasterWriter
{
    private int stride;
    private int codeSize;
    private boolean inverted;
    private int channelCount;
    private int firstRow;
    private int lastRow;

    private ScanlineWriter writer;

    private StripOutputSink sink;

    public Grouper(TiffOptions2 options, int width, int height){super(options, width, height);}

    public int getStride(){return stride;}
    public void setStride(int stride){this.stride = stride;}
    public int getCodeSize(){return codeSize;}
    public void setCodeSize(int codeSize){this.codeSize = codeSize;}
    public boolean isInverted(){return inverted;}
    public void setInverted(boolean inverted){this.inverted = inverted;}
    public int getChannelCount(){return channelCount;}
    public void setChannelCount(int channelCount){this.channelCount = channelCount;}
    public int getFirstRow(){return firstRow;}
    public void setFirstRow(int firstRow){this.firstRow = firstRow;}
    public int getLastRow(){return lastRow;}
    public void setLastRow(int lastRow){this.lastRow = lastRow;}

    @Override
    public void process(int[] pixels, Rectangle2 area, StreamFlusher flusher)
    {
        // A null writer marks the first call; the writer and sink keep row counters that must
        // carry across calls.
        if (writer == null)
        {
            writer = createWriter(getOptions(), getWidth(), getHeight(), getRowsPerBlock());
            LzwBlockEncoder encoder = new LzwBlockEncoder(flusher, codeSize);
            encoder.start();
            // Counts down the image height in blocks of getRowsPerBlock rows, the same value
            // passed to createWriter.
            sink = new StripOutputSink(encoder, getHeight(), getRowsPerBlock());
        }

        writer.writeScanline(pixels, sink);
    }

    private static class StripOutputSink implements StreamFlusher
    {
        private final LzwBlockEncoder encoder;
        private final int blockSize;
        private int remaining;
        private int remainingInBlock;

        public StripOutputSink(LzwBlockEncoder encoder, int remaining, int blockSize)
        {
            this.blockSize = blockSize;
            this.encoder = encoder;
            this.remaining = remaining;
            remainingInBlock = BitUtils.min(blockSize, remaining);
        }

        public void flush()
        {
            flushCount(1);
        }

        public void flushCount(int count)
        {
            // Only an exact zero closes the block, so each count must end on the block boundary,
            // as the writer's one flushCount per block does.
            if ((remainingInBlock -= count) == 0)
            {
                // Passes the block's row count; with height 10 and blockSize 4 the blocks are 4, 4
                // and min(4, 2) = 2.
                this.encoder.writeCode(BitUtils.min(blockSize, remaining));
                remaining -= blockSize;
                // After the last block remaining is zero or below, so the encoder is not started
                // again.
                if (remaining > 0)
                {
                    remainingInBlock = BitUtils.min(blockSize, remaining);
                    this.encoder.start();
                }
            }
        }

        public void write(byte[] bytes, int offset)
        {
            // ScanlineWriter passes its filled byte count as the second argument.
            this.encoder.writeBytes(bytes, offset);
        }
    }
}
