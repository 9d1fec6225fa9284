/*
 * Produces an SvgImage from an SVG document that was parsed beforehand, sizing the image from a
 * pixel loader built over that document and the load options.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.c.a.i.internal.hd.SvgPixelLoader;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.svgdom.SvgDocument;

class SvgImageLoader implements IImageLoader
{
    private SvgDocument svgDocument;

    /**
     * With this constructor the document stays null, and load passes that null straight to
     * SvgPixelLoader.
     */
    public SvgImageLoader() {}

    public SvgImageLoader(SvgDocument document)
    {
        this.svgDocument = document;
    }

    @Override
    public Image load(StreamContainer streamContainer, LoadOptions options)
    {
        // The stream container argument is never read, so all content comes from the document
        // supplied at construction.
        SvgPixelLoader loader = new SvgPixelLoader(this.svgDocument, options);
        SvgImage svgImage = SvgImage.create(loader.getWidth(), loader.getHeight(), loader);
        // The data source is attached only when both the options and their data source are
        // non-null.
        if (options != null && options.getDataSource() != null) {
            svgImage.setDataSource(options.getDataSource());
        }
        return svgImage;
    }
}
