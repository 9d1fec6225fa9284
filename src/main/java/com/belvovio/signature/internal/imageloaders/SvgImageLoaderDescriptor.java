/*
 * Recognizes SVG input by parsing the stream in canLoad and caching the parsed document.
 * createInstance then hands that document to a new SvgImageLoader, so loading does not parse
 * again. For that reason canLoad must run before createInstance on the same descriptor.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.IImageLoaderDescriptor;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.svgdom.SvgDocument;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class SvgImageLoaderDescriptor implements IImageLoaderDescriptor
{
    private Stream stream;
    private SvgDocument svgDocument;

    @Override
    public long getSupportedFormat()
    {
        // A fixed format identifier is returned regardless of the input.
        return 16384L;
    }

    @Override
    public boolean canLoad(StreamContainer streamContainer, LoadOptions options)
    {
        // Parses again whenever no stream or document is cached, or when the container's stream is
        // a different object from the cached one.
        if (this.stream == null || this.svgDocument == null || this.stream != streamContainer.getStream())
            this.svgDocument = SvgImage.loadDocument(streamContainer);
        // A null document, or one with zero elements, means the input cannot be loaded.
        return this.svgDocument != null && this.svgDocument.getElementCount() > 0;
    }

    // Hands the parsed document over to the new loader and clears the cache.
    @Override
    public IImageLoader createInstance()
    {
        // If canLoad never produced a document, the loader is created without one.
        SvgDocument temp = this.svgDocument;
        this.svgDocument = null;
        this.stream = null;
        return temp != null ? new SvgImageLoader(temp) : new SvgImageLoader();
    }
}
