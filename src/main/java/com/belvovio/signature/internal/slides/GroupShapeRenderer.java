/*
 * Draws a group shape: its outer shadow and glow first, then its child shapes. For those effects
 * the children are rendered once more onto a scaled-down offscreen canvas, whose clip entries feed
 * the shadow and glow renderers that draw onto the real target. paintChildren handles hiding,
 * hyperlink wrapping and the filtering of empty and text-holder children.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class GroupShapeRenderer extends ShapeRenderer {
    public GroupShapeRenderer(GroupShape shape) {
        super(shape);
    }

    public final GroupShape getGroupShape() {
        return (GroupShape) super.getShape();
    }

    @Override
    void drawContent(GraphicsRendererBase r, ShapeRenderContext rc, InterruptionToken interruptionToken) {
        // Effects are painted first so the shadow and glow lie beneath the children drawn by the
        // next call.
        paintEffects(r, rc, interruptionToken);
        paintChildren(r, rc, interruptionToken);
    }

    private void paintEffects(GraphicsRendererBase r, ShapeRenderContext rc, InterruptionToken interruptionToken) {
        IEffectFormatEffectiveData ef = getGroupShape().getEffectFormat().getEffective();

        if (ef != null && (ef.getOuterShadowEffect() != null || ef.getGlowEffect() != null)) {
            if (usesThreeDCamera()) {
                return;
            }
            // The working canvas keeps the target's size but one eighth of its scale, so the
            // effect silhouettes are built at low resolution; it is disposed in the finally block.
            GraphicsCanvas workingCanvas = new GraphicsCanvas(r.getWidth(), r.getHeight(), r.getScaleX() / 8, r.getScaleY() / 8);
            try {
                paintChildren(workingCanvas, rc, interruptionToken);
                OuterShadowRenderer2 shadow;

                if (ef.getOuterShadowEffect() != null) {
                    shadow = new OuterShadowRenderer2(ef.getOuterShadowEffect());
                    // Each effect takes a fresh clip-entry array from the same canvas, so the
                    // shadow and glow share one offscreen render of the children.
                    shadow.drawShadows(r, workingCanvas.toClipEntryArray());
                }

                if (ef.getGlowEffect() != null) {
                    GlowRenderer2 glow = new GlowRenderer2(ef.getGlowEffect());
                    glow.render(r, workingCanvas.toClipEntryArray());
                }
            } finally {
                if (workingCanvas != null) workingCanvas.dispose();
            }
        }
    }

    // True when the group or every one of its shapes has a 3D camera set.
    private boolean usesThreeDCamera() {
        if (getGroupShape().getThreeDFormat().getCamera().getCameraType() != -1) {
            return true;
        }

        // If the group has no shapes, the loop is skipped and true is returned.
        Iterator i = getGroupShape().getShapes().iterator();
        try {
            while (i.hasNext()) {
                IShape item = (IShape) i.next();

                if (item.getThreeDFormat().getCamera().getCameraType() == -1) {
                    return false;
                }
            }
            return true;
        } finally {
            // The iterator is disposed when it implements IDisposable, on every exit path,
            // including the early return of false.
            if (TypeHelper.isOfType(i, IDisposable.class)) ((IDisposable) i).dispose();
        }
    }

    private void paintChildren(GraphicsRendererBase r, ShapeRenderContext rc, InterruptionToken interruptionToken) {
        // Checked before any drawing, so an interruption request stops rendering before the
        // hyperlink is opened.
        interruptionToken.throwIfInterruptionRequested();
        if (getShape().getHidden()) {
            return;
        }

        if (getShape().getHyperlinkClick() != null) {
            r.beginHyperlink(getShape().getHyperlinkClick());
        }

        // Children marked as text holders are drawn only when the group sits on a Slide or a
        // NotesSlide; on other slide types they are skipped.
        boolean isGroupedInSlide = TypeHelper.isInstanceOf(getSlide3(), Slide.class) || TypeHelper.isInstanceOf(getSlide3(), NotesSlide.class);
        ShapeCollection shapes = getGroupShape().shapes;

        for (int j = 0; j < shapes.size(); j++) {
            Shape shape = (Shape) shapes.get_Item(j);
            IShapeFrame frame = shape.getFrame();

            // A child with zero width and zero height is drawn only if it is an auto shape whose
            // text frame has non-empty plain text.
            if (frame.getWidth() == 0 && frame.getHeight() == 0) {
                IAutoShape autoShape = TypeHelper.asType(shape, IAutoShape.class);

                if (autoShape == null || autoShape.getTextFrame() == null
                        || StringHelper.isNullOrEmpty(((TextFrame) autoShape.getTextFrame()).getPlainText())) {
                    continue;
                }
            }

            if (isGroupedInSlide || !shape.isTextHolder()) {
                rc.renderShape(r, shape, interruptionToken);
            }
        }

        // The same condition guards both beginHyperlink and endHyperlink, and a hidden group
        // returns before either call.
        if (getShape().getHyperlinkClick() != null) {
            r.endHyperlink();
        }
    }
}
