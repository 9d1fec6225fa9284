/*
 * Extends the metafile rasterization options with one int render mode. It starts at 0, and clone
 * carries it into the copy through the copy constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

/**
 * Represents options class for rasterization of WMF images
 */
public class WmfRasterizationOptions extends MetafileRasterizationOptions {
    private int renderMode;

    public WmfRasterizationOptions() {
        renderMode = 0;
    }

    /**
     * Specifies the render mode.
     */
    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int value) {
        renderMode = value;
    }

    protected WmfRasterizationOptions(WmfRasterizationOptions source) {
        super(source);
        // The superclass copies its own fields first and only renderMode is added here, so any new
        // field needs its own line.
        renderMode = source.renderMode;
    }

    @Override
    protected Object clone() {
        return new WmfRasterizationOptions(this);
    }
}
