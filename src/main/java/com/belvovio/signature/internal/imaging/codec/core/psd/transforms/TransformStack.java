/*
 * Keeps a stack of matrices for nested styled shapes and turns a shape's effect into a shape
 * group. Callers push a shape's matrix when entering it and pop it when leaving. buildShapes has
 * the shared builder visit the effect while drawing onto a fresh temporary layer.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.transforms;

import com.belvovio.signature.internal.shapes.builder.ShapeBuilder;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementChecks;
import com.belvovio.signature.internal.c.a.a.g.nodes.Styled;
import com.belvovio.signature.internal.imaging.codec.core.psd.lists.PclList;
import com.belvovio.signature.internal.imaging.codec.core.psd.matrices.Matrix;
import com.belvovio.signature.internal.imaging.codec.core.psd.shapelayers.ShapeAdapterLayer;
import com.belvovio.signature.internal.imaging.codec.core.psd.vectormasks.ShapeGroup;

public class TransformStack
{
    private final PclList<Matrix> matrices;
    private final ShapeBuilder builder;

    public TransformStack() {
        matrices = new PclList<>();
        builder = new ShapeBuilder();
    }

    public final PclList<Matrix> getMatrices() {
        return this.matrices;
    }

    public final void pushTransform(Styled shape) {
        if (ElementChecks.hasTransform(shape)) {
            matrices.add(shape.getMatrix());
        }
    }

    public final void pushMatrix(Matrix matrix) {
        matrices.add(matrix);
    }

    /**
     * Must be paired with pushTransform on the same shape: both test hasTransform, so the pop
     * removes the matrix that the push added.
     */
    public final void popTransform(Styled shape) {
        if (ElementChecks.hasTransform(shape)) {
            matrices.removeLast();
        }
    }

    /**
     * Returns null when the shape has no effect. The builder is reused, so the result is whatever
     * group it holds after this visit.
     */
    public final ShapeGroup buildShapes(Styled shape) {
        if (ElementChecks.hasEffect(shape)) {
            final ShapeAdapterLayer tempLayer = ShapeAdapterLayer.create(0);
            builder.setCanvas(tempLayer);
            shape.getEffect().accept(builder);
            return builder.getShapeGroup();
        }

        return null;
    }
}
