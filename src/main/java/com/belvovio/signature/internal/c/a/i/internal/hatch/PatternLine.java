/*
 * Stores one hatch pattern line: a type, an angle, an origin held as a DoubleList, and start and
 * end points held as ClipBoundary objects. Getters return the stored references and setters
 * replace them, so changes made through a returned object show in this instance. The constructor
 * allocates origin, start and end, so they are non-null until a setter stores null.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.c.a.i.internal.lists.DoubleList;

/**
 * Represents the PatternLine object.
 *
 */
public class PatternLine implements PatternLineData {

    /**
     * The type.
     */
    @Override
    public final short getType() {
        return type;
    }

    @Override
    public final void setType(short value) {
        type = value;
    }

    /**
     * The origin.
     */
    @Override
    public final DoubleList getOrigin() {
        return origin;
    }

    @Override
    public final void setOrigin(DoubleList value) {
        origin = value;
    }

    /**
     * The pattern line Angle.
     */
    @Override
    public final double getAngle() {
        return angle;
    }

    @Override
    public final void setAngle(double value) {
        angle = value;
    }

    /**
     * The start point.
     */
    @Override
    public final ClipBoundary getStart() {
        return start;
    }

    @Override
    public final void setStart(ClipBoundary value) {
        start = value;
    }

    /**
     * The end point.
     */
    @Override
    public final ClipBoundary getEnd() {
        return end;
    }

    @Override
    public final void setEnd(ClipBoundary value) {
        end = value;
    }

    /**
     * type and angle stay 0 until set.
     */
    private short type;
    private double angle;
    private ClipBoundary start;
    private ClipBoundary end;
    private DoubleList origin;

    /**
     * Initializes a new instance of the PatternLine class.
     */
    public PatternLine() {
        origin = new DoubleList();
        start = new ClipBoundary();
        end = new ClipBoundary();
    }
}
