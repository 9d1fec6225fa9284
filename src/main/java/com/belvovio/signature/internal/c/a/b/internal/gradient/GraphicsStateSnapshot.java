/*
 * Captures thirteen state values of a RenderContext2, including the clip from getGraphics3, into
 * package-level fields and writes them back later through applyTo. The full constructor reads
 * every value first and only then, when asked, resets the context and loads fixed defaults plus a
 * transform built from fillPaint, lineCap, lineWidth and the base matrix. The snapshot therefore
 * holds the caller's state from before the reset. Snapshots can be chained through parent, and
 * statesEqual compares two of them field by field.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.Shape;

/**
 * Contains snapshot of Graphics context state.
 */
public final class GraphicsStateSnapshot {

    /**
     * Initializes a new instance of the <see cref="GraphicsStateSnapshot"/> class.
     *
     * @param context The context to create snapshot from.
     */
    GraphicsStateSnapshot(RenderContext2 context,
                          boolean originForClippingRegion) {
        // Passes the identity matrix as the base, so when the context is reinitialized only the
        // transform derived from fillPaint is appended to the defaults.
        this(context, AffineMatrix.identity, originForClippingRegion);
    }

    /**
     * Parent state
     */
    private GraphicsStateSnapshot parent = null;

    /**
     * Constructors leave parent null; it is set only through setParent, and statesEqual compares
     * parents by reference because this class does not override equals.
     */
    public GraphicsStateSnapshot getParent() {
        return parent;
    }

    /**
     * Setter
     */
    public void setParent(GraphicsStateSnapshot value) {
        parent = value;
    }

    int offsetX;

    int offsetY;

    /**
     * Clipping region
     */
    Shape clipShape;

    int renderMode;

    float lineWidth;

    int lineCap;

    int lineJoin;

    /**
     * The constructor replaces this default with the result of getPosition, and statesEqual
     * accepts a null value here.
     */
    IntPoint dashPattern = new IntPoint();

    int miterLimit;

    int textLeading;

    int textRise;


    /**
     * fillPaint is read from getTransform5 and restored through setTransform2, while strokePaint
     * is read from getTransform2 and restored through setTransform3.
     */
    AffineMatrix fillPaint;

    AffineMatrix strokePaint;

    /**
     * Initializes a new instance of the <see cref="GraphicsStateSnapshot"/> class.
     *
     * @param context                 The context to create snapshot from.
     * @param baseMatrix              The base matrix to put into the context.
     * @param originForClippingRegion Whether to reset and initialize the context
     *                                after taking the snapshot.
     */
    public GraphicsStateSnapshot(RenderContext2 context,
                                 AffineMatrix baseMatrix, boolean originForClippingRegion) {
        this.offsetX = context.getAlpha();
        this.offsetY = context.getQuality();
        this.clipShape = context.getGraphics3().getClip();
        this.renderMode = context.getLineCap();
        this.lineWidth = context.getDashPhase();
        this.lineCap = context.getLineJoin();
        this.lineJoin = context.getFillRule();
        this.dashPattern = context.getPosition();
        this.miterLimit = context.getTextAlign();
        this.fillPaint = context.getTransform5();
        this.strokePaint = context.getTransform2();
        // A context with no transform2 is recorded as a copy of the identity matrix, so
        // strokePaint is never null in a snapshot built here and applyTo never passes null to
        // setTransform3.
        if (this.strokePaint == null) {
            this.strokePaint = AffineMatrix.identity.copy();
        }
        this.textLeading = context.getTextBaseline();
        this.textRise = context.getStrokeStyle();
        // The reset has to come after every field is read; otherwise the snapshot would hold the
        // defaults set below instead of the caller's state.
        if (originForClippingRegion) {
            this.initializeContext(context, baseMatrix);
        }
    }

