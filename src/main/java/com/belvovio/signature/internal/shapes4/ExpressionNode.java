/*
 * Base for formula expression nodes that report themselves as non-literal expressions needing
 * evaluation, with a fixed size of 13 and no value of their own. Evaluation and resolution go
 * through dereference: the node's result comes from whatever the node dereferences to. Subclasses
 * supply formula text, the volatile check and dereferencing.
 */
package com.belvovio.signature.internal.shapes4;

abstract class ExpressionNode extends PlainValue {


    @Override
    public boolean isExpression() {
        return true;
    }

    @Override
    public int getSize() {
        return 13;
    }


    @Override
    public void clearState() {
    }

    @Override
    public Object getValue() {
        return null;
    }

    public abstract void appendTo2(StringBuilder formulaBuilder, FormatOptions format);

    @Override
    public Object evaluateValue(EvalContext context) {
        CellValue dereferencedExpression = dereference(context);
        // If dereference hands back this same node, the result is null; otherwise evaluation is
        // delegated, which avoids calling itself again.
        return dereferencedExpression == this ? null : dereferencedExpression.evaluateValue(context);
    }

    @Override
    public CellValue resolve(EvalContext context) {
        return this.dereference(context).resolve(context);
    }

    public abstract String toFormulaString();

    @Override
    public boolean isLiteral() {
        return false;
    }

    @Override
    public boolean needsEvaluation() {
        return true;
    }

    public abstract boolean isVolatile();


    /**
     * Picks how a value is iterated. With references allowed and class 96 requested, the value
     * iterates as class 96, and implicit intersection is switched off for that call and then set
     * back to true. Otherwise an array formula, or a value whose own class is 96, iterates as
     * class 64, and any other value becomes a single-point path over itself.
     */
    CellIterator createIterator(CellValue value, EvalContext context, int allowedFormulaClass) {
        if (context.allowReference && allowedFormulaClass == 96) {
            if (context.implicitIntersection) {
                context.implicitIntersection = false;
                CellIterator result = value.getIterator(context, 96);
                context.implicitIntersection = true;
                return result;
            }
            return value.getIterator(context, 96);
        }

        if (context.arrayFormula || value.getFormulaClass() == 96) {
            return value.getIterator(context, 64);
        }

        return new SinglePointPath(value);
    }

}
