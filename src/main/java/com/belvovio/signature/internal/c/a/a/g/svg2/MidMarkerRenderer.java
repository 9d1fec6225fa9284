/*
 * Places one marker-mid instance on each inner vertex of the flattened path, skipping the first
 * and last points. createMarkerInstances first makes the instance count match the inner vertices;
 * layoutMarkerVertices then sets matrix i − 1 for vertex i.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.core.shared.rendering.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.core.shared.rendering.graphics.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class MidMarkerRenderer extends MarkerRenderer {
    @Override
    protected void layoutMarkerVertices(PointF2[] points, float refX, float refY, ItemList2<Matrix2> matrices, float markerWidth, float markerHeight, float defaultAngle, boolean isAutoOrient, float strokeScale) {
        float angle = defaultAngle;
        int length = points.length;
        int size = matrices.size();
        // A path with n points has n − 2 inner vertices, and fewer than 3 points have none.
        int count = length - 2;
        if (length < 3) {
            return;
        } else if (size < count) {
            // matrices must hold at least one matrix per inner vertex, otherwise an
            // ArgumentException2 is thrown.
            throw new ArgumentException2(StringUtils.format("Invalid count of transform matrices. The count of transform matrices must be equal to {0}.", new Object[]{Integer.valueOf(count)}));
        } else {
            for (int i = 1; i <= count; i++) {
                Matrix2 matrix2 = matrices.get_Item(i - 1);
                PointF2 previous = points[i - 1].copy();
                PointF2 current = points[i].copy();
                PointF2 next = points[i + 1].copy();
                if (isAutoOrient) {
                    float dxNext = next.getX() - current.getX();
                    float nextAngle = (float) ((MathHelper.atan2(next.getY() - current.getY(), dxNext) * 180.0d) / 3.141592653589793d);
                    float dxPrevious = current.getX() - previous.getX();
                    float previousAngle = (float) ((MathHelper.atan2(current.getY() - previous.getY(), dxPrevious) * 180.0d) / 3.141592653589793d);
                    // Bisects the incoming and outgoing directions. If they differ by more than
                    // 180 degrees, the plain average points backwards, so 180 is added: 170 and
                    // −170 average to 0, differ by 340, and give 180.
                    angle = 0.5f * (nextAngle + previousAngle);
                    if (Math.abs(nextAngle - previousAngle) > 180.0f) {
                        angle += 180.0f;
                    }
                }
                // Same order as the start and end markers: vertex, rotation, stroke scale, negated
                // reference point.
                matrix2.translate(current.getX(), current.getY());
                matrix2.rotate(angle);
                matrix2.scale(strokeScale, strokeScale);
                matrix2.translate(refX, refY);
            }
        }
    }

    @Override
    protected String getMarkerName() {
        return "marker-mid";
    }

    @Override
    protected void createMarkerInstances(Canvas canvas, PointF2[] points, ItemList2<Canvas>[] refCanvasInstances, ItemList2<Matrix2>[] refTransformMatrices) {
        // One instance already exists; add one for every further inner vertex.
        int length = points.length - 3;
        // n − 3 extra instances plus the caller's one make n − 2; with exactly 3 points the
        // caller's single instance is enough.
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Canvas markerCanvas = new Canvas();
                markerCanvas.setRenderTransform(new Matrix2());
                refCanvasInstances[0].addItem(markerCanvas);
                refTransformMatrices[0].addItem(markerCanvas.getMatrix());
                canvas.addChild(markerCanvas);
            }
        } else if (length < 0) {
            // Fewer than 3 points have no inner vertex, so the instance made by the caller is not rendered.
            refCanvasInstances[0].clear();
            refTransformMatrices[0].clear();
        }
    }
}
