/*
 * Opens and closes a page. render records the page rectangle in pixels on the writer and pushes a
 * graphics state, and endRender pops it. Above colour depth 600, render also swaps in a page
 * transform, which endRender puts back, so calls must pair up on one instance because a single
 * field holds the saved transform.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.PaintFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

/**
 * Sets up the page area and transform before rendering and restores them afterwards.
 */
public class MatrixStateHandler extends PrimitiveHandler {

    private Matrix2 savedState;

    @Override
    public void render(StreamWriter2 writer, Element2 element) {
        // Cleared before the type check, so even an element that is not a BoundingBox marks the
        // page as not ready.
        writer.setPageReady(false);

        BoundingBox pg = TypeHelper.tryCast(element, BoundingBox.class);
        if (pg == null) {
            return;
        }

        writer.setPageLeft(PaintFactory.pointsToPixels(pg.getLeft()));
        // Top and height are negated while left and width are not, which flips the vertical
        // direction.
        writer.setPageTop(-PaintFactory.pointsToPixels(pg.getTop()));
        writer.setPageWidth(PaintFactory.pointsToPixels(pg.getWidth()));
        writer.setPageHeight(-PaintFactory.pointsToPixels(pg.getHeight()));
        writer.getGraphics().pushState((Matrix2) null);

        if (writer.getDocument().getColorDepth() > 600) {
            savedState = writer.getGraphics().getTransform();
            writer.getGraphics().setTransform(ShapeTextLayoutUtil.createPageTransform(pg));
        }
    }

    @Override
    public void endRender(StreamWriter2 writer, Element2 element) {
        writer.getGraphics().popState();

        // Uses the same strict test as render, so the transform is restored only when render saved
        // it.
        if (writer.getDocument().getColorDepth() > 600) {
            writer.getGraphics().setTransform(savedState);
        }
    }
}
