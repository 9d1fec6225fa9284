/*
 * Decodes a tiled CCITT-compressed TIFF one tile at a time. processTiles hands the requested area
 * to a tile dispatcher with this reader as the tile source, and decodeTile decodes one tile with
 * the inherited decoder, maps the bytes through the lookup table, adjusts them to the active
 * settings and passes them to convertPixels.
 */
package com.belvovio.signature.internal.c.a.i.internal.ccittreader;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.tiles.TiffTileAdjuster;
import com.belvovio.signature.internal.c.a.i.internal.tiles.TiffTileDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.tiles.TiffTileSource;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittReferenceRowBuffer;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRasterLoader;

public class TiffTiledRawArgbReader extends TiffTiledRawReader implements TiffTileSource {

    private final TiffRasterLoader rasterLoader;

    public TiffTiledRawArgbReader(TiffRasterLoader loader, TiffStreamReader streamReader, RawDataSettings settings, IPartialRawDataLoader rawLoader, Rectangle listedArea) {
        super(loader, streamReader, settings, rawLoader, listedArea);
        rasterLoader = loader;
    }

    @Override
    public void processTiles(Rectangle area) {
        // Override settings take precedence over the raw settings when set; decodeTile makes the
        // same choice.
        TiffTileDispatcher tileDispatcher = new TiffTileDispatcher(rasterLoader.getWidth(), rasterLoader.getTileWidth(), rasterLoader.getTileLength(), streamReader, ((this.overrideSettings != null) ? this.overrideSettings : this.rawSettings), this.loader);

        tileDispatcher.dispatch(area, this);
    }

    @Override
    public final byte[] decodeTile(int tileIndex, int x, int y, Rectangle tileArea) {
        // A new reference row sized to the tile width replaces the previous tile's before
        // decoding; its flag is true when photometric is 0, the white-is-zero case.
        this.decoder.setReferenceRow(new CcittReferenceRowBuffer(tileArea, rasterLoader.getTileWidth(), 0, rasterLoader.getOptions().getPhotometric() == 0));
        // The tile index is given to the decoder as its row offset.
        this.decoder.setRowOffset(tileIndex);
        byte[] pixels = this.decoder.decodeRegion(tileArea);
        // The lookup table is applied in place over the whole buffer before the tile is adjusted.
        TiffColorConverterBase.applyLookupTable(pixels, 0, pixels.length);
        TiffTileAdjuster.adjust(pixels, tileArea, ((this.overrideSettings != null) ? this.overrideSettings : this.rawSettings), rasterLoader);
        return convertPixels(pixels, tileArea);
    }
}
