/*
 * Builds a paint from a list of color stops and a direction rectangle, fitted against an anchor
 * rectangle. toCurve first projects two anchor corners onto the line through the start along the
 * direction. If one of the subclass's inside tests fires, it returns a SolidBrush2 with one edge
 * color. Otherwise it stretches the vector out to those projections, rescales the stop offsets to
 * match, and wraps the vector and stops in a Pen2. Subclasses decide how start, end, direction and
 * corners are read from the rectangles, and which end of the stop list each stretch extends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.curves;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public abstract class CurveBase {
    /**
     * Returns a copy, so subclasses reading corners through it cannot change the stored anchor.
     */
    protected Rectangle2 getAnchor() {
        return anchor.copy();
    }

    private void setAnchor(Rectangle2 value) {
        anchor = value.copy();
    }

    private Rectangle2 anchor = new Rectangle2();

    /**
     * The list is held by reference, not copied. prependPoint and appendPoint rescale and insert
     * into the caller's list in place, and toCurve gives the pen an array snapshot of it.
     */
    protected GenericList<ShapeContext> getPoints() {
        return points;
    }

    private void setPoints(GenericList<ShapeContext> value) {
        points = value;
    }

    private GenericList<ShapeContext> points;

    protected abstract float getMinX();

    protected abstract float getMaxX();

    protected abstract float getMinY();

    protected abstract float getMaxY();

    protected abstract float getStartX();

    protected abstract float getStartY();

    protected abstract float getEndX();

    protected abstract float getEndY();

    protected abstract Color2 getFirstPoint();

    protected abstract Color2 getLastPoint();

    /**
     * fitA and fitB hold the x and y of the first corner's projection, and fitC and fitD those of
     * the second. They are only meaningful after fitCoefficients runs at the top of toCurve.
     */
    protected float getFitA() {
        return fitA;
    }

    private void setFitA(float value) {
        fitA = value;
    }

    private float fitA;

    protected float getFitB() {
        return fitB;
    }

    private void setFitB(float value) {
        fitB = value;
    }

    private float fitB;

    protected float getFitC() {
        return fitC;
    }

    private void setFitC(float value) {
        fitC = value;
    }

    private float fitC;

    protected float getFitD() {
        return fitD;
    }

    private void setFitD(float value) {
        fitD = value;
    }

    private float fitD;

    protected abstract boolean isStartOutside();

    protected abstract boolean isEndOutside();

    protected abstract boolean isInsideStart();

    protected abstract boolean isInsideEnd();

    protected abstract void adjustStart();

    protected abstract void adjustEnd();

    /**
     * adjustStart and adjustEnd change this during toCurve. Its length before and after each
     * change sets the ratio for the stop rescaling.
     */
    protected Rectangle2 vector = new Rectangle2();
    /**
     * Passed unchanged to the Pen2 that toCurve builds.
     */
    private final float weight;

    protected abstract float getDx();

    protected abstract float getDy();

    protected abstract void extendFront(float ratio);

    protected abstract void extendBack(float ratio);

    /**
     * copyTo writes into the field's own rectangle, so later stretching does not change the
     * caller's vector. The points list is stored as is.
     */
    protected CurveBase(GenericList<ShapeContext> points, Rectangle2 anchor,
                        Rectangle2 vector, float weight) {
        this.weight = weight;
        setAnchor(anchor.copy());
        vector.copyTo(this.vector);
        setPoints(points);
    }

    // Projects two anchor corners onto the line through the start point along the vector.
    private void fitCoefficients() {
        // This is the y of start + t·(dx, dy), where t = ((corner − start)·(dx, dy)) / (dx² +
        // dy²), expanded over the common denominator. The corner is (getMinX(), getMaxX()) here
        // and (getMinY(), getMaxY()) below. A zero-length vector makes this 0/0, which is NaN in
        // float arithmetic.
        setFitB((getDy() * getDy() * getMaxX() + getDx() * getDy() * getMinX() + getDx() * getDx() * getStartY() - getDx() * getDy() * getStartX()) / (getDx() * getDx() + getDy() * getDy()));
        setFitD((getDy() * getDy() * getMaxY() + getDx() * getDy() * getMinY() + getDx() * getDx() * getStartY() - getDx() * getDy() * getStartX()) / (getDx() * getDx() + getDy() * getDy()));
        // On a vertical line the projection's x is the start's x. This branch also keeps the
        // division by dx below from seeing zero.
        if (getDx() == 0.0f) {
            setFitA(getStartX());
            setFitC(getStartX());
        } else {
            // This solves (A − minX)·dx + (B − maxX)·dy = 0 for A, since the offset from a corner
            // to its projection is perpendicular to the direction. Example: start (0,0), direction
            // (1,1) and corner (2,0) give B = (0 + 2 + 0 − 0)/2 = 1 and A = −1·(1 − 0)/1 + 2 = 1,
            // the point (1,1).
            setFitA(-getDy() * (getFitB() - getMaxX()) / getDx() + getMinX());
            setFitC(-getDy() * (getFitD() - getMaxY()) / getDx() + getMinY());
        }
    }

    /**
     * Maps each offset o to o + ratio·(1 − o), squeezing the stops from [0,1] into [ratio,1]. It
     * then inserts a stop at 0 with the first stop's color, so the new front segment is one flat
     * color. Example: ratio 0.25 moves 0 to 0.25 and 0.5 to 0.625, and 1 stays. The list must be
     * non-empty for get_Item(0).
     */
    protected void prependPoint(float ratio) {
        Iterator<ShapeContext> iterator = getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                ShapeContext stop = iterator.next();
                stop.setOffset(stop.getOffset() + ratio * (1.0f - stop.getOffset()));
            }
        } finally {
            // The iterator is disposed when it is Disposable, even if a stop update throws.
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        getPoints().insertItem(0, new ShapeContext(getPoints().get_Item(0).getColor(), 0.0f));
    }

    /**
     * Maps each offset o to o·(1 − ratio), squeezing the stops into [0, 1 − ratio], then adds a
     * stop at 1 with the last stop's color. Example: ratio 0.25 moves 1 to 0.75 and 0.5 to 0.375.
     * The list must be non-empty.
     */
    protected void appendPoint(float ratio) {
        Iterator<ShapeContext> iterator = getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                ShapeContext stop = iterator.next();
                stop.setOffset(stop.getOffset() - ratio * stop.getOffset());
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        getPoints().addItem(new ShapeContext(getPoints().get_Item(getPoints().size() - 1).getColor(),
                                             1.0f));
    }

    public Brush2 toCurve() {
        // This must run first, because every inside and outside test and both adjust methods read
        // the fit values.
        fitCoefficients();
        // The start test is checked before the end test. Either one returns a single-color brush
        // and leaves the vector and the stops untouched.
        if (isInsideStart()) {
            return new SolidBrush2(getFirstPoint());
        }

        if (isInsideEnd()) {
            return new SolidBrush2(getLastPoint());
        }

        if (isStartOutside()) {
            float length1 = (float) MathHelper.sqrt(vector.getWidth() * vector.getWidth() + vector
                                                                                                    .getHeight() * vector.getHeight
                    ());
            adjustStart();
            float length2 = (float) MathHelper.sqrt(vector.getWidth() * vector.getWidth() + vector
                                                                                                    .getHeight() * vector.getHeight
                    ());
            // This is the share of the new length that was added. Stretching length 3 to 4 gives
            // (4 − 3)/4 = 0.25, so the old stops are squeezed into the remaining 75% and the new
            // quarter takes the edge color.
            float add = (length2 - length1) / length2;
            extendFront(add);
        }

        // Fit values are not recomputed after adjustStart, so the end test and adjustEnd use the
        // ones computed at the top.
        if (isEndOutside()) {
            float length1 = (float) MathHelper.sqrt(vector.getWidth() * vector.getWidth() + vector
                                                                                                    .getHeight() * vector.getHeight
                    ());
            adjustEnd();
            float length2 = (float) MathHelper.sqrt(vector.getWidth() * vector.getWidth() + vector
                                                                                                    .getHeight() * vector.getHeight
                    ());
            float add = (length2 - length1) / length2;
            extendBack(add);
        }

        Pen2 pen = new Pen2(LengthConverter.convert(vector.copy()).copy(),
                            weight,
                            false);
        pen.setPoints(getPoints().toArray(new ShapeContext[0]));
        pen.setFlags(1);
        return pen;
    }

}
