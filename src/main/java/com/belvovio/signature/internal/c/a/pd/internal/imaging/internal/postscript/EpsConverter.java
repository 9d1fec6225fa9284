/*
 * Converts between the structured EPS container and an EPS raster image, borrowing a parser and a
 * codec from ResourcePool. Both are returned in a finally block, so they are released even when
 * decoding or parsing throws. Each direction hands the source's toggle-layer target to the new
 * object and then disables that layer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ToggleLayer;
import com.belvovio.signature.internal.c.a.pd.internal.eps.ImageContainer;
import com.belvovio.signature.internal.c.a.pd.internal.eps.EpsRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

public final class EpsConverter {

    private EpsConverter() {
    }

    /// <summary>
    /// Converts an EPS image container to an EPS raster image
    /// </summary>
    /// <param name="image">EPS image container</param>
    /// <returns>EPS raster image</returns>
    public static EpsRasterImage toEpsBinary(final ImageContainer image) {

        EpsBinaryParser parser = ResourcePool.acquireParser();
        PostScriptCodec codec = ResourcePool.acquireCodec();
        try {
            // The codec decodes the container's computed size, and the result is cast to
            // EpsRasterImage.
            EpsRasterImage epsRasterImage = TypeHelper.cast(codec.decode(image.computeSize()), EpsRasterImage.class);
            ToggleLayer layer = image.getToggleLayer();

            // The target is read before the layer is disabled and becomes the raster image's
            // encoded data.
            epsRasterImage.setEncodedData(layer.getTarget());
            layer.setEnabled(false);

            return epsRasterImage;
        } finally {
            ResourcePool.releaseCodec(codec);
            ResourcePool.releaseParser(parser);
        }
    }

    /// <summary>
    /// Converts an EPS raster image to an EPS image container
    /// </summary>
    /// <param name="image">EPS raster image</param>
    /// <returns>EPS image container</returns>
    public static ImageContainer fromEpsBinary(final EpsRasterImage image) {

        EpsBinaryParser parser = ResourcePool.acquireParser();
        PostScriptCodec codec = ResourcePool.acquireCodec();
        try {
            // The raster image is encoded to PostScript text and read into a fresh container built
            // with create(false), the same form parseBytes uses.
            ImageContainer epsInstance = parser.readPostScript(codec.encode(image), ImageContainer.create(false));
            epsInstance.applyDefaults();
            // No WMF or TIFF sections exist in this direction, so null is passed for both, whereas
            // parseBytes always passes arrays.
            epsInstance.loadPath(parser.toPostScript(epsInstance), null, null);

            final ToggleLayer layer = image.getToggleLayer();
            // The raster image's layer target becomes the container's preview data before that
            // layer is disabled.
            epsInstance.setPreviewData(layer.getTarget());
            layer.setEnabled(false);

            return epsInstance;
        } finally {
            ResourcePool.releaseCodec(codec);
            ResourcePool.releaseParser(parser);
        }
    }
}
