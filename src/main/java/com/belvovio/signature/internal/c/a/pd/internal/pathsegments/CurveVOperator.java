package com.belvovio.signature.internal.c.a.pd.internal.pathsegments;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo1;

/**
 * v：向当前路径添加三次贝塞尔曲线，该曲线从当前点扩展到由点（x3，y3）指定的点。<br/>
 * 曲线的初始点是当前点，初始点控制点与当前点重合。 由（x2，y2）指定的点是最终点控制点。<br/>
 * 处理完操作符后，新的当前点为（x3，y3）。
 *
 */
public class CurveVOperator extends CommandBase {
    /**
     * Initializes a new instance of the CurveVOperator class
     */
    public CurveVOperator() {
        super("v", false);
    }

    /**
     * Initializes a new instance of the CurveVOperator class
     *
     * @param x2 x coordinate of the final control point
     * @param y2 y coordinate of the final control point
     * @param x3 x coordinate of the final point
     * @param y3 y coordinate of the final point
     */
    public CurveVOperator(double x2, double y2, double x3, double y3) {
        // Operands are added in the order x2, y2, x3, y3. The first control point is not stored
        // because it coincides with the current point.
        this();
        addParameter(new CommandParameter("x2", PdfObjectFactory.createReal(x2)));
        addParameter(new CommandParameter("y2", PdfObjectFactory.createReal(y2)));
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
        // Four operands are required: the final control point and the end point.
        return getParameterCount() == 4;
    }

    @Override
    protected void apply(ApsHandle handle) {
        // The curve starts at the current point, so a current path must exist. Otherwise
        // InvalidOperationException2 is thrown.
        GraphicsPath2 gp = handle.getGraphicsContext().getGraphicsPath();
        if (gp == null)
            throw new InvalidOperationException2();
        // Positions 0 to 3 are x2, y2, x3, y3, and each must be a PdfNumber.
        gp.curveV(((PdfNumber) getParameterAt(0).getValue()).getValue(),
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
        return new CurveTo1(index, this);
    }
}
