/*
 * Holds raster output options built around an SVG source: a page index starting at 1, an
 * interlaced flag, a compress flag required by ICompressible and a converter derived from the
 * source. The converter has no setter; only setSource2 and the copy constructor assign it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.ICompressible;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.svg.SvgSource;

public class RasterOptions2 extends ImageOptions implements ICompressible {
    private int pageIndex = 1;
    private ResourceSaver converter;
    private SvgSource svgSource;
    private boolean interlaced = false;
    private boolean compress;

    public RasterOptions2() {
    }

    protected RasterOptions2(RasterOptions2 options) {
        super(options);
        this.svgSource = options.svgSource;
        this.pageIndex = options.pageIndex;
        // The converter is taken over from the source rather than rebuilt with createAdapter, so
        // the copy and the source hold the same converter object.
        this.converter = options.converter;
        this.interlaced = options.interlaced;
        this.compress = options.compress;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int value) {
        this.pageIndex = value;
    }

    public boolean getInterlaced() {
        return this.interlaced;
    }

    public void setInterlaced(boolean value) {
        this.interlaced = value;
    }

    public SvgSource getSource2() {
        return this.svgSource;
    }

    /**
     * Sets the source and rebuilds the converter from it.
     */
    public void setSource2(SvgSource value) {
        this.svgSource = value;
        // Each call replaces any earlier converter with one made for the new value, which keeps
        // the two fields in step.
        this.converter = SvgResourceHandler.createAdapter(value);
    }

    public ResourceSaver getConverter() {
        return this.converter;
    }

    @Override
    protected Object memberwiseClone() {
        return new RasterOptions2(this);
    }

    @Override
    public final boolean getCompress() {
        return this.compress;
    }

    @Override
    public final void setCompress(boolean value) {
        this.compress = value;
    }
}
