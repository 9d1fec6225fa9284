package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.LineToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Append a straight line segment from the current point to the point (x,y).
 */
public class LineTo extends Operator {
    private double x;
    private double y;

    /**
     * Gets x-coordinate for destination point.
     * @return
     * x-coordinate for destination point.
     */
    public double getX() {
        return x;
    }

    public void setX(double value) {
        x = value;
    }

    /**
     * Gets y-coordinate for destination point.
     * @return
     * y-coordinate for destination point.
     */
    public double getY() {
        return y;
    }

    public void setY(double value) {
        y = value;
    }

    /**
     * Creates new operator instance and extracts coordinates of point from command context.
     */
    public LineTo(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
        // Coordinates are read only when there are exactly two parameters. Otherwise x and y stay
        // 0.0.
        if (command.getParameterCount() == 2) {
            x = command.getParameterAt(0).getNumber();
            y = command.getParameterAt(1).getNumber();
        }
    }

    public LineTo(double x, double y) {
        super(-1, null);
        this.x = x;
        this.y = y;
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    @Override
    public String toString() {
        // Writes "x y l" with both coordinates passed through formatNumber.
        return StringHelper.format("{0} {1} l", new Object[]{formatNumber(x), formatNumber(y)});
    }

    /**
     * Extracts coordinates of point from command context.
     */
    protected void fromCommand(CommandContainer command) {
        // Each coordinate is set on its own, so a single parameter updates only x. A parameter
        // whose value is not a PdfNumber throws ClassCastException.
        if (command.getParameterCount() > 0) {
            x = ((PdfNumber) command.getParameterAt(0).getValue()).getValue();
        }

        if (command.getParameterCount() > 1) {
            y = ((PdfNumber) command.getParameterAt(1).getValue()).getValue();
        }

        super.fromCommand(command);
    }

    /**
     * Returns command for operator.
     */
    protected CommandContainer toCommand() {
        return new LineToOperator(x, y);
    }
}
