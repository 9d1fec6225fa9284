/*
 * Carries everything a renderer needs for one shape on a slide: frame, transform, path, slide,
 * render context and an index. It is filled once by one of two constructors.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

final class SlideShapeContext2 {
    public GraphicsRendererBase shape;
    public final IShapeFrame shapeFrame;
    public final Matrix2 shapeData;
    public final GraphicsPath2 formatInfo;
    public final IBaseSlide slide;
    public final ShapeRenderContext renderContext;
    public final int index;

    /**
     * Used when there is no renderer object yet: shape stays null, index is set to -1, and the
     * transform is taken as given.
     */
    public SlideShapeContext2(IShapeFrame shapeFrame, Matrix2 shapeData, GraphicsPath2 formatInfo, IBaseSlide slide,
                              ShapeRenderContext renderContext) {
        this.shapeFrame = shapeFrame;
        this.shapeData = shapeData;
        this.formatInfo = formatInfo;
        this.slide = slide;
        this.index = -1;
        this.renderContext = renderContext;
    }

    /**
     * The transform is read from the shape, so shape must not be null here, or the call fails with
     * a NullPointerException.
     */
    public SlideShapeContext2(IShapeFrame shapeFrame, GraphicsRendererBase shape, GraphicsPath2 formatInfo,
                              IBaseSlide slide, int index, ShapeRenderContext renderContext) {
        this.shape = shape;
        this.shapeFrame = shapeFrame;
        this.shapeData = shape.getTransform();
        this.formatInfo = formatInfo;
        this.slide = slide;
        this.index = index;
        this.renderContext = renderContext;
    }
}
