package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.TextMatrixOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Operator that sets the text matrix.
 */
public class SetTextMatrix extends TextPlaceOperator
{
    private Matrix matrix;

    /**
     * %Gets matrix.
     *
     * @return %Matrix.
     */
    public Matrix getMatrix()
    {
        return matrix;
    }

    /**
     * %Sets matrix.
     *
     * @param matrix %Matrix.
     */
    public void setMatrix(Matrix matrix)
    {
        // Stores a new Matrix built from the argument rather than the argument object itself.
        this.matrix = new Matrix(matrix);
    }

    /**
     * %Constructor of the operator.
     *
     * @param operand %Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetTextMatrix(int operand, CommandContainer container)
    {
        // matrix stays null until fromCommand assigns it.
        super(operand, container);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param a Matrix element a.
     * @param b Matrix element b.
     * @param c Matrix element c.
     * @param d Matrix element d.
     * @param e Matrix element e.
     * @param f Matrix element f.
     */
    public SetTextMatrix(double a, double b, double c, double d, double e, double f)
    {
        // Elements are taken in a, b, c, d, e, f order, the order of the Tm operands.
        this(new Matrix(a, b, c, d, e, f));
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param matrix %Matrix.
     */
    public SetTextMatrix(Matrix matrix)
    {
        super(-1, null);
        // Stores a new Matrix built from the argument, as setMatrix does.
        this.matrix = new Matrix(matrix);
    }

    @Override
    public void accept(IOperatorSelector visitor)
    {
        visitor.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        if (getCommand() != null)
        {
            return super.toString();
        }

        // Renders the six elements in a to f order followed by Tm.
        return StringHelper.format(
            "{0} {1} {2} {3} {4} {5} Tm",
            formatNumber(matrix.getA()),
            formatNumber(matrix.getB()),
            formatNumber(matrix.getC()),
            formatNumber(matrix.getD()),
            formatNumber(matrix.getE()),
            formatNumber(matrix.getF()));
    }

    /**
     * Initializes the operator from the command.
     *
     * @param command %Operator with all needed parameters.
     */
    @Override
    protected void fromCommand(CommandContainer command)
    {
        // With fewer than six operands the current matrix is kept unchanged. Operands beyond the
        // sixth are ignored.
        if (command.getParameterCount() < 6)
        {
            return;
        }

        // The first six operands are read in order as a, b, c, d, e, f.
        double[] items = new double[6];
        for (int index = 0; index < 6; index++)
        {
            items[index] = command.getParameterAt(index).toDouble();
        }

        matrix = new Matrix(items);
    }

    @Override
    protected CommandContainer toCommand()
    {
        // Requires matrix to be set, because every element is read from it.
        return new TextMatrixOperator(
            matrix.getA(),
            matrix.getB(),
            matrix.getC(),
            matrix.getD(),
            matrix.getE(),
            matrix.getF());
    }

}
