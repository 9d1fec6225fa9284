/*
 * Mutable holder of three PointF2 points on a chart element, each read and set through a plain
 * getter and setter. The setters store the reference as given, with no checks or copying, so null
 * is kept.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;

/**
 * Holds three operand points.
 */
class OperandHolder
        extends BaseChartElement {
    /**
     * Gets the left operand.
     */
    private PointF2 leftOperand;

    PointF2 getLeftOperand() {
        return leftOperand;
    }

    void setLeftOperand(PointF2 value) {
        leftOperand = value;
    }

    /**
     * Gets the right operand.
     */
    private PointF2 rightOperand;

    PointF2 getRightOperand() {
        return rightOperand;
    }

    void setRightOperand(PointF2 value) {
        rightOperand = value;
    }

    /**
     * Gets the third operand.
     */
    private PointF2 thirdOperand;

    PointF2 getThirdOperand() {
        return thirdOperand;
    }

    void setThirdOperand(PointF2 value) {
        thirdOperand = value;
    }

    /**
     * All three operands stay null until their setters are called.
     */
    public OperandHolder() {
    }
}
