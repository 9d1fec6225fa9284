/*
 * Receives ARGB pixel blocks through PixelProcessor.process and forwards them to one output target
 * chosen by the constructor: a TIFF frame, a GIF frame, a PSD layer, a raster image or a
 * color-space converter. Each constructor fills exactly one field and leaves the others null, and
 * process checks them in a fixed order, sending the block to the first non-null target. The PSD
 * path differs from the rest by splitting the pixels into separate byte channels instead of
 * passing the int array through.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.gif.GifFrame;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;

public class PixelWriter implements PixelProcessor {
    private TiffFrame2 imageSaver;
    private GifFrame bitmapSaver;
    private PsdLayer planeConsumer;
    private RasterImage3 rasterWriter;
    private ColorSpaceConverter converter;

    public PixelWriter(TiffFrame2 bitmapSaver) {
        this.imageSaver = bitmapSaver;
    }

    public PixelWriter(GifFrame bitmapSaver) {
        this.bitmapSaver = bitmapSaver;
    }

    public PixelWriter(PsdLayer psdLayerWriter) {
        this.planeConsumer = psdLayerWriter;
    }

    public PixelWriter(RasterImage3 rasterImageWriter) {
        this.rasterWriter = rasterImageWriter;
    }

    public PixelWriter(ColorSpaceConverter imageConverter) {
        this.converter = imageConverter;
    }

    @Override
    public void process(Rectangle2 rectangle, int[] pixels, Point2 position, Point2 boundary) {
        if (this.imageSaver != null) {
            // The TIFF and GIF frames get a clone of the rectangle, so they never hold the
            // caller's instance; the raster writer further down receives the original.
            this.imageSaver.saveArgb32Pixels(rectangle.Clone(), pixels);
        } else if (this.bitmapSaver != null) {
            this.bitmapSaver.saveArgb32Pixels(rectangle.Clone(), pixels);
        } else if (this.planeConsumer != null) {
            ChannelImageData[] channels = {new ChannelImageData(), new ChannelImageData(), new ChannelImageData()};
            // Each plane holds one byte per pixel of the rectangle, so pixels.length must not
            // exceed width times height or the loop indexes past the end.
            byte[] r = new byte[rectangle.getWidth() * rectangle.getHeight()];
            byte[] g = new byte[rectangle.getWidth() * rectangle.getHeight()];
            byte[] b = new byte[rectangle.getWidth() * rectangle.getHeight()];
            for (int i = 0; i < pixels.length; i++) {
                // The byte cast keeps the low 8 bits of each shifted value: for 0xFF336699, red is
                // 0x33, green 0x66 and blue 0x99, and the alpha byte is dropped entirely.
                r[i] = (byte) ((pixels[i] >> 16) & ((byte) 0xff));
                g[i] = (byte) ((pixels[i] >> 8) & ((byte) 0xff));
                b[i] = (byte) (pixels[i] & ((byte) 0xff));
            }
            channels[0].setData(r);
            channels[1].setData(g);
            channels[2].setData(b);
            for (int i = 0; i < channels.length; i++) {
                // Channel ids follow array position, giving red 0, green 1 and blue 2.
                channels[i].setChannelId((short) i);
            }
            this.planeConsumer.setChannels(channels);
        } else if (this.rasterWriter != null) {
            this.rasterWriter.saveArgb32Pixels(rectangle, pixels);
        } else if (this.converter != null) {
            // The converter takes the rectangle in another form, produced by
            // RectangleConverter.convert.
            this.converter.savePixels(pixels, RectangleConverter.convert(rectangle));
        }
    }
}
