/*
 * Contract for painters that fill a RenderContext2's shape onto its graphics.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

public interface ShapePainter {
    void render(RenderContext2 context);
}
