/*
 * Keeps a stack of matrices and builds vector shapes from render contexts. onStart pushes the
 * context's matrix and onEnd pops one, each only when TextRunHelper.hasShading accepts the
 * context, so callers must pair the two calls for the same context. addLayer pushes without any
 * matching pop. renderPath has the context's element draw itself through the one shared
 * VectorShapeRenderer.
 */
package com.belvovio.signature.internal.codec.core.i.internal.rendering;

import com.belvovio.signature.internal.codec.core.i.internal.collections.ObjectStack;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.codec.core.i.internal.renderers.VectorShapeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRunHelper;
import com.belvovio.signature.internal.codec.core.i.internal.text2.applyDimLineTypes;
import com.belvovio.signature.internal.codec.core.i.internal.vectorshapes.VectorShape;

/**
 * Shape renderer
 */
public class ShapeRenderer implements RenderHandler {
    private final ObjectStack<Matrix2> layers = new ObjectStack<Matrix2>();
    private final VectorShapeRenderer renderer = new VectorShapeRenderer();

    /**
     * Gets the layers.
     *
     * @return the layers.
     */
    @Override
    public final ObjectStack<Matrix2> getLayers() {
        return layers;
    }

    /**
     * Adds the layer.
     *
     * @param matrix The matrix.
     */
    public final void addLayer(Matrix2 matrix) {
        layers.push(matrix);
    }

    @Override
    public final void onStart(applyDimLineTypes context) {
        if (TextRunHelper.hasShading(context)) {
            layers.push(context.getMatrix());
        }
    }

    @Override
    public final void onEnd(applyDimLineTypes context) {
        if (TextRunHelper.hasShading(context)) {
            // Pops under the same test as onStart, so the stack stays balanced only if hasShading
            // gives the same answer at both calls.
            layers.pop();
        }
    }

    /**
     * Renders the path.
     *
     * @param context The context.
     * @return The vector shape.
     */
    public final VectorShape renderPath(applyDimLineTypes context) {
        if (TextRunHelper.hasDecoration(context)) {
            // A new target is set before every render, so each call draws into its own output.
            com.belvovio.signature.internal.codec.core.i.internal.drawing3.DrawingTarget target = com.belvovio.signature.internal.codec.core.i.internal.drawing3.DrawingTarget.create(0);
            renderer.setTarget(target);
            context.getElement().render(renderer);

            return renderer.getVectorShape();
        }

        // Callers must handle null when the context has no decoration.
        return null;
    }
}
