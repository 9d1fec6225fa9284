/*
 * Adds no fields to MetafileOptions. Clone goes through the copy constructor, so the copy stays a
 * WmfOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

/**
 * Represents options class for WMF images
 */
public class WmfOptions extends MetafileOptions {

    public WmfOptions() {
        super();
    }

    protected WmfOptions(WmfOptions source) {
        super(source);
    }

    @Override
    protected Object clone() {
        return new WmfOptions(this);
    }
}
