/*
 * Adapts a parsed SVG document to ImageSource by measuring it and backing it with a PngImage2 of
 * the measured size, to which pixel and raw-data requests are forwarded. Measuring runs in the
 * constructor and again after each resize, and each run replaces the width, height and backing
 * raster. When the document measures zero in either dimension, the size instead comes from
 * rasterizing a copy of the document at the dimensions in the load options, or 0 by 0 when those
 * are absent. cachedSize is only stored here, and SvgImage2 fills it.
 */
package com.belvovio.signature.internal.svgimage;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageStateException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.components.imaging.engine.formats.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.svg.model.DocumentPage;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImage2;
import com.belvovio.signature.internal.geometry.render.SvgHelper;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.Dimensions;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.tiff3.PsdFloatPair;

public class SvgDataLoader implements ImageSource {

    private DocumentPage document;
    private LoadContext options;
    /**
     * Backing raster, replaced on every initSize.
     */
    private ImageSource delegate;
    private int width;
    private int height;
    private PageSize2 cachedSize;

    /**
     * options is assigned before initSize because the zero-size fallback reads it through
     * computeSize.
     */
    public SvgDataLoader(DocumentPage svg, LoadContext createOptions) {
        this.options = createOptions;
        this.document = svg;
        initSize();
    }

    public final int getWidth() {
        return width;
    }

    private void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    private void setHeight(int value) {
        height = value;
    }

    /**
     * The delegate is created as a PngImage2; if the cast to RasterImage3 yields null,
     * ImageStateException is thrown instead.
     */
    public RasterImage3 getRasterImage() {
        RasterImage3 image = TypeUtils.asType(delegate, RasterImage3.class);
        if (image == null) {
            throw new ImageStateException("Failed to cast data loader to rasterImage");
        }
        return image;
    }

    public PageSize2 getCachedSize() {
        return cachedSize;
    }

    public final void setCachedSize(PageSize2 value) {
        cachedSize = value;
    }

    @Override
    public boolean isRawDataAvailable() {
        return delegate.isRawDataAvailable();
    }

    @Override
    public RawDataSettings2 getRawDataSettings() {
        return delegate.getRawDataSettings();
    }

    @Override
    public void loadPixels(Rectangle2 rectangle, PixelFilter filter) {
        delegate.loadPixels(rectangle.copy(), filter);
    }

    @Override
    public void loadRawData(Rectangle2 rectangle, RawDataSettings2 settings, PixelSink sink) {
        delegate.loadRawData(rectangle.copy(), settings, sink);
    }

    /**
     * If options is not a PsdFloatPair, null is passed as the rasterization options. The size is
     * recomputed on every call rather than taken from cachedSize.
     */
    public final void applyOptions(PageSettings options) {
        PsdFloatPair rasterizationOptions = TypeUtils.asType(options, PsdFloatPair.class);
        SvgHelper.renderTo(computeSize(), getRasterImage(), rasterizationOptions);
    }

    private void initSize() {
        Size2 svgSize = SvgHelper.measureSvgSize(document).copy();
        // Example: an SVG measured as 0 by 120 takes both dimensions from computeSize, not only
        // the zero one.
        if ((svgSize.getWidth() == 0) || (svgSize.getHeight() == 0)) {
            PageSize2 pageSize2 = computeSize();
            svgSize = new Size2(pageSize2.getPixelWidth(), pageSize2.getPixelHeight());
        }

        setWidth(svgSize.getWidth());
        setHeight(svgSize.getHeight());
        delegate = new PngImage2(svgSize.getWidth(), svgSize.getHeight());
    }

    /**
     * Load options that are not Dimensions, such as the null that SvgImage2 passes, give a
     * requested size of 0 by 0.
     */
    public final PageSize2 computeSize()

    {
        Dimensions options = TypeUtils.asType(this.options, Dimensions.class);
        int width = (options == null) ? 0 : options.getWidth();
        int height = (options == null) ? 0 : options.getHeight();
        return SvgHelper.rasterize(document.copy(), width, height);
    }

    /**
     * The document is changed in place and then remeasured, so width, height and the backing
     * raster all change and the earlier delegate is replaced.
     */
    public final void resize(int newWidth, int newHeight, int width, int height) {
        SvgHelper.resizeSvg(document, newWidth, newHeight, width, height);
        initSize();
    }
}
