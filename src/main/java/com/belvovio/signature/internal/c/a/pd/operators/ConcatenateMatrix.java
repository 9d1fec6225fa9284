package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Modify the current transformation matrix by concatenating each of the
 * specified parameters (cm) to it.
 */
public class ConcatenateMatrix extends Operator {
    /**
     * Gets the matrix specified with operator parameters.
     * 
     * @return The matrix specified with operator parameters.
     */
    private Matrix matrix;

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Stores a new Matrix built from value, not the passed object.
     */
    public void setMatrix(Matrix value) {
        matrix = new Matrix(value);
    }

    /**
     * Initializes a new instance of the {@link ConcatenateMatrix} class.
     * 
     * @param operatorCode
     *            The operator code.
     * @param command
     *            The command.
     */
    public ConcatenateMatrix(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    public ConcatenateMatrix(double a, double b, double c, double d, double e, double f) {
        this(new Matrix(a, b, c, d, e, f));
    }

    /**
     * Code-built form: operator code -1 and no command. The stored matrix is a new Matrix built
     * from the argument.
     */
    public ConcatenateMatrix(Matrix matrix) {
        super(-1, null);
        this.matrix = new Matrix(matrix);
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    @Override
    public String toString() {
        // Writes the six entries in a, b, c, d, e, f order followed by "cm". This needs a non-null
        // matrix.
        return StringHelper.format("{0} {1} {2} {3} {4} {5} cm", new Object[]{formatNumber(matrix.getA()),
                formatNumber(matrix.getB()), formatNumber(matrix.getC()), formatNumber(matrix.getD()),
                formatNumber(matrix.getE()), formatNumber(matrix.getF())});
    }

    /**
     * Extracts matrix from command parameters.
     */
    public void fromCommand(CommandContainer command) {
        // At least six parameters are needed. The first six are read in order and any extra ones
        // are ignored. With fewer, the matrix is left as it was.
        if (command.getParameterCount() >= 6) {
            double[] mat = new double[6];
            for (int i = 0; i < 6; i++) {
                mat[i] = command.getParameterAt(i).getNumber();
            }

            matrix = new Matrix(mat);
        }
    }

    /**
     * Returns command for operator.
     */
    public CommandContainer toCommand() {
        // Passes the entries in the same a through f order that fromCommand reads them.
        return new com.belvovio.signature.internal.c.a.pd.internal.FallbackPart.ConcatMatrixOperator(
                matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
    }
}
