package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Class is implementation to work with BezierSegment2 to contain inside segment data and linked to such segment matrix.
 * It is internal.
 */
public class Transform2D extends DiagramNode implements Anchored, MatrixConsumer {

    // fields
    private BezierSegment2 matrix = new BezierSegment2();
    /**
     * Defaults to Black when no kind is passed; copy() carries the current kind over to the clone.
     */
    private ArgbColor kind = ArgbColor.Black;

    /**
     * Initializes a new instance of the {@link Transform2D} class.
     */
    public Transform2D() {
    }

    /**
     * Initializes a new instance of the {@link Transform2D} class.
     *
     * @param matrix The matrix.
     */
    public Transform2D(BezierSegment2 matrix) {
        // Copies the argument's points into this instance's own segment instead of keeping the
        // argument, so later edits to the caller's segment do not reach this transform.
        matrix.copyTo(this.matrix);
    }

    /**
     * Initializes a new instance of the {@link Transform2D} class.
     *
     * @param matrix The matrix.
     * @param kind   The kind.
     */
    public Transform2D(BezierSegment2 matrix, ArgbColor kind) {
        this(matrix.duplicate());
        this.kind = kind;
    }

    /**
     * Initializes a new instance of the {@link Transform2D} class.
     *
     * @param first  The first point.
     * @param second The second point.
     * @param third  The third point.
     * @param fourth The fourth point.
     */
    public Transform2D(PointF2 first, PointF2 second, PointF2 third, PointF2 fourth) {
        // Replaces the default segment, then stores each point after converting it with toPoint().
        matrix = new BezierSegment2();
        matrix.setFirst(first.toPoint());
        matrix.setSecond(second.toPoint());
        matrix.setThird(third.toPoint());
        matrix.setFourth(fourth.toPoint());
    }

    /**
     * Initializes a new instance of the {@link Transform2D} class.
     *
     * @param first  The first point.
     * @param second The second point.
     * @param third  The third point.
     */
    public Transform2D(PointF2 first, PointF2 second, PointF2 third) {
        this.matrix = new BezierSegment2(first.toPoint(), second.toPoint(), third.toPoint());
    }

    // properties / methods
    /**
     * Gets the matrix.
     *
     * @return The matrix.
     */
    public final BezierSegment2 getMatrix() {
        // Returns the live segment, not a copy, so changes made through it change this transform.
        return matrix;
    }

    /**
     * Copies the provided matrix into this transform.
     *
     * @param matrix Source matrix.
     */
    public final void setMatrix(BezierSegment2 matrix) {
        // Copies into the existing segment rather than storing the reference, matching the
        // single-argument constructor.
        matrix.copyTo(this.matrix);
    }

    /**
     * Apply matrix changes to associated entity.
     *
     * @param m The matrix.
     */
    @Override
    public final void apply(Matrix2 m) {
        // Four slots map to first, second, third and fourth in that order. The points are copied
        // in, transformed in one call, and written back to the same positions.
        PointF2[] segments = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getDefinition(PointF2.class), 4));
        matrix.getFirst().copyTo(segments[0]);
        matrix.getSecond().copyTo(segments[1]);
        matrix.getThird().copyTo(segments[2]);
        matrix.getFourth().copyTo(segments[3]);
        m.transform(segments);
        matrix.setFirst(segments[0].toPoint());
        matrix.setSecond(segments[1].toPoint());
        matrix.setThird(segments[2].toPoint());
        matrix.setFourth(segments[3].toPoint());
    }

    /**
     * Deep copy for current node.
     *
     * @return Diagram node clone.
     */
    @Override
    public final DiagramNode copy() {
        // Builds new points from the stored coordinates so the clone holds its own point objects.
        // The kind is passed along unchanged.
        BezierSegment2 m = new BezierSegment2();
        m.setFirst(new PointF2(this.matrix.getFirst().getX(), this.matrix.getFirst().getY()));
        m.setFourth(new PointF2(this.matrix.getFourth().getX(), this.matrix.getFourth().getY()));
        m.setSecond(new PointF2(this.matrix.getSecond().getX(), this.matrix.getSecond().getY()));
        m.setThird(new PointF2(this.matrix.getThird().getX(), this.matrix.getThird().getY()));
        Transform2D clone = new Transform2D(m.duplicate(), kind);
        m.copyTo(clone.matrix);
        return clone;
    }
}
