/*
 * Registers the gif format name with default ColorOptions and supplies a GifExporter for any
 * ColorOptions.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.ColorOptions;

public class GifFormatFactory implements WriterProvider
{
    public GifFormatFactory()
    {
        FormatRegistry.register("gif", new ColorOptions());
    }

    @Override
    public long getSize()
    {
        return 4;
    }

    @Override
    public boolean canWrite(Image2 image, ImageOptionsBase2 imageOptions)
    {
        // Matches on the options type alone; the image is not examined here.
        return TypeUtils.isOfType(imageOptions, ColorOptions.class);
    }

    @Override
    public StreamWriter2 getWriter()
    {
        // Returns a fresh exporter each time, since GifExporter holds the palette, stream and
        // options for a single export in its fields.
        return new GifExporter();
    }
}
