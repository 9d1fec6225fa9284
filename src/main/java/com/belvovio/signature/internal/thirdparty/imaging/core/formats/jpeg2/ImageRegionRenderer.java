/*
 * Tile-based renderer whose ShapePathRenderer base decodes each tile; this class reads the
 * requested region of each tile's JPEG image into a fixed pixel sink through a raw-data converter.
 * The converter and the sink are set at construction and reused for every tile.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.formats.jpeg2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.tiff.streams.TiffDataSource;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.decoding.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage2;

public class ImageRegionRenderer extends ShapePathRenderer {
    private final RawDataSettings2 converter;
    private final PixelSink output;

    public ImageRegionRenderer(TiffDataSource source, long streamOffset, DecodeParams params, RawDataSettings2 converter, PixelSink output) {
        super(source, streamOffset, params);
        this.converter = converter;
        this.output = output;
    }

    @Override
    protected void renderTile(JpegImage2 jpegImage, Rectangle2 rect) {
        // Runs once for each tile the grid visits; the rectangle is passed as given, whereas
        // PathSource passes a copy.
        jpegImage.readRegionTo(rect, converter, output);
    }
}
