package com.belvovio.signature.internal.c.a.pd.internal.pathsegments;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo2;

/**
 * y: 向当前路径添加三次贝塞尔曲线，该曲线从当前点扩展到由点（x3，y3）指定的点。<br/>
 * 曲线的初始点是当前点。由（x1，y1）指定的点是初始点控制点。<br/>
 * 最终点控制点与最终点重合。
 *
 */
public class CurveYOperator extends CommandBase {
    /// <summary>
    /// Initializes a new instance of the CurveYOperator class
    /// </summary>
    public CurveYOperator() {
        super("y", false);
    }

    /**
     * Initializes a new instance of the CurveYOperator class
     *
     * @param x1 x coordinate of the first control point
     * @param y1 y coordinate of the first control point
     * @param x3 x coordinate of the final point
     * @param y3 y coordinate of the final point
     */
    public CurveYOperator(double x1, double y1, double x3, double y3) {
        // Operands are added in the order x1, y1, x3, y3. The final control point is not stored
        // because it coincides with the end point.
        this();
        addParameter(new CommandParameter("x1", PdfObjectFactory.createReal(x1)));
        addParameter(new CommandParameter("y1", PdfObjectFactory.createReal(y1)));
        addParameter(new CommandParameter("x3", PdfObjectFactory.createReal(x3)));
        addParameter(new CommandParameter("y3", PdfObjectFactory.createReal(y3)));
    }

    /**
     * Checks whether all operands are present
     *
     * @return true if the operator has four operands
     */

    @Override
    protected boolean canRun() {
        // Four operands are required: the first control point and the end point.
        return getParameterCount() == 4;
    }

    @Override
    protected void apply(ApsHandle handle) {
        // The curve starts at the current point, so a current path must exist. Otherwise
        // InvalidOperationException2 is thrown.
        GraphicsPath2 gp = handle.getGraphicsContext().getGraphicsPath();
        if (gp == null)
            throw new InvalidOperationException2();
        // Positions 0 to 3 are x1, y1, x3, y3, and each must be a PdfNumber.
        gp.curveY(((PdfNumber) getParameterAt(0).getValue()).getValue(),
                ((PdfNumber) getParameterAt(1).getValue()).getValue(),
                ((PdfNumber) getParameterAt(2).getValue()).getValue(),
                ((PdfNumber) getParameterAt(3).getValue()).getValue()
        );
    }

    /**
     * Creates the operator for this command
     *
     * @param index index of the operator
     */

    @Override
    public Operator createOperator(int index) {
        return new CurveTo2(index, this);
    }
}
