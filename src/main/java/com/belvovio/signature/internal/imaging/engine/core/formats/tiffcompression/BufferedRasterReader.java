/*
 * Reads TIFF pixel data by building a strip or tile handler, according to whether the image is
 * tiled, and passing it with the requested region to RegionProcessor. One path feeds rows through
 * a PixelFilter and the other writes raw bytes to a PixelSink. The byte array set through
 * setBuffer is given unchanged to every handler built here.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tiffcompression;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.tiff.strips.ByteStripDecoder;
import com.belvovio.signature.internal.tiff.strips.ByteTileDecoder;
import com.belvovio.signature.internal.tiff.strips.StripDecoder;
import com.belvovio.signature.internal.tiff.strips.TileDecoder;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff5.TiffRasterReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.io.tiff.streams.TiffDataStream;

public class BufferedRasterReader extends TiffRasterReader {
    /**
     * This array is passed to each handler the decode methods create; it is null until setBuffer
     * is called.
     */
    private byte[] buffer;

    public BufferedRasterReader(TiffOptions2 metadata, int colorMode, int channelCount, LoadContext imageLoadOptions) {
        super(metadata, colorMode, channelCount, imageLoadOptions);
    }

    public final byte[] getBuffer() {
        return this.buffer;
    }

    public final void setBuffer(byte[] value) {
        this.buffer = value;
    }

    @Override
    public void decodeRows(TiffDataStream dataStream, Rectangle2 visibleRegion, PixelFilter rowDecoder) {
        RegionHandler streamHandler;
        if (this.isTiled()) {
            streamHandler = new TileDecoder(this, dataStream, rowDecoder, this.getBuffer());
        } else {
            streamHandler = new StripDecoder(this, dataStream, rowDecoder, this.getBuffer());
        }
        // The frame's reference is attached only when the chosen handler implements
        // ReferenceHolder; otherwise this step is skipped.
        if (TypeUtils.isInstanceOf(streamHandler, ReferenceHolder.class))
            ((ReferenceHolder) streamHandler).setReference(this.getFrameInfo().getReference());

        RegionProcessor.processRegion(visibleRegion.copy(), streamHandler, this.getDataSource());
    }

    @Override
    public void decodeRowsWithOptions(TiffDataStream dataStream, Rectangle2 visibleRegion, RawDataSettings2 writeOptions, PixelSink rowWriter) {
        RegionHandler streamHandler;
        if (this.isTiled()) {
            // The byte decoders receive the frame reference through their constructors, and only
            // the tiled variant also receives the color converter. No dispose call follows
            // processing on this path.
            streamHandler = new ByteTileDecoder(this, dataStream, this.getBuffer(), this.getColorConverter(), writeOptions, rowWriter, this.getFrameInfo().getReference());
        } else {
            streamHandler = new ByteStripDecoder(this, dataStream, this.getBuffer(), writeOptions, rowWriter, this.getFrameInfo().getReference());
        }
        RegionProcessor.processRegion(visibleRegion.copy(), streamHandler, this.getDataSource());
    }
}
