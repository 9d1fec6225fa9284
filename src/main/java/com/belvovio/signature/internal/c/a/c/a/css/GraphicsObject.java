/*
 * Abstract base for drawable objects: it holds a visibility flag, true by default, and an optional
 * clip, and leaves visitor dispatch to each subclass.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

/**
 * Vector graphics object
 */
public abstract class GraphicsObject {
    private boolean visible = true;
    private ClipPath clip;

    public ClipPath getClip()
    {
        return clip;
    }


    public void setClip(ClipPath _clip)
    {
        clip = _clip;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean _visible) {
        visible = _visible;
    }


    /**
     * Accepts a visitor
     */
    public abstract void accept(FontVisitor visitor) throws Exception;
}
