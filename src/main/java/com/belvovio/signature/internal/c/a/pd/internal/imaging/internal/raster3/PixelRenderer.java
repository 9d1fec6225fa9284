/*
 * Reads TIFF raster regions through loaders that take their data from the reader instead of a held
 * byte array. Each read picks a tile or strip loader by isTiled, then hands it with the requested
 * area to PartialRasterLoader.load together with the decoder. The plain path applies the render
 * settings to its loader before loading. The colour-map path closes its loader once the load ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdecoding.BaseRasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterloaders.StripColorMapLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterloaders.StripLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterloaders.TileColorMapLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterloaders.TileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRasterReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class PixelRenderer extends TiffRasterReader {
    public PixelRenderer(TiffOptions2 options, int width, int height, DecodeOptions settings) {
        super(options, width, height, settings);
    }

    @Override
    public void readStrip(StreamReader2 reader, Rectangle2 area, PixelProcessor engine) {
        // Tiled data is processed one tile at a time, so the loader gets a tile-sized rectangle at
        // the origin; e.g. 256x256 tiles give (0, 0, 256, 256), while strips use area itself.
        Rectangle2 rect = isTiled() ? new Rectangle2(0, 0, getTileWidth(), getTileHeight()) : area;

        RasterSource loader = isTiled()
                ? new TileLoader(this, reader, engine, rect)
                : new StripLoader(this, reader, engine, area);

        // Render settings are applied before loading begins.
        loader.render(getRenderSettings().getValue());

        // area is passed directly here, not cloned as in BufferedRenderer.
        PartialRasterLoader.load(area, loader, getDecoder());
    }

    @Override
    public void readStripWithColorMap(StreamReader2 reader, Rectangle2 area, RawDataSettings2 rawDataSettings,
                                      DecoderContext context) {
        // Same tile-or-area rectangle choice as in readStrip.
        Rectangle2 rect = isTiled() ? new Rectangle2(0, 0, getTileWidth(), getTileHeight()) : area;

        BaseRasterDecoder loader = isTiled()
                ? new TileColorMapLoader(this, reader, rawDataSettings, context, rect)
                : new StripColorMapLoader(this, reader, rawDataSettings, context, area);

        // The finally block closes the loader even when load throws.
        try {
            PartialRasterLoader.load(area, loader, getDecoder());
        } finally {
            loader.close();
        }
    }
}
