/*
 * Packs incoming samples with a SampleBuffer and routes the packed bytes through a BitWriter. A
 * ChunkWriter sits between them, grouping completed rows into strips and bracketing each strip
 * with startStrip and endStrip. Both objects are built on the first decodeBlock call from the base
 * width, height and rows per strip, then reused. The BitWriter receives the rows property as it
 * stands at that moment; the other properties are only stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.codec2.BitWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

@SuppressWarnings("UnusedDeclaration")
public class ScanlineDecoder extends TiffDecoderBase
{
    private ChunkWriter writer;

    private int bytesPerRow;
    private int rows;
    private boolean flipped;
    private int bitsPerSample;
    private int sampleCount;
    private int colorChannels;

    private SampleBuffer buffer;

    public ScanlineDecoder(com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions options, int columns, int rows)
    {
        super(options, columns, rows);
    }

    public int getBytesPerRow()
    {
        return bytesPerRow;
    }

    public void setBytesPerRow(int value)
    {
        this.bytesPerRow = value;
    }

    public int getRows()
    {
        return rows;
    }

    public void setRows(int value)
    {
        this.rows = value;
    }

    public boolean isFlipped()
    {
        return flipped;
    }

    public void setFlipped(boolean value)
    {
        this.flipped = value;
    }

    public int getBitsPerSample()
    {
        return bitsPerSample;
    }

    public void setBitsPerSample(int value)
    {
        this.bitsPerSample = value;
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    public void setSampleCount(int value)
    {
        this.sampleCount = value;
    }

    public int getColorChannels()
    {
        return colorChannels;
    }

    public void setColorChannels(int value)
    {
        this.colorChannels = value;
    }

    @Override
    public void decodeBlock(int[] samples, Rectangle2 region, com.belvovio.signature.internal.c.a.pd.internal.abstractions.ByteSink sink)
    {
        if (buffer == null)
        {
            buffer = createDecoder(getOptions(), getWidth(), getHeight(), getRowsPerStrip());
            // Opens the first strip here. ChunkWriter opens each later strip after closing the one
            // before it.
            final BitWriter bitWriter = new BitWriter(sink, rows);
            bitWriter.startStrip();
            writer = new ChunkWriter(bitWriter, getHeight(), getRowsPerStrip());
        }
        // Later calls reuse the same buffer and writer, so the sink passed on those calls is not
        // used.
        buffer.write(samples, writer);
    }

    /**
     * Forwards bytes unchanged while counting completed rows per strip. remaining holds the rows
     * not yet closed into a strip; chunkRemaining holds the rows still missing from the open
     * strip.
     */
    private static class ChunkWriter implements com.belvovio.signature.internal.c.a.pd.internal.abstractions.ByteSink
    {
        private final BitWriter bitWriter;
        private final int chunkSize;
        private int remaining;

        private int chunkRemaining;

        public ChunkWriter(BitWriter bitWriter, int remaining, int chunkSize)
        {
            this.chunkSize = chunkSize;
            this.bitWriter = bitWriter;
            this.remaining = remaining;
            this.chunkRemaining = MathHelper.min(chunkSize, remaining);
        }

        @Override
        public void onRowCompleted()
        {
            onRowsCompleted(1);
        }

        @Override
        public void onRowsCompleted(int count)
        {
            // Example with height 10 and 4 rows per strip: strips of 4, 4 and 2 rows are closed.
            // After the third, remaining is -2, so no new strip is opened.
            this.chunkRemaining -= count;
            if (this.chunkRemaining == 0)
            {
                this.bitWriter.endStrip(MathHelper.min(chunkSize, remaining));

                this.remaining -= this.chunkSize;
                if (this.remaining > 0)
                {
                    this.chunkRemaining = MathHelper.min(chunkSize, remaining);
                    this.bitWriter.startStrip();
                }
            }
        }

        @Override
        public void write(byte[] bytes, int length)
        {
            this.bitWriter.write(bytes, length);
        }
    }
}
