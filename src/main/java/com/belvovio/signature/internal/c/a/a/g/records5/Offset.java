/*
 * Block record pairing an X and a Y float scale with flag 13, which callers test through hasScale.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class Offset extends BaseBlock {
    public Offset(BaseRecord2 o) {
        super(o);
    }

    public boolean hasScale() { return hasFlag(13); }

    /**
     * The scales are stored whether or not flag 13 is set.
     */
    private float scaleX;
    public float getScaleX() { return scaleX; }
    public void setScaleX(float value) { scaleX = value; }

    private float scaleY;
    public float getScaleY() { return scaleY; }
    public void setScaleY(float value) { scaleY = value; }
}
