/*
 * Base data for export settings: a name, a resources object, three flags that start false, and a
 * depth that starts at 0. The constructor is package-private, so only classes in this package can
 * extend it; RenderOptions builds on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.tex2.AbstractDimension;

public abstract class RenderElement
{
    private String name;
    private AbstractDimension resources;
    private boolean clipped;
    private boolean dirty;
    private boolean hidden;
    private int depth;

    /**
     * Depth is set through setDepth and not by direct assignment, so any subclass override of
     * setDepth also applies during construction.
     */
    RenderElement() {
        this.clipped = false;
        this.dirty = false;
        this.hidden = false;
        this.setDepth(0);
    }

    int getDepth() {
        return this.depth;
    }

    void setDepth(final int value) {
        this.depth = value;
    }

    String getName() {
        return this.name;
    }

    void setName(final String value) {
        this.name = value;
    }

    AbstractDimension getResources() {
        return this.resources;
    }

    void setResources(final AbstractDimension value) {
        this.resources = value;
    }

    public boolean isClipped() {
        return this.clipped;
    }

    public void setClipped(final boolean value) {
        this.clipped = value;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(final boolean value) {
        this.dirty = value;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(final boolean value) {
        this.hidden = value;
    }
}
