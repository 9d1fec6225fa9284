/*
 * Writes pixel rows through a row converter into a sink that deflate-compresses them in blocks of
 * rows. The first writeInts or writeBytes call creates the converter, a DeflateWriter on the
 * caller's sink and a BlockCountingSink that counts finished rows, and later calls reuse all
 * three. Each full block is compressed on its own and emitted as its compressed bytes followed by
 * its row count. A fresh deflater then starts for the next block.
 */
package com.belvovio.signature.internal.c.a.s.internal.rawloader;

import com.belvovio.signature.internal.pathcallbacks.Action;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.codec2.TiffPixelWriter;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.lzw.DeflateOutputStream;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class DeflateImageLoader extends TiffPixelWriter
{
    private final boolean useDeflater;
    private BlockCountingSink sink;
    private int width;
    private int height;
    private int components;
    private PixelRowWriter converter;
    /**
     * Compression level passed to every DeflateOutputStream, and no setter changes it.
     */
    private int level = 6;

    public DeflateImageLoader(TiffOptions2 options, int width, int height, boolean useDeflater)
    {
        super(options, width, height);
        this.useDeflater = useDeflater;
    }

    public final void setWidth(int value)
    {
        width = value;
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    public final void setComponents(int value)
    {
        components = value;
    }

    @Override
    public void writeInts(int[] bits, Rectangle2 area, StreamSink sink)
    {
        // Built only once, so the sink passed on later calls is not used and output keeps going to
        // the first call's sink. The counting sink gets getRowCount() as its total and the row
        // length as its block size.
        if (converter == null)
        {
            int rowLength = getRowLength();

            converter = TiffPixelWriter.createConverter(getWidth(), isTiled(), getRowCount(), rowLength);

            DeflateWriter writer = new DeflateWriter(rowLength, sink, level, useDeflater);
            writer.start();
            this.sink = new BlockCountingSink(writer, getRowCount(), rowLength);
        }

        converter.writeInts(bits, this.sink);
    }

    @Override
    public void writeBytes(byte[] bits, Rectangle2 area, StreamSink sink, RenderParams params)
    {
        // Same setup as writeInts, except that the converter also takes the render params, which
        // are read only on this first call.
        if (converter == null)
        {
            int rowLength = getRowLength();

            converter = createConverter(getWidth(), isTiled(), getRowCount(), getRowLength(), params);

            DeflateWriter writer = new DeflateWriter(rowLength, sink, level, useDeflater);
            writer.start();
            this.sink = new BlockCountingSink(writer, getRowCount(), getRowLength());
        }

        converter.writeBytes(bits, this.sink);
    }

    private static class DeflateWriter
    {
        private final int rowLength;
        private final StreamSink sink;
        private final int level;
        private final boolean noWrap;
        private MemoryStream2 buffer;
        private DeflateOutputStream deflater;

        public DeflateWriter(int rowLength, StreamSink sink, int level, boolean noWrap)
        {
            this.rowLength = rowLength;
            this.sink = sink;
            this.level = level;
            this.noWrap = noWrap;
        }

        public final void start()
        {
            buffer = new MemoryStream2();
            deflater = new DeflateOutputStream(buffer, level, noWrap, false);
        }

        /**
         * Ends the current compressed stream by disposing the deflater, so start must be called
         * again before the next write.
         */
        public final void flushBlock(int rowCount)
        {
            deflater.flush();
            deflater.dispose();

            byte[] bytes = buffer.toArray();

            sink.write(bytes, bytes.length);
            sink.write(rowCount);
        }

        public final void write(byte[] data, int end)
        {
            deflater.write(data, 0, end);
        }
    }

    // Compresses each block of rows separately and restarts the deflater while rows remain.
    private static class BlockCountingSink implements StreamSink, Action
    {
        private final DeflateWriter writer;
        private int blockRows;
        private int remainingRows;
        private int rowsLeftInBlock;
        private final int initialBlockRows;
        private final int totalRows;

        public BlockCountingSink(DeflateWriter writer, int totalRows, int initialBlockRows)
        {
            this.initialBlockRows = initialBlockRows;
            this.writer = writer;
            this.totalRows = totalRows;

            run();
        }

        @Override
        public final void finish()
        {
            // Flushes a trailing partial block by counting its unfinished rows as done. After the
            // last block rowsLeftInBlock is 0, so nothing happens.
            if (rowsLeftInBlock > 0)
            {
                write(rowsLeftInBlock);
            }
        }

        @Override
        public final void write(int value)
        {
            // The value is a count of finished rows, and a block is flushed only when the count
            // lands exactly on zero. Example: 10 rows in blocks of 4 flush 4, then 4, then 2 rows,
            // and no new block starts after the last.
            rowsLeftInBlock -= value;

            if (rowsLeftInBlock == 0)
            {
                int limit = MathUtil.min(blockRows, remainingRows);

                writer.flushBlock(limit);

                remainingRows -= limit;

                if (remainingRows > 0)
                {
                    rowsLeftInBlock = MathUtil.min(blockRows, remainingRows);
                    writer.start();
                }
            }
        }

        @Override
        public final void write(byte[] bytes, int length)
        {
            // Uncompressed row bytes go into the current block's deflater.
            writer.write(bytes, length);
        }

        @Override
        public final void run()
        {
            // Resets all counters and opens a fresh compressed buffer, and because the constructor
            // calls this, a new sink is ready to receive rows at once.
            blockRows = initialBlockRows;
            remainingRows = totalRows;
            rowsLeftInBlock = MathUtil.min(blockRows, remainingRows);
            writer.start();
        }
    }
}
