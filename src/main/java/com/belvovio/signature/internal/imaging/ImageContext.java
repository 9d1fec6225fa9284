/*
 * Abstract holder for two settable references shared by context subclasses, a transform IndexMap
 * and an owner PointD; both stay null until their setters are called.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;

/**
 Represents base class for different types of context classes
 **/
public abstract class ImageContext {
    private IndexMap transform;
    private PointD owner;

    protected ImageContext() {
    }

    public IndexMap getTransform() {
        return this.transform;
    }

    public void setTransform(IndexMap value) {
        this.transform = value;
    }

    public PointD getOwner() {
        return this.owner;
    }

    public void setOwner(PointD value) {
        this.owner = value;
    }
}
