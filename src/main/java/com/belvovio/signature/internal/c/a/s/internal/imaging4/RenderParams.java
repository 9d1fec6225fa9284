/*
 * Package-private holder of public fields that the EMF branch of RenderBounds fills and getBounds
 * reads; every field is zero until set.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

class RenderParams {
    public int x;
    public int y;
    public int stride;
    public int width;
    public int height;
    public int maxX;
    public int maxY;
    public float scaleX;
    public float scaleY;
    public int code;
    public int lineSpacing;
    public int pageCount;
    public int angle;

    public RenderParams() {
    }
}
