/*
 * Registers the emf and emz format names with their option objects and hands out an EmfExporter
 * for any ExtendedOptions.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.ExtendedOptions;

public class EmfFormatFactory implements WriterProvider
{
    public EmfFormatFactory()
    {
        // emf gets a default ExtendedOptions while emz gets one with setFlag(true), so the two
        // registrations differ only in that flag.
        FormatRegistry.register("emf", new ExtendedOptions());
        ExtendedOptions extendedOptions = new ExtendedOptions();
        extendedOptions.setFlag(true);
        FormatRegistry.register("emz", extendedOptions);
    }

    @Override
    public long getSize()
    {
        return 4096;
    }

    @Override
    public boolean canWrite(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions)
    {
        // Decides on the options type alone; the image is not examined, so both emf and emz
        // options match.
        return com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(imageOptions, ExtendedOptions.class);
    }

    @Override
    public com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2 getWriter()
    {
        // Returns a new exporter on every call, since EmfExporter keeps the source image in a
        // field.
        return new EmfExporter();
    }
}
