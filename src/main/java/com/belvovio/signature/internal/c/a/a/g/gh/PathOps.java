package com.belvovio.signature.internal.c.a.a.g.gh;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.ge.ProcessorContext;
import com.belvovio.signature.internal.c.a.a.g.gc.GraphicsState;
import com.belvovio.signature.internal.c.a.a.g.gg.PointD2;

/**
 Provides methods for path construction operations.
 */
public class PathOps {
    /**
     Begins a new sub-path by moving the pen to the given location.
     
     @param processor The graphics processor.
     @param x         The horizontal displacement.
     @param y         The vertical displacement.
     @return The new path segment.
     */
    public static CircleShape moveTo(ProcessorContext processor, double x, double y) {
        // The state is read from the processor's holder on each call, so every operator works on
        // the context current at that moment.
        GraphicsState state = processor.getGraphicsState().getContext();
        double deltaX = x;
        double deltaY = y;
        double currentX = 0;
        double currentY = 0;

        // x and y are relative. The current point moves by (x, y), e.g. from (10, 20) with x = 5,
        // y = -3 to (15, 17).
        state.setCurrentPoint(new PointD2(state.getCurrentPoint().getX() + deltaX, state.getCurrentPoint().getY() + deltaY));

        double[] outX = new double[]{0};
        double[] outY = new double[]{0};

        // The untransformed point stays as the current point. Only the segment gets transformed
        // coordinates, so later relative moves stay untransformed.
        state.getTransform().transformPoint(state.getCurrentPoint().getX(), state.getCurrentPoint().getY(), outX, outY);

        double transformedX = outX[0];
        double transformedY = outY[0];

        // The segment is appended to the current path and also returned, so the caller can keep a
        // reference to it.
        CircleShape segment = new CircleShape(transformedX, transformedY);
        state.getPath().getSegments().add(segment);

        return segment;
    }

    /**
     Adds a straight line segment to the path.
     
     @param processor The graphics processor.
     @param x         The horizontal displacement.
     @param y         The vertical displacement.
     @return The new path segment.
     */
    public static RectangleShape2 lineTo(ProcessorContext processor, double x, double y) {
        GraphicsState state = processor.getGraphicsState().getContext();
        double deltaX = x;
        double deltaY = y;
        double currentX = 0;
        double currentY = 0;

        // This is the same relative update of the current point as in moveTo.
        state.setCurrentPoint(new PointD2(state.getCurrentPoint().getX() + deltaX, state.getCurrentPoint().getY() + deltaY));

        double[] outX = new double[]{0};
        double[] outY = new double[]{0};

        state.getTransform().transformPoint(state.getCurrentPoint().getX(), state.getCurrentPoint().getY(), outX, outY);

        double transformedX = outX[0];
        double transformedY = outY[0];

        RectangleShape2 segment = new RectangleShape2(transformedX, transformedY);
        state.getPath().getSegments().add(segment);

        return segment;
    }

    /**
     Adds a Bezier curve segment to the path.
     
     @param processor The graphics processor.
     @param x1        The horizontal displacement to the first Bezier control point.
     @param y1        The vertical displacement to the first Bezier control point.
     @param x2        The horizontal displacement to the second Bezier control point.
     @param y2        The vertical displacement to the second Bezier control point.
     @param x3        The horizontal displacement to the last Bezier point.
     @param y3        The vertical displacement to the last Bezier point.
     @return The new path segment.
     */
    public static CurveSegment curveTo(ProcessorContext processor, double x1, double y1, double x2, double y2, double x3, double y3) {
        GraphicsState state = processor.getGraphicsState().getContext();
        double currentX = state.getCurrentPoint().getX();
        double currentY = state.getCurrentPoint().getY();
        // Each point is relative to the previous one, not to the start. From (0, 0) with (1, 0),
        // (1, 1), (0, 1) the points are (1, 0), (2, 1), (2, 2).
        double x_1 = currentX + x1;
        double y_1 = currentY + y1;
        double x_2 = x_1 + x2;
        double y_2 = y_1 + y2;
        double x_3 = x_2 + x3;
        double y_3 = y_2 + y3;
        currentX = 0;
        currentY = 0;
        currentX = 0;
        currentY = 0;
        currentX = 0;
        currentY = 0;
        // The new current point is the untransformed end point. The transform is applied only to
        // the coordinates stored in the segment.
        state.setCurrentPoint(new PointD2(x_3, y_3));

        double[] outTransformedX = new double[]{0};
        double[] outTransformedY = new double[]{0};
        // All three points go through the same transform, read from the state, before the segment
        // is appended.
        state.getTransform().transformPoint(x_1, y_1, outTransformedX, outTransformedY);
        double transformedX1 = outTransformedX[0];
        double transformedY1 = outTransformedY[0];

        double[] outTransformedX2 = new double[]{0};
        double[] outTransformedY2 = new double[]{0};
        state.getTransform().transformPoint(x_2, y_2, outTransformedX2, outTransformedY2);
        double transformedX2 = outTransformedX2[0];
        double transformedY2 = outTransformedY2[0];

        double[] outTransformedX3 = new double[]{0};
        double[] outTransformedY3 = new double[]{0};
        state.getTransform().transformPoint(x_3, y_3, outTransformedX3, outTransformedY3);
        double transformedX3 = outTransformedX3[0];
        double transformedY3 = outTransformedY3[0];

        CurveSegment segment = new CurveSegment(transformedX1, transformedY1, transformedX2, transformedY2, transformedX3, transformedY3);
        state.getPath().getSegments().add(segment);

        return segment;
    }

    /**
     Closes the current sub-path.
     
     @param processor The graphics processor.
     @return The new path segment.
     */
    public static MoveToSegment closePath(ProcessorContext processor) {
        GraphicsState state = processor.getGraphicsState().getContext();
        MoveToSegment segment = null;
        // This searches backward for the most recent CircleShape, the segment that moveTo appends,
        // and repeats its coordinates as a MoveToSegment.
        for (int index = state.getPath().getSegments().size() - 1; index >= 0; --index) {
            if (TypeUtils.isInstance(state.getPath().getSegments().getSegment(index), CircleShape.class)) {
                CircleShape move = (CircleShape) state.getPath().getSegments().getSegment(index);
                segment = new MoveToSegment(move.getX(), move.getY());
                // Those coordinates are already transformed, so they are copied without applying
                // the transform again. The current point is left unchanged.
                state.getPath().getSegments().add(segment);

                break;
            }
        }

        // If the path holds no CircleShape, this returns null and adds nothing.
        return segment;
    }
}
