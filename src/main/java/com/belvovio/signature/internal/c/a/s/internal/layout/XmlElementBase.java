/*
 * Extends GlyphBuilder.Metrics with start and end Edge fields. The constructor forwards the other
 * arguments to the base and stores the results of duplicate() on both edges rather than the passed
 * references, so null edges fail.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

public class XmlElementBase extends GlyphBuilder.Metrics {
    public Edge start;
    public Edge end;

    public XmlElementBase(int innerWidth, int innerHeight, int top, int right,
                          int bottom, int left, Edge start, Edge end, double t, int flags, int textStyle, int fontSize,
                          double pixelAspectRatio, GlyphBuilder.Metrics baseOptions) {
        super(innerWidth, innerHeight, top, right, bottom, left, t, flags, textStyle, fontSize,
                pixelAspectRatio, baseOptions);
        this.start = start.duplicate();
        this.end = end.duplicate();
    }
}
