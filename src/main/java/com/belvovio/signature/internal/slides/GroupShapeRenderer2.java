/*
 * Renders a SmartArt shape. It draws the frame rectangle with effects and fill, fits the inner
 * group shape to the frame, draws the group's content, then strokes the outline last. The applied
 * flag records that the frame was applied once through applyFrame, which rebuilds or restores the
 * drawn shapes; later draws only reset the group's frame and transform. Nothing is drawn for
 * hidden shapes or for frames with any NaN coordinate.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

final class GroupShapeRenderer2 extends ShapeRenderer {
    public GroupShapeRenderer2(SmartArt smartArt) {
        super(smartArt);
    }

    /**
     * Returns the rendered shape cast to SmartArt.
     */
    public final SmartArt measureContent() {
        return (SmartArt) super.getShape();
    }

    /**
     * Set by applyFrame. When true, drawContent skips rebuilding the group's shapes.
     */
    private boolean applied;

    public final boolean getApplied() {
        return applied;
    }

    public final void setApplied(boolean value) {
        applied = value;
    }

    /**
     * Applies the frame at most once, and only when x, y, width and height are all numbers.
     */
    public final void applyFrameIfValid() {
        if (!applied) {
            ShapeFrame shapeFrame = getShapeFrame();
            if (!SingleUtils.isNaN(shapeFrame.getX()) && !SingleUtils.isNaN(shapeFrame.getY()) && !SingleUtils.isNaN(shapeFrame.getWidth()) && !SingleUtils.isNaN(shapeFrame.getHeight())) {
                applyFrame(shapeFrame);
            }
        }
    }

    @Override
    void drawContent(GraphicsRendererBase renderer, ShapeRenderContext smartArt, InterruptionToken interruptionToken) {
        if (getShape().getHidden()) {
            return;
        }

        // Opened here and closed at the end under the same condition, so both calls stay paired
        // even when the frame is invalid.
        if (getShape().getHyperlinkClick() != null) {
            renderer.beginHyperlink(getShape().getHyperlinkClick());
        }

        ShapeFrame shapeFrame = getShapeFrame();
        if (!SingleUtils.isNaN(shapeFrame.getX()) && !SingleUtils.isNaN(shapeFrame.getY()) && !SingleUtils.isNaN(shapeFrame.getWidth()) && !SingleUtils.isNaN(shapeFrame.getHeight())) {
            // Builds a mirror transform. Flipping horizontally with centerX 50 maps x to -x + 100,
            // so 0 goes to 100 and 100 goes to 0. Vertical flips work the same way with centerY.
            Matrix2 matrix = new Matrix2(shapeFrame.getFlipH() == (byte) 1 ? -1f : 1f, 0f, 0f, shapeFrame.getFlipV() == (byte) 1 ? -1f : 1f, shapeFrame.getFlipH() == (byte) 1 ? shapeFrame.getCenterX() * 2f : 0f, shapeFrame.getFlipV() == (byte) 1 ? shapeFrame.getCenterY() * 2f : 0f);
            if (!SingleUtils.isNaN(shapeFrame.getRotation())) {
                // The rotation angle is negated when exactly one axis is flipped, because a single
                // mirror reverses the direction of rotation.
                matrix.rotateAt((float) ((shapeFrame.getFlipH() == (byte) 1) ^ (shapeFrame.getFlipV() == (byte) 1) ? -shapeFrame.getRotation() : shapeFrame.getRotation()), new PointF2(shapeFrame.getCenterX(), shapeFrame.getCenterY()), (byte) 0);
            }

            // Paired with restoreTransform below, so the transform is undone only when it was
            // applied.
            renderer.concatTransform(matrix);
            GraphicsPath2 graphicsPath = new GraphicsPath2();
            graphicsPath.addRectangle(shapeFrame.toBounds().toRectangleF());
            ShapeContext2 shapeContext = new ShapeContext2(shapeFrame.cloneT(), renderer.getTransform(), graphicsPath, getSlide3(), smartArt);
            FillBrush fillBrush = FillBrush.create(shapeContext, getShape().fillFormatData);
            LineFormatData pen = new LineFormatData(shapeContext, getShape().getLineFormatData());
            // Effects are drawn before the fill so they sit beneath the shape body.
            renderEffects(renderer, graphicsPath, fillBrush, pen, shapeFrame, getShape().getEffectFormat().getEffective());
            renderer.drawPath(graphicsPath, null, fillBrush);
            // After the first application, only the group's frame and transforms are reset,
            // without rebuilding its shapes.
            if (getApplied()) {
                GroupShape groupShape = measureContent().getLayoutData().getGroupShape();
                groupShape.setFrame(shapeFrame);
                groupShape.copyTransformTo(PointF3.ZERO.copy());
                groupShape.setScaledTransform(new PointF3(shapeFrame.getWidth(), shapeFrame.getHeight()));
            } else {
                applyFrame(shapeFrame);
            }

            // Group content is drawn after the fill and before the outline, so the outline stays
            // on top.
            measureContent().getLayoutData().getGroupShape().getRenderer().drawContent(renderer, smartArt, interruptionToken);
            renderer.drawPath(graphicsPath, pen, (FillBrush) null);
            renderer.restoreTransform();
        }

        if (getShape().getHyperlinkClick() != null) {
            renderer.endHyperlink();
        }
    }

    /**
     * Sets applied first, fits the group to the frame, then either restores a cached drawing or
     * clears and rebuilds the group's shapes. In both cases the SmartArt layout is updated
     * afterwards.
     */
    final void applyFrame(ShapeFrame shapeFrame) {
        applied = true;
        GroupShape groupShape = measureContent().getLayoutData().getGroupShape();
        groupShape.setFrame(shapeFrame);
        groupShape.copyTransformTo(PointF3.ZERO.copy());
        groupShape.setScaledTransform(new PointF3(shapeFrame.getWidth(), shapeFrame.getHeight()));
        if (measureContent().hasCachedDrawing()) {
            measureContent().getLayoutData().resetShapes();
            measureContent().restoreCachedDrawing();
        } else {
            measureContent().getDataModel().getShapeGroup().getShapes().clear();
            measureContent().getLayoutData().resetShapes();
            measureContent().getLayoutData().buildShapes();
        }

        measureContent().updateLayout();
    }

    /**
     * Draws nothing without effect data or with an empty path. Otherwise it draws, in order,
     * reflection, outer shadow, glow, the inner shadow entry and soft edge.
     */
    final void renderEffects(GraphicsRendererBase graphicsRendererBase, GraphicsPath2 graphicsPath, FillBrush fillBrush, LineFormatData pen, ShapeFrame shapeFrame, IEffectFormatEffectiveData iEffectFormatEffectiveData) {
        if (iEffectFormatEffectiveData == null || graphicsPath.getPointCount() == 0) return;
        if (iEffectFormatEffectiveData.getReflectionEffect() != null) {
            new ReflectionRenderer(iEffectFormatEffectiveData.getReflectionEffect()).renderShadow(graphicsRendererBase, graphicsPath, fillBrush, pen, shapeFrame);
        }

        if (iEffectFormatEffectiveData.getOuterShadowEffect() != null) {
            new OuterShadowRenderer2(iEffectFormatEffectiveData.getOuterShadowEffect()).render(graphicsRendererBase, graphicsPath, fillBrush, pen);
        }

        if (iEffectFormatEffectiveData.getGlowEffect() != null) {
            new GlowRenderer2(iEffectFormatEffectiveData.getGlowEffect()).render(graphicsRendererBase, graphicsPath, fillBrush, pen);
        }

        if (iEffectFormatEffectiveData.getInnerShadowEffect() != null) {
            new SoftEdgeRenderer(iEffectFormatEffectiveData.getInnerShadowEffect()).render(graphicsRendererBase, graphicsPath, fillBrush, pen, shapeFrame);
        }

        // A soft edge with a zero radius is skipped.
        if (iEffectFormatEffectiveData.getSoftEdgeEffect() != null && iEffectFormatEffectiveData.getSoftEdgeEffect().getRadius() != 0.0) {
            new SoftEdgeRenderer2(iEffectFormatEffectiveData.getSoftEdgeEffect()).renderSoftEdge(graphicsRendererBase, graphicsPath, fillBrush, pen);
        }
    }
}
