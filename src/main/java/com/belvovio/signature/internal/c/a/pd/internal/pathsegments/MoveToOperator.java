package com.belvovio.signature.internal.c.a.pd.internal.pathsegments;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;

/**
 * m： 向当前路径添加新的子路径，该子路径由包含单个点的路径段组成。<br/>
 * 此命令使用指定的（x，y）坐标设置开始新子路径处的当前点。
 *
 */
public class MoveToOperator extends CommandBase {
    /**
     * Initializes a new instance of the MoveToOperator class
     */
    public MoveToOperator() {
        super("m", false);
    }

    /**
     * Initializes a new instance of the MoveToOperator class
     *
     * @param x x coordinate of final point
     * @param y y coordinate of final point
     */
    public MoveToOperator(double x, double y) {
        this();
        // The names differ in case from LineToOperator, but apply reads operands only by position.
        addParameter(new CommandParameter("X", PdfObjectFactory.createReal(x)));
        addParameter(new CommandParameter("Y", PdfObjectFactory.createReal(y)));
    }

    /**
     * Checks whether all operands are present
     *
     * @return true if the operator has two operands
     */

    @Override
    protected boolean canRun() {
        // Both coordinates are required to start the subpath.
        return getParameterCount() == 2;
    }

    @Override
    protected void apply(ApsHandle handle) {
        // This goes through the graphics context rather than an existing path, so there is no
        // null-path check here, unlike the line and curve operators.
        handle.getGraphicsContext().moveTo(((PdfNumber) getParameterAt(0).getValue()).getValue(), ((PdfNumber) getParameterAt(1).getValue()).getValue());
    }

    /**
     * Creates the operator for this command
     *
     * @param index index of the operator
     */

    @Override
    public Operator createOperator(int index) {
        return new MoveTo(index, this);
    }
}
