/*
 * Chooses and runs the renderer for a shape's fill and effects, for its text frame and for its
 * bounds, gated by one static enabled flag. drawShape and drawShapeForced pick either a fill-only
 * renderer or an effect renderer, and drawTextFrame picks either a flat text renderer or a bevel
 * renderer. Both drawing paths catch any RuntimeException, pass it to PptHelper.ignore and return
 * false. Renderers they create take their scale from getScaleFactor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeRenderer4 {
    /**
     * Static and shared by all callers. When it is false, the drawing methods return false at once
     * and getShapeBounds falls back to the plain shape rectangle; splitGroup does not check it.
     */
    private static boolean enabled = true;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean drawShape(GraphicsRendererBase graphicsRenderer, ShapeRenderContext shapeContext, GeometryShape shape, ShapeElement[] shapeElements, ShapeFrame frame, IFillParamSource fillSource) {
        return drawShapeForced(graphicsRenderer, shapeContext, shape, shapeElements, frame, fillSource, false);
    }

    public static boolean drawShapeForced(GraphicsRendererBase graphicsRenderer, ShapeRenderContext shapeContext, GeometryShape shape, ShapeElement[] shapeElements, ShapeFrame frame, IFillParamSource fillSource, boolean forceFillRenderer) {
        try {
            if (!getEnabled()) {
                return false;
            }
            boolean deferred = false;
            // forceFillRenderer, or a shape that isNoFill reports, goes to FillShapeRenderer;
            // every other shape goes through ShapeEffectRenderer below.
            if (forceFillRenderer || FillShapeRenderer.isNoFill(shape)) {
                FillShapeRenderer renderer = new FillShapeRenderer(getScaleFactor(shapeContext, graphicsRenderer));
                return renderer.renderFill(graphicsRenderer, shapeContext, shape, shapeElements, frame, fillSource);
            } else {
                ShapeFrame shapeFrame = frame;
                ShapeElement[] shapeElement = shapeElements;
                // A grouped SmartArtShape, or a grouped shape whose parent group's effective
                // camera type is not -1, is drawn in the parent group's frame. Its elements are
                // rebuilt from the shape's inner frame, and the renderer is marked deferred.
                if (shape.isGrouped()) {
                    IThreeDFormatEffectiveData effective = shape.getParentGroup().getThreeDFormat().getEffective();
                    if (TypeHelper.isInstanceOf(shape, SmartArtShape.class) || effective.getCamera().getCameraType() != -1) {
                        shapeFrame = (ShapeFrame) shape.getParentGroup().getFrame();
                        ShapeFrame shapeInnerFrame = shape.getShapeContext().getFrame(true);
                        shapeElement = shape.getGeometryPathSet().createElements(shape, shapeInnerFrame.getX(), shapeInnerFrame.getY(), shapeInnerFrame.getWidth(), shapeInnerFrame.getHeight());
                        deferred = true;
                    }
                }
                ShapeEffectRenderer renderer;
                if (shapeContext.getDrawState() != null) {
                    renderer = shapeContext.getDrawState().getEffectRenderer();
                } else {
                    renderer = new ShapeEffectRenderer(getScaleFactor(shapeContext, graphicsRenderer));
                }
                // Set on every call, since a renderer taken from the draw state may have been used
                // before for a shape with a different deferred value.
                renderer.setDeferred(deferred);
                return renderer.drawShape(graphicsRenderer, shapeContext, shape, shapeElement, shapeFrame, fillSource);
            }
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
        }
        return false;
    }

    public static boolean drawTextFrame(GraphicsRendererBase graphicsRenderer, ShapeRenderContext shapeContext, GeometryShape shape, TextFrame textFrame) {
        try
        {
            if (!getEnabled()) {
                return false;
            }
            // Text that BevelRenderer keeps flat is not drawn here, and the method returns false.
            if (BevelRenderer.keepsTextFlat(textFrame)) {
                return false;
            }
            if (ShapeTextRenderer.isZeroRotation(textFrame)) {
                ShapeTextRenderer renderer = new ShapeTextRenderer(getScaleFactor(shapeContext, graphicsRenderer));
                // Grouped is set only for grouped shapes that have a fill.
                renderer.setGrouped(shape.isGrouped() && !FillShapeRenderer.isNoFill(shape));
                return renderer.renderShape(graphicsRenderer, shapeContext, shape, textFrame);
            }
            float scaleMultiplier = 2;

            if (!BevelRenderer.hasBevel(textFrame)) {
                scaleMultiplier = 1;
            }
            // the scale is doubled only when the frame has a bevel
            BevelRenderer renderer = new BevelRenderer(getScaleFactor(shapeContext, graphicsRenderer) * scaleMultiplier);
            renderer.setGrouped(shape.isGrouped());
            return renderer.layoutBevel(graphicsRenderer, shapeContext, shape, textFrame);
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
        }
        return false;
    }

    public static ShapeHolder splitGroup(Shape shape, ShapeRenderContext shapeContext, GraphicsRendererBase graphicsRenderer, boolean[] shapeVisible) {
        shapeVisible[0] = false;
        // shapeVisible is cleared first, so callers see false on every null return. A holder is
        // made only for a group with more than one child shape and a visible fill.
        if (TypeHelper.isInstanceOf(shape, GroupShape.class) && ((GroupShape) shape).getShapes().size() > 1) {
            if (ShapeEffectRenderer.hasVisibleFill(shape) && ShapeEffectRenderer.hasVisibleFill(shape)) {

                shapeVisible[0] = true;
                return new ShapeHolder(shape, getScaleFactor(shapeContext, graphicsRenderer));
            }
        }
        return null;
    }

    public static RectangleF2 getShapeBounds(Shape shape) {
        // Effect-aware bounds are computed at scale 1, and only for geometry shapes while
        // rendering is enabled.
        if (getEnabled() && TypeHelper.isInstanceOf(shape, GeometryShape.class)) {
            ShapeEffectRenderer renderer = new ShapeEffectRenderer(1);
            return renderer.calculateBounds((GeometryShape) shape, (ShapeFrame) shape.getFrame());
        }
        return new RectangleF2(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
    }

    /**
     * Returns a scale relative to 96. With a positive z-order and a SlideCanvas renderer it is
     * getZOrder()/96; otherwise a positive getScale() gives getScale()/96, so 144 gives 1.5;
     * otherwise the scale is 1.
     */
    private static float getScaleFactor(ShapeRenderContext shapeContext, GraphicsRendererBase graphicsRenderer) {
        float scale = 1;
        if (shapeContext.getZOrder() > 0 && TypeHelper.isInstanceOf(graphicsRenderer, SlideCanvas.class)) {
            scale = (float) shapeContext.getZOrder() / 96;
        } else if (shapeContext.getScale() > 0) {
            scale = (float) shapeContext.getScale() / 96;
        }
        return 1 * scale;
    }
    }
