package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ColorMode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.Layer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.LayerCreator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.LayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.WriterOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;

/**
 * Base abstract layer factory.
 */
abstract class LayerFactoryBase implements LayerFactory
{
    private final ColorMode tileInfo;
    private final LayerCreator factory;

    /**
     * Initializes a new instance of the class.
     *
     * @param channelsCount A channels count.
     * @param version A version.
     * @param factory A factory.
     */
    protected LayerFactoryBase(short channelsCount, int version, LayerCreator factory)
    {
        // The factory is queried for its channel count here, so it must not be null. The resulting
        // ColorMode is fixed for the lifetime of this factory.
        this.tileInfo = new ColorMode(channelsCount, factory.getChannelCount(), version);
        this.factory = factory;
    }

    /**
     * Gets the tile information.
     */
    @Override
    public ColorMode getTileInfo()
    {
        return this.tileInfo;
    }

    /**
     * Creates the layer.
     *
     * @param source A source.
     * @param length The length.
     * @param header Header of PSD format.
     * @param palette Image palette.
     * @return Instance of the layer.
     */
    @Override
    public Layer createLayer(ImageStream source, long length, PsdHeader header, ImagePalette palette)
    {
        // The writer options are built from the palette before the creator runs, once for each
        // layer.
        Layer layer = this.factory.createLayer(
            source,
            length,
            header,
            this.createLayerSource(palette));
        // The layer is disposed here only when load throws. Once load returns, the caller owns the
        // layer and must dispose it. A layer that is not Disposable is simply dropped on failure.
        boolean disposeLayer = true;
        try
        {
            layer.load();
            disposeLayer = false;
            return layer;
        } finally 
        {
            if (disposeLayer)
            {
                Disposable disposableLayer = TypeHelper.safeCast(layer, Disposable.class);
                if (disposableLayer != null)
                {
                    disposableLayer.dispose();
                }
            }

        }
    }

    /**
     * Creates the layer writer options.
     *
     * @param palette Palette of image.
     * @return Instance of the writer options.
     */
    protected abstract WriterOptions createLayerSource(ImagePalette palette);
}
