/*
 * Renders an image area tile by tile from JPEG tiles stored in a TIFF whose quantization and
 * Huffman tables sit at separate offsets. render lays a grid of the configured tile size over the
 * image bounds and passes itself in as the tile reader, so the grid drives readIntTile. Each call
 * finds the tile's compressed bytes through the strip offset and byte count tables and builds a
 * scan decoder over those bytes and the table offsets. It then hands the resulting JpegImage2 to
 * renderTile, and each subclass decides where the pixels go.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.formats.jpeg2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.e.colorspace.ColorSpace2;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.tiff.streams.TiffDataSource;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.decoding.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BitReverseTable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.BufferedJpegInput;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegOutputStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegScanDecoder;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.tiffscan.ScanDataSource;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileReader;

public abstract class ShapePathRenderer extends BasePathRenderer implements IntTileReader {
    /**
     * Built on the first render from the image bounds and tile size, then reused by later calls.
     */
    private IntTileGrid scaler;

    protected ShapePathRenderer(TiffDataSource source, long streamOffset, DecodeParams params) {
        super(source, streamOffset, params);
    }

    @Override
    public void render(Rectangle2 rect) {
        if (scaler == null) {
            scaler = new IntTileGrid(params.getImageBounds(), params.getTileWidth(), params.getTileHeight(), null);
        }
        scaler.forEachTile(rect.copy(), this);
    }

    @Override
    public long getBytesPerPixel() {
        return 4;
    }

    @Override
    public final int[] readIntTile(int index, int nTileX, int nTileY, Rectangle2 rect) {
        // Pixel origin of the tile: with 256-pixel tiles, tile (2, 1) starts at (512, 256); it is
        // given to the image as a position hint.
        int nTileStartX = nTileX * params.getTileWidth();
        int nTileStartY = nTileY * params.getTileHeight();
        // The tile's bytes are found through the strip tables by index, and both values are
        // narrowed to int.
        int offset = (int)params.getStripOffsets()[index];
        int length = (int)params.getStripByteCounts()[index];

        ColorSpace2 cs = BitReverseTable.toColorSpace(params.getJpegSettings().getColorType());
        // Wraps the source's base stream; the wrapper is disposed in finally, after the tile has
        // been rendered.
        StreamSlice memoryInput = new JpegOutputStream(this.source.getStream(0).getBaseStream());
        try {
            BufferedJpegInput input = new BufferedJpegInput(memoryInput);
            DecoderState state = new DecoderState(input);
            // Restricts decoding to this tile's byte range and supplies the separately stored
            // quantization, DC and AC tables.
            state.setInput(new ScanDataSource(
                    memoryInput,
                    params.getJpegSettings(),
                    params.getTileWidth(),
                    params.getTileHeight(),
                    offset,
                    length,
                    new long[][] { params.getQTableOffsets(), params.getDcTableOffsets(), params.getAcTableOffsets() }));

            RawDataSettings2 rawSettings = new RawDataSettings2();
            // The decoder's pixel format follows the color space derived from the JPEG color type.
            rawSettings.setPixelFormat(selectColorTransform(cs));

            JpegScanDecoder scanDecoder = new JpegScanDecoder();
            scanDecoder.setDecoderState(state);
            scanDecoder.setFrameHeader(rawSettings);
            // The last argument is true only when the JPEG color type is 0.
            JpegImage2 jpegImage = new JpegImage2(scanDecoder, params.getDecoderOptions(), params.getJpegSettings().getColorType() == 0);
            // Tile images use MemoryScope.root rather than the renderer's own scope.
            jpegImage.setReference(MemoryScope.root);
            jpegImage.setDestination(params);
            jpegImage.setHints(new Point2(nTileStartX, nTileStartY));
            renderTile(jpegImage, rect.copy());
        } finally {
            memoryInput.dispose();
        }
        // Pixels leave through renderTile, so no array is returned to the grid.
        return null;
    }

    /**
     * Sends the decoded tile's pixels for rect to the subclass's destination.
     */
    protected abstract void renderTile(JpegImage2 jpegImage, Rectangle2 rect);

    /**
     * Any color space not listed falls back to 24-bit RGB.
     */
    private static PixelFormat2 selectColorTransform(ColorSpace2 colorSpace) {
        switch (colorSpace) {
            case Grayscale:
                return PixelFormat2.getGrayscale();
            case YCbCr:
                return PixelFormat2.getYCbCr();
            case Cmyk:
                return PixelFormat2.getCmyk();
            case Ycck:
                return PixelFormat2.getYcck();
            default:
                return PixelFormat2.getRgb24();
        }
    }
}
