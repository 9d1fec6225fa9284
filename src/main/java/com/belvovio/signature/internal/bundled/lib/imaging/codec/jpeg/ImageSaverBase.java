/*
 * Encodes a rectangle of the image through a format-specific writer and stores the result in the
 * encoder's stream as a block with its length in front. encode calls encodeImage, which gets
 * options from the subclass through resolveColorModel, finds a loader for the image and those
 * options, and renders the pixels with that loader's writer.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.jpeg;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoaderRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.imaging.codec.encoders.ImageEncoder;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.PixelRenderer;
import com.belvovio.signature.internal.io2.ColorSpace2;

abstract class ImageSaverBase extends ImageEncoder {
    protected ImageSaverBase(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    public void encode(Rectangle2 rect) {
        byte[] data = encodeImage(rect.copy());
        // The length goes out before the data, and the data follows straight after it, so these
        // two writes must keep this order.
        writeTaggedInt(data.length);
        getStream().write(data, 0, data.length);
    }

    /**
     * Subclasses build the format options here. If one throws, as Jpeg2000RgbSaver does for a mode
     * other than 2, the throw happens inside encodeImage, before anything is written to the
     * stream.
     */
    protected abstract ImageOptionsBase2 resolveColorModel();

    private byte[] encodeImage(Rectangle2 rect) {
        ImageOptionsBase2 options = resolveColorModel();
        StreamWriter2 writer = createContext(options);
        // The same options object both selects the loader and controls rendering, so the writer
        // and the render call always agree.
        return PixelRenderer.renderWithEncoder(getImage(), writer, options, rect.copy());
    }

    private StreamWriter2 createContext(ImageOptionsBase2 options) {
        return LoaderRegistry.findLoader(getImage(), options).createWriter();
    }
}
