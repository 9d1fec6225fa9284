/*
 * Tile-based renderer that sends each decoded tile's region directly into a pixel filter. Tiling,
 * tile location and decoder setup come from ShapePathRenderer.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.formats.jpeg2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.tiff.streams.TiffDataSource;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.decoding.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage2;

public class PathSource extends ShapePathRenderer {
    private final PixelFilter sink;

    public PathSource(TiffDataSource source, PixelFilter sink, long streamOffset, DecodeParams params) {
        super(source, streamOffset, params);
        this.sink = sink;
    }

    @Override
    protected void renderTile(JpegImage2 jpegImage, Rectangle2 rect) {
        // The filter receives a copy of the rectangle, not the one the grid passed in.
        jpegImage.readRegion(rect.copy(), sink);
    }
}
