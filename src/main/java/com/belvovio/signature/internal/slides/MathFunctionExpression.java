/*
 * Evaluates one of seven named functions (sin, cos, tan, asin, acos, atan, ln) on the value of
 * another ValueProvider, so these nodes can nest inside larger expressions. The name is looked up
 * in a keyword table on every evaluation, and the table position picks the math call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Represents a mathematical math function expression (i.e. sin, cos, etc...)
 */
class MathFunctionExpression implements ValueProvider {
    public final String functionName;
    public final ValueProvider operand;

    private static final KeywordTable functionNames = new KeywordTable
            (
                    "sin",
                    "cos",
                    "tan",
                    "asin",
                    "acos",
                    "atan",
                    "ln");

    public MathFunctionExpression(String functionName, ValueProvider operand) {
        this.functionName = functionName;
        this.operand = operand;
    }

    /**
     * Support is decided by table position: a name found at positions 0 to 6 is accepted. A name
     * not found, which gives an index outside that range, returns false.
     */
    public static boolean isSupportedFunction(String funcName) {
        switch (functionNames.indexOf(funcName)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;

            default:
                return false;
        }
    }

    @Override
    public final float getValue(ShapeBounds3 bounds) {
        // The operand is evaluated before the name is checked. An unsupported name therefore still
        // evaluates the operand, then throws NotImplementedException.
        float y = operand.getValue(bounds);
        switch (functionNames.indexOf(functionName)) {
            case 0:
                return (float) MathUtil.sin(y);
            case 1:
                return (float) MathUtil.cos(y);
            case 2:
                return (float) MathUtil.tan(y);
            case 3:
                return (float) MathUtil.asin(y);
            case 4:
                return (float) MathUtil.acos(y);
            case 5:
                return (float) MathUtil.atan(y);
            // Position 6, the "ln" entry, maps to MathUtil.log. Every branch computes in double
            // and narrows the result to float.
            case 6:
                return (float) MathUtil.log(y);
        }
        throw new NotImplementedException();
    }
}