    /**
     * The apply to.
     *
     * @param context The context.
     */
    public void applyTo(RenderContext2 context) {
        // Writes each field back in the order it was read, using the setter paired with that
        // field, whose name can differ from the getter the value came from.
        context.setAlpha(offsetX);
        context.setStrokeCap(offsetY);
        context.getGraphics3().setClip(clipShape);
        context.setLineJoin(renderMode);
        context.setMiterLimit(lineWidth);
        context.setFillRule(lineCap);
        context.setCompositeRule(lineJoin);
        context.setPositionTo(dashPattern);
        context.setTextAlign(miterLimit);
        context.setTransform2(fillPaint);
        context.setTransform3(strokePaint);
        context.setTextBaseline(textLeading);
        context.setStrokeStyle(textRise);
    }

    /**
     * Resets the context and initializes it with default values.
     *
     * @param context    The context.
     * @param baseMatrix The base matrix.
     */
    private void initializeContext(RenderContext2 context,
                                   AffineMatrix baseMatrix) {
        // Reset all values
        context.reset();

        // Initialize basic values for the context
        context.setAlpha(0);
        context.setStrokeCap(0);
        // save is called after alpha and stroke cap are zeroed and before the remaining defaults
        // and transforms are set.
        context.save();

        context.setLineJoin(3);
        context.setMiterLimit(1.0f);
        context.setFillRule(1);
        context.setCompositeRule(0);
        context.setTextAlign(3);

        // Appends the fillPaint transform, scaled by GraphicsHelper.applyUnitScale using the
        // captured lineCap and lineWidth, and then appends baseMatrix; the two transform4 calls
        // are applied in that order.
        context.transform4(GraphicsHelper
                .applyUnitScale(fillPaint.getTransform(), lineCap, lineWidth));
        context.transform4(baseMatrix.getTransform());

        context.setTextBaseline(4);
        context.setStrokeStyle(0);
    }

    /**
     * Compares two states for equality
     *
     * @param state The state to compare.
     * @param o     The object to compare with.
     * @return Comparison result
     */
    public static boolean statesEqual(GraphicsStateSnapshot state, Object o) {
        GraphicsStateSnapshot self = state;
        if (self == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof GraphicsStateSnapshot)) {
            return false;
        }
        GraphicsStateSnapshot other = (GraphicsStateSnapshot) o;
        if (self.strokePaint == null) {
            if (other.strokePaint != null) {
                return false;
            }
        } else if (!self.strokePaint.equals(other.strokePaint)) {
            return false;
        }
        if (self.clipShape == null) {
            if (other.clipShape != null) {
                return false;
            }
        } else if (!self.clipShape.equals(other.clipShape)) {
            return false;
        }
        if (self.offsetX != other.offsetX) {
            return false;
        }
        if (self.offsetY != other.offsetY) {
            return false;
        }
        if (self.renderMode != other.renderMode) {
            return false;
        }
        if (self.parent == null) {
            if (other.parent != null) {
                return false;
            }
        } else if (!self.parent.equals(other.parent)) {
            return false;
        }
        // Comparing raw bits makes NaN equal NaN and keeps 0.0f distinct from -0.0f, unlike ==.
        if (Float.floatToIntBits(self.lineWidth) != Float
                .floatToIntBits(other.lineWidth)) {
            return false;
        }
        if (self.lineCap != other.lineCap) {
            return false;
        }
        if (self.lineJoin != other.lineJoin) {
            return false;
        }
        if (self.dashPattern == null) {
            if (other.dashPattern != null) {
                return false;
            }
        } else if (!self.dashPattern.equals(other.dashPattern)) {
            return false;
        }
        if (self.miterLimit != other.miterLimit) {
            return false;
        }
        if (self.textLeading != other.textLeading) {
            return false;
        }
        if (self.textRise != other.textRise) {
            return false;
        }
        if (self.fillPaint == null) {
            if (other.fillPaint != null) {
                return false;
            }
        } else if (!self.fillPaint.equals(other.fillPaint)) {
            return false;
        }
        return true;
    }
}
