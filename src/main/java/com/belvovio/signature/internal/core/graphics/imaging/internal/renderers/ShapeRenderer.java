package com.belvovio.signature.internal.core.graphics.imaging.internal.renderers;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Execute() snapshots state, folds all transforms into one matrix and calls renderItem(). It
 * restores the snapshot in finally, so state is reset even when rendering throws.
 */
abstract class ShapeRenderer
{
    protected final RasterGraphics context;

    ShapeRenderer(RasterGraphics context)
    {
        this.context = context;
    }

    protected void execute(RenderRequest request)
    {
        Graphics2D g = this.context.getGraphics2D();
        final Brush2 element = request.element;
        // Read before applyTransform() sets a new brush transform. renderItem receives this value
        // as its elementMatrix argument.
        final Matrix2 outerMatrix = element.getTransform();

        // Must be created before beginFrame(), which rescales the context and resets the Java2D
        // transform.
        GraphicsSnapshot save = new GraphicsSnapshot(this.context, g, element);
        try
        {
            // Initialize transform matrices
            Matrix2 baseMatrix = beginFrame(g);
            applyTransform(element, baseMatrix);
            if (element instanceof TextureBrush2)
                ((TextureBrush2)element).setUseDefaultHints(this.context.transformMatrix());

            // Draw shape to target context
            renderItem(request, baseMatrix, outerMatrix);
        }
        finally
        {
            // cleanup
            save.restore(this.context, g, element);
        }
    }

    protected abstract void renderItem(RenderRequest request, Matrix2 outerMatrix, Matrix2 elementMatrix);

    /// <summary>
    /// Combine the context transform with the Java2D transform and reset the Java2D transform to identity
    /// </summary>
    /// <param name="g">target graphics</param>
    private Matrix2 beginFrame(Graphics2D g) {
        // Runs before the current transform is read, so any page-unit scaling it applies is part
        // of the combined matrix.
        this.context.scaleToPageUnit();

        Matrix2 m = Matrix2.wrap(this.context.getCurrentTransform());
        // The Java2D transform is merged into m and then reset to identity, so it is not applied a
        // second time.
        m.appendWithOrder(Matrix2.wrap(g.getTransform()), 1);
        g.setTransform(Matrix2.unwrap(Matrix2.IDENTITY));
        return m;
    }


    /// <summary>
    /// Repair infinite scales and append the base matrix to the element transform
    /// </summary>
    /// <param name="element">element whose transform is changed</param>
    /// <param name="elementMatrix">base matrix</param>
    private void applyTransform(Brush2 element, Matrix2 elementMatrix) {
        // Runs first, so the brush transform combined below never starts from a matrix with
        // infinite scale on both axes.
        normalizeInfinite(element);

        // Apply brush specific transform (appended after context transform)
        if (!(element instanceof ShapePaint)) {
            Matrix2 brushTransform = element.getTransform();
            brushTransform.appendWithOrder(elementMatrix, 1);
            // If the combined matrix is singular, the base matrix is used instead. If both are
            // singular, the brush transform is left unchanged.
            if (brushTransform.isInvertible())
                element.setTransform20(brushTransform);
            else if (elementMatrix.isInvertible())
                // combined transform is not invertible: fall back to the base matrix
                element.setTransform20(elementMatrix);
        }
    }

    /// <summary>
    /// Replace infinite scale factors by their sign (1 or -1)
    /// </summary>
    /// <param name="element">element whose transform is checked</param>
    private void normalizeInfinite(Brush2 element) {
        Matrix2 elementTransform = element.getTransform();
        float scaleXc = (float) elementTransform.getTransform().getScaleX();
        float scaleYc = (float) elementTransform.getTransform().getScaleY();
        if (Float.isInfinite(scaleXc) && Float.isInfinite(scaleYc)) {
            // Only reached when both scales are infinite, e.g. (+Inf, -Inf) becomes (1, -1); shear
            // and translation are kept. A single infinite scale is left as is.
            scaleXc = scaleXc < 0 ? -1 : 1;
            scaleYc = scaleYc < 0 ? -1 : 1;
            AffineTransform fixit = elementTransform.getTransform();
            element.setTransform20(Matrix2.wrap(new AffineTransform(scaleXc, fixit.getShearY(), fixit.getShearX(),
                    scaleYc, fixit.getTranslateX(), fixit.getTranslateY())));
        }
    }
}
