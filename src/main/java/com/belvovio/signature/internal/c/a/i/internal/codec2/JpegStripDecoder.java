/*
 * Decodes JPEG-compressed TIFF strips and delivers the pixels that fall inside a requested
 * rectangle. decode hands the rectangle to TileSplitter, which calls JpegTileDecoder.process for
 * each piece. process walks the strip offsets in order, decodes each strip's frame from its own
 * bounded view of the stream and stacks the frames vertically. Only the part of a frame that
 * overlaps the piece is decoded, and it reaches the caller's sink through OffsetTileSink, which
 * shifts strip-local rows back to image rows. Shared tables set through setTables are parsed again
 * for each strip.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.c.a.i.internal.frame.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegQuantTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegWriter;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.jpegtables.JpegTableReader;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.processing.ImageSink;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.processing.TileProcessor;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.i.internal.reader2.ImageFrame;
import com.belvovio.signature.internal.c.a.i.internal.reader2.JpegDecoder;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.tiff3.TiffStripImage;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.common.FillFormatConverter;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.common.Rectangle;
import com.belvovio.signature.internal.imaging.cache.TileSplitter;

/// <summary>
/// Code related to Jpeg decoding
/// </summary>
public class JpegStripDecoder extends TiffStripImage
{
    private static class JpegTileDecoder implements TileProcessor
    {
        private final ImageSink tileSink;
        private final BinaryStream stream;
        private final long[] offsets;
        private final byte[] tableData;
        /**
         * Photometric interpretation value, turned into a frame count by FillFormatConverter for
         * each strip.
         */
        private final int componentCount;

        public JpegTileDecoder(JpegStripDecoder decoder, BinaryStream stream, ImageSink tileSink, byte[] tableData)
        {
            this.stream = stream;
            this.tileSink = tileSink;
            this.tableData = tableData;
            this.offsets = decoder.getOptions().getStripOffsets();
            this.componentCount = decoder.getOptions().getPhotometricInterpretation();
        }

        @Override
        public void process(Rectangle rect)
        {
            // Saved so the shared stream is returned to this position after all strips have been
            // read.
            long oldPosition = stream.getPosition();
            // Row where the current strip begins; it grows by each frame's getTop(), so with each
            // frame reporting 16, strips begin at rows 0, 16, 32 and so on.
            int offset = 0;
            for (int stripIndex = 0; stripIndex < this.offsets.length; ++stripIndex)
            {
                this.stream.seek(this.offsets[stripIndex]);
                FrameSet frames = new FrameSet();
                frames.setCount(FillFormatConverter.toCount(this.componentCount));
                // Read custom tables if they exist
                if (this.tableData != null)
                {
                    // Each table reader gets its own MemoryStream over the same bytes, so both
                    // parse from the start of tableData.
                    HuffmanTable[] huffmanTables = JpegTableReader
                            .readHuffmanTables(new JpegWriter(new MemoryStream(this.tableData)));
                    JpegQuantTable[] quantTables = JpegTableReader
                            .readQuantTables(new JpegWriter(new MemoryStream(this.tableData)));
                    frames.setFrames(huffmanTables);
                    frames.setBlocks(quantTables);
                }

                BoundedStream tempStream = new BoundedStream(this.stream.getStream());
                try
                {
                    ImageFrame image = JpegDecoder.readFrame(tempStream, frames);
                    Rectangle frameRect = new Rectangle(
                            0, offset, image.getLeft(), image.getTop());
                    OffsetTileSink offsetSink = new OffsetTileSink(new Point2(0, offset),
                            this.tileSink);
                    // A strip that misses the piece is not decoded, but offset still advances past
                    // it below.
                    if (frameRect.intersects(rect.copy()))
                    {
                        Rectangle intersect = Rectangle.intersect(frameRect.copy(), rect.copy()).copy();
                        // Moves the overlap into the strip's own coordinates by subtracting offset
                        // from its y, so piece row 40 in a strip starting at 32 becomes row 8.
                        Rectangle offsetRect = new Rectangle(intersect.getOriginX(), intersect.getLocation().getY() - offset,
                                intersect.getWidth(), intersect.getHeight());
                        image.getBlock().decode(offsetRect.copy(), offsetSink);
                    }
                    offset += image.getTop();
                }
                finally
                {
                    // Disposes the bounded view even when reading or decoding fails.
                    if (tempStream != null)
                        tempStream.dispose();
                }
            }
            this.stream.seek(oldPosition);
        }

        /**
         * Translates the rectangle and its start and end points by the strip offset in place, then
         * forwards copies downstream.
         */
        private static class OffsetTileSink implements ImageSink
        {
            /**
             * Shift applied to every rectangle, scale and dpi point; process always builds it as
             * (0, strip start row).
             */
            private final Point2 offset = new Point2();
            private final ImageSink downstream;

            public OffsetTileSink(Point2 offset, ImageSink downstream)
            {
                offset.copyTo(this.offset);
                this.downstream = downstream;
            }

            @Override
            public void accept(Rectangle rect, int[] data, Point2 scale, Point2 dpi) {
                rect.setLocation(new Point2(rect.getLocation().getX() + this.offset.getX(),
                        rect.getLocation().getY() + this.offset.getY()));
                scale.offsetBy(this.offset.getX(), this.offset.getY());
                dpi.offsetBy(this.offset.getX(), this.offset.getY());
                // The downstream sink receives copies, made after the shift.
                this.downstream.accept(rect.copy(), data, scale.copy(), dpi.copy());
            }
        }
    }
    /**
     * Null means no shared tables; decode reads it, so it must be set before decode is called.
     */
    private byte[] tables;

    public JpegStripDecoder(TiffOptions2 options, int hdp, int vdp)
    {
        super(options, hdp, vdp);
    }

    public byte[] getTables()
    {
        return tables;
    }

    public void setTables(byte[] value)
    {
        tables = value;
    }

    @Override
    public void decode(BinaryStream tiffStream, Rectangle rect, ImageSink sink)
    {
        JpegTileDecoder tileDecoder = new JpegTileDecoder(this, tiffStream, sink, this.tables);
        TileSplitter.processTiles(rect.copy(), tileDecoder);
    }
}
