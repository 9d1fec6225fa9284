/*
 * Wraps another TileDecoder and runs each tile's raw bytes through a BitPackingConverter before
 * the wrapped decoder sees them. decodeTile converts into a fresh buffer sized from the
 * converter's pixel format and the tile area, then forwards it with the same bounds and ranges.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.l70u.color.BitPackingConverter;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.TileDecoder;

// Converts the tile samples first and hands the result to the wrapped decoder.
class PredictorDecoder implements TileDecoder {
    private final BitPackingConverter converter;
    private final TileDecoder delegate;

    public PredictorDecoder(BitPackingConverter bitPackingConverter, TileDecoder delegate) {
        this.converter = bitPackingConverter;
        this.delegate = delegate;
    }

    @Override
    public void decodeTile(Rectangle2 tileBounds, byte[] tileData, Point2 linesRange, Point2 samplesRange) {
        // Whole bytes per pixel are taken before multiplying: 24 bits over a 4x2 tile gives 3*4*2
        // = 24 bytes, while formats under 8 bits per pixel give an empty buffer.
        byte[] tileDataWithSourceSamples = new byte[this.converter.pixelFormat.getBitsPerPixel() / 8 * tileBounds.getWidth() * tileBounds.getHeight()];
        this.converter.convert(tileBounds.copy(), tileData, 0, tileDataWithSourceSamples, 0);
        this.delegate.decodeTile(tileBounds.copy(), tileDataWithSourceSamples, linesRange.copy(), samplesRange.copy());
    }

    @Override
    public void decodeTileAdvanced(Rectangle2 source, byte[] target, Point2 resolution, Point2 p, DecodeOptions options) {
        // Only decodeTile can be used; this entry point throws on every call.
        throw new NotSupportedException3();
    }
}
