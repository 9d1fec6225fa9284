/*
 * Mutable holder for a traced stroke: start and end quads, a shape bitmap and a width, with a copy
 * constructor that builds new Quad and ByteBitmap2 objects from another stroke's fields.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.tracing;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.Quad;

public class Stroke2 {
    public Quad start, end;
    public ByteBitmap2 shape;
    public float width;

    public Stroke2() {
        this.width = 0;
    }

    public Stroke2(Stroke2 c) {
        this.start = new Quad(c.start);
        this.end = new Quad(c.end);
        this.width = c.width;
        this.shape = new ByteBitmap2(c.shape);
    }
}
