package com.belvovio.signature.internal.c.a.pd.internal.pathsegments;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo;

/**
 * c: 向当前路径添加三次贝塞尔曲线，该曲线从现有的当前点扩展到由点（x3，y3）指定的新当前点。<br/>
 * 曲线的初始点是当前点；由（x1，y1）指定的点是初始点控制点，由（x2，y2）指定的点是最终点控制点。<br/>
 * 处理完操作符后，新的当前点为（x3，y3）。
 *
 */
public class CurveToOperator extends CommandBase {

    /**
     * Initializes a new instance of the CurveToOperator class
     */
    public CurveToOperator() {
        super("c", false);
    }

    /**
     * Initializes a new instance of the CurveToOperator class
     *
     * @param x1 x coordinate of the first control point
     * @param y1 y coordinate of the first control point
     * @param x2 x coordinate of the second control point
     * @param y2 y coordinate of the second control point
     * @param x3 x coordinate of the final point
     * @param y3 y coordinate of the final point
     */
    public CurveToOperator(double x1, double y1, double x2, double y2, double x3, double y3) {
        // Operands are added in the order x1, y1, x2, y2, x3, y3. Apply reads them only by
        // position, so this order must be kept.
        this();
        addParameter(new CommandParameter("x1", PdfObjectFactory.createReal(x1)));
        addParameter(new CommandParameter("y1", PdfObjectFactory.createReal(y1)));
        addParameter(new CommandParameter("x2", PdfObjectFactory.createReal(x2)));
        addParameter(new CommandParameter("y2", PdfObjectFactory.createReal(y2)));
        addParameter(new CommandParameter("x3", PdfObjectFactory.createReal(x3)));
        addParameter(new CommandParameter("y3", PdfObjectFactory.createReal(y3)));
    }

    /**
     * Checks whether all operands are present
     *
     * @return true if the operator has six operands
     */

    @Override
    protected boolean canRun() {
        // All six coordinates are required. A partial operand list leaves the command unrun.
        return getParameterCount() == 6;
    }

    @Override
    protected void apply(ApsHandle handle) {
        // A curve needs an existing current path to extend. Without one this throws
        // InvalidOperationException2 rather than starting a new path.
        GraphicsPath2 gp = handle.getGraphicsContext().getGraphicsPath();
        if (gp == null)
            throw new InvalidOperationException2();

        // Every operand must be a PdfNumber, otherwise the cast fails. Positions 0 to 5 map to the
        // two control points and then the end point.
        gp.curveTo(((PdfNumber) getParameterAt(0).getValue()).getValue(),
                ((PdfNumber) getParameterAt(1).getValue()).getValue(),
                ((PdfNumber) getParameterAt(2).getValue()).getValue(),
                ((PdfNumber) getParameterAt(3).getValue()).getValue(),
                ((PdfNumber) getParameterAt(4).getValue()).getValue(),
                ((PdfNumber) getParameterAt(5).getValue()).getValue()
        );
    }

    // Checks whether any number prints with a "+" sign or as infinity.
    private boolean containsInfinity(float[] numbers) {
        // An empty array yields false. The loop stops at the first number that matches.
        for (float num : numbers)
            if (StringHelper.contains(FloatUtil.toString(num), "+") || StringHelper.contains(FloatUtil.toString(num), "Infinit"))
                return true;
        return false;
    }

    /**
     * Creates the operator for this command
     *
     * @param index index of the operator
     */

    @Override
    public Operator createOperator(int index) {
        return new CurveTo(index, this);
    }
}
