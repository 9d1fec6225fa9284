/*
 * Declares what a shape's text layout exposes: frame, center, size and offset, laid-out lines and
 * runs, text extraction at a point, paragraph and portion layout, hit testing, transforms and
 * selection.
 */
package com.belvovio.signature.internal.slides;

interface ShapeTextLayout2 {
    TextFrame getTextFrame();
    RenderState getCenter();
    RenderState getSize();
    boolean isVisible();
    void invalidate();
    ShapeBounds2[] getLines();
    IntValueHolder[] getRuns();
    String extractText(float x, float y, boolean hardReturn);
    PointPair getParagraphLayout(Paragraph para);
    PointPair getPortionLayout(Portion port, boolean hardReturn);
    RenderState getOffset();
    boolean tryHitTest(GraphicsRendererBase renderer, ShapeRenderContext context);
    void applyTransform(RenderState anchor, ShapeRenderContext scale);
    void setSelection(int index, int length, boolean innerColor);
}
