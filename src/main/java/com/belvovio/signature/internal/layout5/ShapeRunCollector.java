/*
 * Turns a shape's render result into ShapeItem2 items through a RunCollector. The RunCollector is
 * built once from a TransformMatrix of the shape and reused by every collect call.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Collection;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.engine.document.layout.internal.RunCollector;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

final class ShapeRunCollector {
    private RunCollector collector;

    /**
     * The matrix is taken from the shape at construction, so later collect calls all see the shape
     * as it was then.
     */
    ShapeRunCollector(Shape shape) {
        final TransformMatrix matrix = new TransformMatrix(shape);
        this.collector = new RunCollector(matrix);
    }

    final Collection<ShapeItem2> collect(final EmptyRenderResult emptyRenderResult, final boolean b) throws Exception {
        return this.collector.collect(emptyRenderResult, true);
    }
}
