/*
 * Models one arithmetic step over FontSizeInfo operands. The step is either binary (add, subtract,
 * multiply, divide, modulo, max, min) or unary (negate, abs), and in the unary case the right
 * operand stays null. The context-based evaluate and computeValue hand the operands to the
 * matching Operations method, then evaluate the FontSizeInfo it returns. The no-argument evaluate
 * instead recurses through nested OperationExpression and NumericExpression operands itself. The
 * dimension is fixed at construction, but replaceOperand can swap operands anywhere in the tree
 * later, so equality and hash codes can change after construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.expression.Operations;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.numeric.EvalContext;
import com.belvovio.signature.internal.c.a.pd.internal.numeric.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;

public class OperationExpression extends Value implements FontSizeInfo {

    /**
     * Codes 1 to 5 double as indexes into OPERATOR_SYMBOLS, so their order must match that string.
     */
    public static final int OP_ADD = 1;
    public static final int OP_SUBTRACT = 2;
    public static final int OP_MULTIPLY = 3;
    public static final int OP_DIVIDE = 4;
    public static final int OP_MODULO = 5;
    public static final int OP_NEGATE = 6;
    public static final int OP_ABS = 7;
    public static final int OP_MAX = 8;
    public static final int OP_MIN = 9;
    /**
     * Index 0 only pads the string so that OP_ADD (1) maps to '+' through OP_MODULO (5) mapping to
     * '%'; codes 6 to 9 have no symbol here.
     */
    private static String OPERATOR_SYMBOLS = " +-*/%";

    private final int operation;
    private FontSizeInfo left;
    /**
     * Null when built by the unary constructor; the no-argument evaluate then reads it as 0, and
     * replaceOperand skips it.
     */
    private FontSizeInfo right = null;
    /**
     * Dimension of the result, set once by a constructor and read by getDimension, asConstant,
     * equals and hashCode.
     */
    private int value;

    public OperationExpression(int op, FontSizeInfo left, FontSizeInfo right) {
        operation = op;
        this.left = left;
        this.right = right;
        // Multiplying adds the operands' dimensions, dividing subtracts them.
        switch (op) {
            case OP_MULTIPLY:
                // Both operands must be non-null here; for example two dimension-1 operands give a
                // product of dimension 2.
                this.value = left.getDimension() + right.getDimension();
                break;
            case OP_DIVIDE:
                this.value = left.getDimension() - right.getDimension();
                break;
            // Every other code, including max and min, keeps the left operand's dimension.
            default:
                this.value = left.getDimension();
                break;
        }
    }


    /**
     * Unary form meant for OP_NEGATE and OP_ABS; a binary code built this way passes a null right
     * operand to Operations.
     */
    public OperationExpression(int op, FontSizeInfo left) {
        operation = op;
        this.left = left;
        this.value = left.getDimension();
    }

    /**
     * Passes the context through unchanged; a code outside 1 to 9 matches no case and reaches the
     * PropertyException.
     */
    private FontSizeInfo applyOperation(EvalContext context) {
        switch (operation) {
            case OP_ADD:
                return Operations.add(left, right, context);
            case OP_SUBTRACT:
                return Operations.subtract(left, right, context);
            case OP_MULTIPLY:
                return Operations.multiply(left, right, context);
            case OP_DIVIDE:
                return Operations.divide(left, right, context);
            case OP_MODULO:
                return Operations.modulo(left, right, context);
            case OP_NEGATE:
                return Operations.negate(left, context);
            case OP_ABS:
                return Operations.abs(left, context);
            case OP_MAX:
                return Operations.max(left, right, context);
            case OP_MIN:
                return Operations.min(left, right, context);
        }
        throw new PropertyException(StringHelper.concat(new String[]{"Unknown expr operation ", IntParser.format(operation)}));
    }

    @Override
    public double computeValue() {
        // Uses a null context, so both the Operations call and the result's own evaluation must
        // accept null.
        FontSizeInfo num = applyOperation(null);

        return num.evaluate(null);
    }

    @Override
    public double evaluate(EvalContext context) {
        FontSizeInfo num = applyOperation(context);

        return num.evaluate(context);
    }

    @Override
    public int getDimension() {
        return value;
    }

    @Override
    public boolean isVariable() {
        return false;
    }

    /**
     * Only a dimension of exactly 1 counts as constant; a product of two dimension-1 operands
     * (dimension 2) returns null.
     */
    @Override
    public FontSizeInfo asConstant() {
        if (value == 1) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public FontSizeInfo asNumber() {
        return this;
    }

    @Override
    public int asInt() {
        try {
            // An unknown operation code throws PropertyException from applyOperation, and that
            // exception is turned into 0 here.
            return TypeConverter.convert(computeValue(), 14);
        } catch (PropertyException e) {
            return 0;
        }
    }

    @Override
    public void setResolved(int resolved) {
    }

    @Override
    public int asInt(EvalContext context) {
        try {
            return TypeConverter.convert(evaluate(context), 14);
        } catch (PropertyException e) {
            return 0;
        }
    }


    // Evaluates operands that are themselves expressions; a zero operand counts as absent.
    public double evaluate() {
        // Operands of any other type keep 0 and are therefore treated as absent.
        double val1 = 0;
        double val2 = 0;

        if (TypeConverter.isInstance(left, OperationExpression.class)) {
            val1 = ((OperationExpression) left).evaluate();
        } else if (TypeConverter.isInstance(left, NumericExpression.class)) {
            val1 = ((NumericExpression) left).evaluate();
        }

        if (TypeConverter.isInstance(right, OperationExpression.class)) {
            val2 = ((OperationExpression) right).evaluate();
        } else if (TypeConverter.isInstance(right, NumericExpression.class)) {
            val2 = ((NumericExpression) right).evaluate();
        }

        // Example: left 6 and right 3 with OP_DIVIDE give 2.0; if both are nonzero but the code is
        // unary, no case matches and 0 is returned.
        if( (val1 != 0) && (val2 != 0) ){
            switch (operation) {
                case OP_ADD:
                    return val1 + val2;
                case OP_SUBTRACT:
                    return val1 - val2;
                case OP_MULTIPLY:
                    return val1 * val2;
                case OP_DIVIDE:
                    return val1 / val2;
                case OP_MODULO:
                    return val1 % val2;
                case OP_MAX:
                    return MathHelper.max(val1, val2);
                case OP_MIN:
                    return MathHelper.min(val1, val2);
            }
        }else{
            // With right zero or absent, negate and abs act on left and any other code returns
            // left unchanged, so 5 minus 0 gives 5 and negating 5 gives -5.
            if (val1 != 0) {
                switch (operation) {
                    case OP_NEGATE:
                        return -val1;
                    case OP_ABS:
                        return MathHelper.abs(val1);
                }
                return val1;
            }
            else{
                // With only right nonzero, its value is returned whatever the operation, so 0
                // minus 4 gives 4.
                if (val2 != 0) {
                    return val2;
                }
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        switch (operation) {
            case OP_ADD:
            case OP_SUBTRACT:
            case OP_MULTIPLY:
            case OP_DIVIDE:
            case OP_MODULO:
                // Prints a space before the symbol and none after it, so OP_DIVIDE shows as (a
                // /b).
                return StringHelper.concat(new Object[]{"(", left, " ", OPERATOR_SYMBOLS.charAt(operation), right, ")"});
            case OP_NEGATE:
                return "-" + left;
            case OP_ABS:
                return StringHelper.concat(new Object[]{"abs(", left, ")"});
            case OP_MAX:
                return StringHelper.concat(new Object[]{"max(", left, ", ", right, ")"});
            case OP_MIN:
                return StringHelper.concat(new Object[]{"min(", left, ", ", right, ")"});
            default:
                return StringHelper.concat(new String[]{"unknown operation ", IntParser.format(operation)});
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;
        // Mixes the same four fields that equals compares, keeping the two consistent.
        result = prime * result + value;
        result = prime * result + Equality.objectHash(left);
        result = prime * result + Equality.objectHash(right);
        result = prime * result + operation;

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (!TypeConverter.isInstance(obj, OperationExpression.class)) {
            return false;
        }

        OperationExpression pto = (OperationExpression) obj;
        // Two nodes are equal only when dimension, both operands and operation code all match.
        return this.value == pto.value
                && Equality.objectsEqual(left, pto.left)
                && Equality.objectsEqual(right, pto.right)
                && this.operation == pto.operation;
    }

    public void replaceOperand(FontSizeInfo oldExpr, FontSizeInfo newExpr) {
	// left must be non-null; right may be null and is then skipped.
	if (left.equals(oldExpr))
            left = newExpr;

        if (right != null && right.equals(oldExpr))
            right = newExpr;

        // The recursion runs after the swap, so when newExpr is itself an OperationExpression its
        // own operands are searched as well.
        OperationExpression leftOper = TypeConverter.cast(left, OperationExpression.class);

        if (leftOper != null) {
            leftOper.replaceOperand(oldExpr, newExpr);
        }

        OperationExpression rightOper = TypeConverter.cast(right, OperationExpression.class);

        if (rightOper != null) {
            rightOper.replaceOperand(oldExpr, newExpr);
        }
    }
}
