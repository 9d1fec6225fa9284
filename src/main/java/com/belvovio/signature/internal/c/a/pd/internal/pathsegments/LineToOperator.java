package com.belvovio.signature.internal.c.a.pd.internal.pathsegments;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;

/**
 * l: 向当前路径添加直线段，从当前点到点（x，y）。将（x，y）点指定的位置设置为新的当前点。
 *
 */
public class LineToOperator extends CommandBase {
    /**
     * Initializes a new instance of the LineToOperator class
     */
    public LineToOperator() {
        super("l", false);
    }

    /**
     * Initializes a new instance of the LineToOperator class
     *
     * @param x x coordinate of final point
     * @param y y coordinate of final point
     */
    public LineToOperator(double x, double y) {
        // X comes first and y second, which is the positional order that getX, getY and apply rely
        // on.
        this();
        addParameter(new CommandParameter("x", PdfObjectFactory.createReal(x)));
        addParameter(new CommandParameter("y", PdfObjectFactory.createReal(y)));
    }

    /**
     * Gets X coordinate of the final point
     *
     * @return x coordinate of the final point, or 0 if the operands are incomplete
     */
    public double getX() {
        // Returns 0 unless exactly two operands exist, so a result of 0 does not distinguish a
        // missing operand from x = 0.
        if (getParameterCount() == 2)
            return ((PdfNumber) getParameterAt(0).getValue()).getValue();
        return 0;
    }

    /**
     * Gets Y coordinate of the final point
     *
     * @return y coordinate of the final point, or 0 if the operands are incomplete
     */
    public double getY() {
        if (getParameterCount() == 2)
            return ((PdfNumber) getParameterAt(1).getValue()).getValue();
        return 0;
    }

    /**
     * Checks whether all operands are present
     *
     * @return true if the operator has two operands
     */

    @Override
    protected boolean canRun() {
        // Both coordinates are required before the segment can be added.
        return getParameterCount() == 2;
    }

    @Override
    protected void apply(ApsHandle handle) {
        GraphicsPath2 gp = handle.getGraphicsContext().getGraphicsPath();
        // A line segment extends the current path. When there is none, InvalidOperationException2
        // is thrown.
        if (gp == null)
            throw new InvalidOperationException2();
        // Operand 0 is x and operand 1 is y, and both must be PdfNumber values.
        gp.lineTo(((PdfNumber) getParameterAt(0).getValue()).getValue(), ((PdfNumber) getParameterAt(1).getValue()).getValue());
    }

    /**
     * Creates the operator for this command
     *
     * @param index index of the operator
     */

    @Override
    public Operator createOperator(int index) {
        return new LineTo(index, this);
    }
}
