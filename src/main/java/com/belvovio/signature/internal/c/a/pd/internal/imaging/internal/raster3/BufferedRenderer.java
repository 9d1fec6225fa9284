/*
 * Reads TIFF raster regions from a byte array held in data, handing that array to every loader it
 * creates. readStrip picks an ARGB tile or strip loader by isTiled and feeds it the pixel
 * processor. readStripWithColorMap picks a raw tile or strip loader configured with raw-data
 * settings and a decoder context. Both pass the loader, the requested area and the decoder to
 * PartialRasterLoader.load.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ProfileAware;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRasterReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles3.ArgbStripLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles3.ArgbTileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles3.RawStripLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles3.RawTileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class BufferedRenderer extends TiffRasterReader {
    /**
     * Loaders receive whatever array is held here when a read starts, so setData has to come
     * before the reads that should use it.
     */
    private byte[] data;

    public BufferedRenderer(TiffOptions2 options, int width, int height, DecodeOptions settings) {
        super(options, width, height, settings);
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    @Override
    public void readStrip(StreamReader2 reader, Rectangle2 area, PixelProcessor engine) {
        // Both loader types are used through PixelFiller so the same load call works for tiles and
        // strips.
        PixelFiller loader =
                (PixelFiller) (isTiled() ? new ArgbTileLoader(this, reader, engine, data) :
                        new ArgbStripLoader(this, reader, engine, data));

        // Only loaders that implement ProfileAware get the render settings value as their profile;
        // other loaders get none.
        if (TypeHelper.isInstance(loader, ProfileAware.class)) {
            ((ProfileAware) loader).setProfile(getRenderSettings().getValue());
        }

        // The load works on area.Clone() rather than on the caller's rectangle.
        PartialRasterLoader.load(area.Clone(), loader, getDecoder());
    }

    @Override
    public void readStripWithColorMap(StreamReader2 reader, Rectangle2 area, RawDataSettings2 rawDataSettings,
                                      DecoderContext context) {
        // Only the tiled raw loader receives the colour map; both get the render settings value
        // through their constructors rather than through ProfileAware.
        PixelFiller loader =
                isTiled() ? new RawTileLoader(this, reader, data, getColorMap(), rawDataSettings, context,
                        getRenderSettings().getValue()) : new RawStripLoader(this, reader, data, rawDataSettings,
                        context, getRenderSettings().getValue());

        PartialRasterLoader.load(area.Clone(), loader, getDecoder());
    }
}
