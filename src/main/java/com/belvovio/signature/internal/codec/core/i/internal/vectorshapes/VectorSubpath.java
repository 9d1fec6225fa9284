package com.belvovio.signature.internal.codec.core.i.internal.vectorshapes;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.LengthRecord;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.codec.core.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.codec.core.i.system.collections.Generic.List;

/**
 * Vector subpath
 */
public class VectorSubpath {
    private List<BezierSegment2> knots = new List<BezierSegment2>();
    private boolean closed;
    private int pathOperations;
    private int shapeIndex;

    /**
     * Initializes a new instance of the VectorSubpath class.
     */
    public VectorSubpath() {
        // New subpaths default to path operations 1; the record constructor overrides this.
        this.pathOperations = 1;
    }

    /**
     * Initializes a new instance of the VectorSubpath class.
     *
     * @param subPath    The sub path.
     * @param list       The list.
     * @param canvasSize Size of the canvas.
     */
    public VectorSubpath(LengthRecord subPath, List<BezierKnotRecord> list, Size canvasSize) {
        // The default constructor runs first, and every field it sets is then overwritten from the
        // length record.
        this();
        this.closed = subPath.isClosed();
        this.pathOperations = subPath.getPathOperations();
        this.shapeIndex = subPath.getShapeIndex();
        // Knots are read from the given records in order; the knot count stored in the length
        // record is not consulted.
        this.loadKnots(list, canvasSize);
    }

    /**
     * Gets a value indicating whether this instance is closed.
     *
     * @return true if this instance is closed; otherwise, false.
     */
    public final boolean isClosed() {
        return this.closed;
    }

    /**
     * Sets a value indicating whether this instance is closed.
     *
     * @param value true if this instance is closed; otherwise, false.
     */
    public final void setClosed(boolean value) {
        this.closed = value;
    }

    /**
     * Gets the path operations.
     *
     * @return the path operations.
     */
    public final int getPathOperations() {
        return this.pathOperations;
    }

    /**
     * Sets the path operations.
     *
     * @param value The value.
     */
    public final void setPathOperations(int value) {
        this.pathOperations = value;
    }

    /**
     * Gets the index of the shape.
     *
     * @return the index of the shape.
     */
    public final int getShapeIndex() {
        return this.shapeIndex;
    }

    /**
     * Sets the index of the shape.
     *
     * @param value The value.
     */
    public final void setShapeIndex(int value) {
        this.shapeIndex = value;
    }

    /**
     * Gets the knots.
     *
     * @return the knots.
     */
    public final List<BezierSegment2> getKnots() {
        // Returns the live list, so edits to it change what toRecords writes.
        return this.knots;
    }

    /**
     * Converts to records.
     *
     * @param canvasSize Size of the canvas.
     * @return The records.
     */
    public final IGenericEnumerable<VectorPathRecord> toRecords(Size canvasSize) {
        List<VectorPathRecord> records = new List<VectorPathRecord>();
        // The length record comes first, and its knot count equals the number of knot records that
        // follow it. With no knots it is written alone with a count of 0.
        LengthRecord lengthRecord = new LengthRecord();
        lengthRecord.setClosed(this.closed);
        lengthRecord.setBezierKnotRecordsCount(this.knots.size());
        lengthRecord.setPathOperations(this.pathOperations);
        lengthRecord.setShapeIndex(this.shapeIndex);
        records.addItem(lengthRecord);

        for (BezierSegment2 segment : this.knots) {
            records.addItem(segment.toRecord(this.closed, canvasSize));
        }

        return records;
    }

    /**
     * Loads the knots.
     *
     * @param bezierKnotRecords The Bezier knot records.
     * @param canvasSize        Size of the canvas.
     */
    private void loadKnots(IGenericEnumerable<BezierKnotRecord> bezierKnotRecords, Size canvasSize) {
        // Builds a fresh list and swaps it in, replacing the empty one from the field initializer.
        List<BezierSegment2> knots = new List<BezierSegment2>();

        for (BezierKnotRecord key : bezierKnotRecords) {
            knots.addItem(new BezierSegment2(key, canvasSize));
        }

        this.knots = knots;
    }
}
