/*
 * Extends the path recorder to collect the combined bounds of nested path elements while pushing
 * polyline extremes outward. Entering a nested path element saves the outer builder on a stack.
 * Leaving one applies the element's transform, merges its path into a RenderTask, and restores the
 * outer builder. Bounds therefore accumulate over the whole traversal and are read through
 * getBounds afterward.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.core.common.base.graphics.collections.PclList;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.core.common.base.graphics.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.core.common.base.graphics.nodes.PathPoint;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;

import java.util.Iterator;

public class ShapeBoundsTracker extends PathRecorder {
    /**
     * Builders of enclosing path elements, pushed when a nested element is entered and popped when
     * it is left.
     */
    private final PclList<GraphicsPath2> pendingLayers = new PclList<GraphicsPath2>();
    private RenderTask bounds;

    public RenderTask getBounds() {
        return this.bounds;
    }

    @Override
    public void visit(PolyLineSegment segment) {

        // The extremes start at the opposite limits so that the first point sets all four.
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;


        Iterator<PathPoint> ptEnum = segment.getPoints().getEnumerator();
        try {
            while (ptEnum.hasNext()) {
                PathPoint currentPt = ptEnum.next();
                maxX = MathHelper.max(maxX, currentPt.getX());
                maxY = MathHelper.max(maxY, currentPt.getY());
                minX = MathHelper.min(minX, currentPt.getX());
                minY = MathHelper.min(minY, currentPt.getY());
            }
        } finally {
            if (TypeUtils.isOfType(ptEnum, Disposable.class)) {
                ((Disposable) ptEnum).dispose();
            }
        }

        // Round the extremes outward; points lying on them are pushed one unit further
        double ceilMaxX = MathHelper.ceiling(maxX);
        double ceilMaxY = MathHelper.ceiling(maxY);
        double floorMinX = MathHelper.floor(minX);
        double floorMinY = MathHelper.floor(minY);

        Iterator<PathPoint> ptEnum1 = segment.getPoints().getEnumerator();
        try {
            while (ptEnum1.hasNext()) {
                PathPoint currentPt = ptEnum1.next();
                // A difference below the smallest positive double is exactly zero, so only points
                // lying exactly on an extreme move; for example, x values 2.3 and 5.7 become 1
                // (floor 2 minus 1) and 7 (ceiling 6 plus 1), and the points are changed in place
                // through their setters.
                if (MathHelper.abs(maxX - currentPt.getX()) < Double.MIN_VALUE)
                {
                    currentPt.setX(ceilMaxX + 1);
                }
                if (MathHelper.abs(maxY - currentPt.getY()) < Double.MIN_VALUE)
                {
                    currentPt.setY(ceilMaxY + 1);
                }
                if (MathHelper.abs(minX - currentPt.getX()) < Double.MIN_VALUE)
                {
                    currentPt.setX(floorMinX - 1);
                }
                if (MathHelper.abs(minY - currentPt.getY()) < Double.MIN_VALUE)
                {
                    currentPt.setY(floorMinY - 1);
                }
            }
        } finally {
            if (TypeUtils.isOfType(ptEnum1, Disposable.class)) {
                ((Disposable) ptEnum1).dispose();
            }
        }


        super.visit(segment);

    }

    @Override
    public void visit(PathElement path) {
        // A non-null builder means an enclosing element is in progress, so it is saved before the
        // base visit replaces it.
        if (this.getBuilder() != null) {
            this.pendingLayers.add(this.getBuilder());
        }

        super.visit(path);
    }

    @Override
    public void leave(PathElement path) {
        GraphicsPath2 currentBuilder = this.getBuilder();

        // The transform is applied to the builder in place, and the converted matrix is disposed
        // even if applying it throws.
        if (path.getMatrix() != null)
        {
            Matrix2 m = TransformConverter.toMatrix(path.getMatrix());
            try
            {
                currentBuilder.applyTransform(m);
            }
            finally
            {
                m.dispose();
            }
        }


        // The first element left seeds the bounds even when its path is empty; later elements are
        // merged only when their bounds are non-empty.
        if (this.bounds == null) {
            this.bounds = new RenderTask(currentBuilder);
        } else if (!currentBuilder.getBounds().isEmpty()) {
            this.bounds.union(currentBuilder);
        }


        // This restores the enclosing element's builder; at the outermost level the stack is empty
        // and the finished builder stays current.
        if (this.pendingLayers.size() != 0) {
            this.setBuilder(pendingLayers.removeLast());
        }

    }
}
