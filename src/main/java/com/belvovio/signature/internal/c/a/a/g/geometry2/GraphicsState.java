/*
 * Holds one drawing state: a four-value matrix, an operand stack, an attribute index, unit
 * direction points, width and fill curves, and a set of path frames. The constructor sets
 * defaults, resetFrom rebinds the frames to a layout's path, and reset restores the per-loop
 * working values. copy carries the persistent fields into a fresh instance and then calls reset,
 * so a copy's working values start from defaults.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry2;

import com.belvovio.signature.internal.core.common.impl.graphics.operands.OperandStack;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.hinting.Constraint2;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.hinting.FixedXConstraint;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.rendering.GlyphLayout;

/**
 * The graphics state.
 */
public class GraphicsState {
    int fillRule;
    int clipMode = 0;
    int lineJoin;
    boolean isDirty = false;
    double[] matrixValues;
    OperandStack pathBuilder = new OperandStack();
    FontIndex attributes = new FontIndex();
    Point2D2 rotation;
    Point2D2 scaling;
    Constraint2 strokeWidthCurve;
    Constraint2 fillCurve;
    Point2D2 skew;
    Constraint2 opacityCurve;
    double miterLimit;
    double dashOffset;
    double shadowOffset;
    boolean visible;
    double alpha;
    int stepX;
    int stepY;
    int stepZ;
    /**
     * The edited frame; it wraps its own clone of baseFrame's source, so changes here leave
     * baseFrame untouched.
     */
    public MatrixPair activeFrame;
    MatrixPair baseFrame;
    /**
     * frameA, frameB and frameC are aliases, not copies: each points at baseFrame or activeFrame,
     * and copy relies on that identity.
     */
    MatrixPair frameA;
    MatrixPair frameB;
    MatrixPair frameC;
    int countA;
    int countB;
    int countC;
    double offsetX;
    double offsetY;
    double offsetZ;
    int maxDepth;
    int minDepth;
    public int styleIndex;
    /**
     * Field initializers run before the constructor body, so the curves built there see 1.0; reset
     * restores 1.0 before rebuilding them.
     */
    double scale = 1.0;

    /**
     * Creates instance.
     */
    public GraphicsState() {
        // initialize matrix
        matrixValues = new double[4];
        for (int i = 0; i < 4; i++) {
            matrixValues[i] = 0.0F;
        }

        // initialize point sets, structures
        rotation = new Point2D2();
        // setPoint divides by the vector's length, so (1, 0) is stored unchanged as a unit
        // direction.
        rotation.setPoint(1.0, 0.0);

        scaling = new Point2D2();
        scaling.setPoint(1.0, 0.0);

        skew = new Point2D2();
        skew.setPoint(1.0, 0.0);

        strokeWidthCurve = new FixedXConstraint(scale);

        fillCurve = new FixedXConstraint(scale);

        // initialize primitive members
        shadowOffset = 0.0;
        dashOffset = 0.0;
        visible = true;
        alpha = 1.0;
        lineJoin = 1;
        miterLimit = 1.0625;
        dashOffset = 0.0;
        shadowOffset = 0.0;
        isDirty = false;
        maxDepth = 9;
        minDepth = 3;
        styleIndex = 0;
        fillRule = 1;

        baseFrame = new MatrixPair(PathData.createEmpty());
        activeFrame = (MatrixPair) baseFrame.duplicate();

        // initialize frames
        frameA = baseFrame;
        frameB = baseFrame;
        frameC = baseFrame;

        countA = 1;
        countB = 1;
        countC = 1;
    }

    /**
     * Resets the from.
     */
    public final void resetFrom(GlyphLayout sourceLayout) {

        // The layout's source must be a PathData or the cast throws; only the frames and counts
        // change, and the other fields keep their values.
        baseFrame = new MatrixPair((PathData) sourceLayout.getSource());
        activeFrame = (MatrixPair) baseFrame.duplicate();

        // initialize frames
        frameA = baseFrame;
        frameB = baseFrame;
        frameC = baseFrame;

        countA = 1;
        countB = 1;
        countC = 1;
    }

    /**
     * Resets this instance.
     */
    public final void reset() {
        // reset work variables
        rotation.setPoint(1.0, 0.0);
        scaling.setPoint(1.0, 0.0);
        skew.setPoint(1.0, 0.0);
        scale = 1.0;
        strokeWidthCurve = new FixedXConstraint(scale);
        // opacityCurve is first assigned here, since the constructor leaves it null.
        opacityCurve = new FixedXConstraint(scale);
        fillCurve = new FixedXConstraint(scale);

        // reset further primitive members that keeps within the loop
        stepX = 0;
        stepY = 0;
        stepZ = 0;

        countA = 1;
        countB = 1;
        countC = 1;

        // reset further structures
        maxDepth = 9;
        minDepth = 3;
    }

    /**
     * Makes copy of this instance.
     */
    public final GraphicsState copy() {
        // Starts from constructor defaults; any field not assigned below keeps those.
        GraphicsState newState = new GraphicsState();

        // copy primitive members
        newState.fillRule = fillRule;
        newState.clipMode = clipMode;
        newState.lineJoin = lineJoin;

        newState.isDirty = isDirty;

        // copy matrix
        newState.matrixValues = TypeUtils.castAs(matrixValues.clone(), double[].class);

        // copy further structures
        newState.pathBuilder = new OperandStack(pathBuilder);
        newState.attributes = (FontIndex) attributes.deepClone();

        // copy further primitive members
        newState.miterLimit = miterLimit;
        newState.dashOffset = dashOffset;
        newState.shadowOffset = shadowOffset;
        newState.visible = visible;
        newState.alpha = alpha;

        // copy frames
        newState.activeFrame = new MatrixPair(activeFrame);
        newState.baseFrame = new MatrixPair(baseFrame);
        // Identity test: an alias of this activeFrame maps to the new activeFrame, and anything
        // else maps to the new baseFrame; e.g. frameB == activeFrame gives newState.frameB ==
        // newState.activeFrame.
        newState.frameA = this.frameA == activeFrame ? newState.activeFrame : newState.baseFrame;
        newState.frameB = this.frameB == activeFrame ? newState.activeFrame : newState.baseFrame;
        newState.frameC = this.frameC == activeFrame ? newState.activeFrame : newState.baseFrame;

        newState.offsetX = offsetX;
        newState.offsetY = offsetY;
        newState.offsetZ = offsetZ;
        newState.styleIndex = styleIndex;

        // Runs last, overriding rotation, scaling, skew, curves, steps, counts and depths with
        // defaults; offsets, styleIndex, miterLimit and the other copied fields survive.
        newState.reset();
        return newState;
    }
}
