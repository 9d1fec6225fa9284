/*
 * Wraps one operand in a unary formula operator and forwards nearly every query, dependency check
 * and rebinding to that operand. Arithmetic subclasses evaluate the operand to a scalar and apply
 * a double function, while pass-through subclasses return the operand's own result. Copying and
 * shifting rebuild the node through newInstance, so each concrete operator must return its own
 * type there. The operand must be set with setOperand before use, because only markChanged checks
 * it for null; instances come from the static factories, as every concrete constructor is private.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Formula operator that wraps a single operand and delegates most work to it.
 */
abstract class OperatorToken extends ExpressionNode {
    /**
     * The single child expression; deepCopy and the shift methods give new nodes their own
     * operand, while rebind replaces this one in place.
     */
    protected CellValue operand;

    /**
     * Must return an empty node of the same concrete operator; deepCopy and the shift methods fill
     * in its operand, so returning another type would change the operator in copies.
     */
    public abstract OperatorToken newInstance();

    public static OperatorToken createParentheses() {
        return new ParenthesesOperator();
    }

    public static OperatorToken createPercent() {
        return new PercentOperator();
    }

    public static OperatorToken createNegate() {
        return new NegateOperator();
    }

    public static OperatorToken createUnaryPlus() {
        return new UnaryPlusOperator();
    }

    public CellValue getOperand() {
        return this.operand;
    }

    public void setOperand(CellValue cellValue) {
        this.operand = cellValue;
    }

    /**
     * Only a true flag is passed down to the operand; false is ignored, and nothing is stored on
     * this node itself.
     */
    @Override
    public void markChanged(boolean flag) {
        if (flag && this.operand != null) {
            this.operand.markChanged(true);
        }
    }

    @Override
    public boolean isVolatile() {
        return true;
    }

    /**
     * Copies the operator kind through newInstance and the operand through its own deepCopy, so
     * the copy does not hold this node's operand object.
     */
    @Override
    public CellValue deepCopy() {
        OperatorToken newInstance = newInstance();
        newInstance.operand = this.operand.deepCopy();
        return newInstance;
    }

    @Override
    public int getTokenClass() {
        return this.operand.getTokenClass();
    }

    /**
     * Collapses the operand's class to two outcomes: 96 stays 96 and any other value, for example
     * 32, becomes 64; ParenthesesOperator overrides this to pass the class through unchanged.
     */
    @Override
    public int getResultClass(EvalContext evalContext) {
        return this.operand.getResultClass(evalContext) == 96 ? 96 : 64;
    }

    @Override
    public void reset() {
        this.operand.reset();
    }

    @Override
    public int getReferenceKind(EvalContext evalContext, int i) {
        return this.operand.getReferenceKind(evalContext, i);
    }

    /**
     * Rebinds the operand but keeps this same node, so callers holding the operator see the new
     * operand.
     */
    @Override
    public CellValue rebind(EvalContext evalContext, int i, Workbook workbook) {
        this.operand = this.operand.rebind(evalContext, i, workbook);
        return this;
    }

    @Override
    public boolean hasReference(EvalContext evalContext) {
        return this.operand.hasReference(evalContext);
    }

    @Override
    public int getResultType(EvalContext evalContext, boolean flag) {
        return this.operand.getResultType(evalContext, flag);
    }

    @Override
    public boolean isAffectedBy(EvalContext evalContext, int i, int i2, boolean flag) {
        return this.operand.isAffectedBy(evalContext, i, i2, flag);
    }

    @Override
    public boolean isDependent(EvalContext evalContext, boolean flag) {
        return this.operand.isDependent(evalContext, flag);
    }

    /**
     * Writes the operator symbol before the operand, so an operand written as A1 under negation
     * gives -A1; percent and parentheses override this order.
     */
    @Override
    public void appendFormula(StringBuilder sb, FormatOptions formatOptions) {
        appendTo2(sb, formatOptions);
        this.operand.appendFormula(sb, formatOptions);
    }

    @Override
    public boolean containsArray(EvalContext evalContext) {
        return this.operand.containsArray(evalContext);
    }

    @Override
    public boolean containsReference(EvalContext evalContext) {
        return this.operand.containsReference(evalContext);
    }

    @Override
    public boolean containsFunction(EvalContext evalContext) {
        return this.operand.containsFunction(evalContext);
    }

    @Override
    public long getDependencyKey(EvalContext evalContext, int i) {
        return this.operand.getDependencyKey(evalContext, i);
    }

    /**
     * The operand is shifted first in every case. When both offsets are 1 its result is dropped
     * and this node returned unchanged; otherwise a new node of the same operator wraps the
     * shifted operand and this node is left as it was.
     */
    @Override
    public CellValue shiftCells(int[] offsets, EvalContext evalContext, boolean flag) {
        CellValue shifted = this.operand.shiftCells(offsets, evalContext, flag);
        if (offsets[0] == 1 && offsets[1] == 1) {
            return this;
        }
        OperatorToken newInstance = newInstance();
        newInstance.operand = shifted;
        return newInstance;
    }

    /**
     * Same pattern as shiftCells, but only offsets[0] decides whether this node is returned as is.
     */
    @Override
    public CellValue shiftRows(int[] offsets, EvalContext evalContext) {
        CellValue shifted = this.operand.shiftRows(offsets, evalContext);
        if (offsets[0] == 1) {
            return this;
        }
        OperatorToken newInstance = newInstance();
        newInstance.operand = shifted;
        return newInstance;
    }

    @Override
    public CellValue shiftColumns(int[] offsets, EvalContext evalContext) {
        CellValue shifted = this.operand.shiftColumns(offsets, evalContext);
        if (offsets[0] == 1) {
            return this;
        }
        OperatorToken newInstance = newInstance();
        newInstance.operand = shifted;
        return newInstance;
    }

    /**
     * Takes the operand's range result only in an array formula, when the operand's token class is
     * 96, or in dynamic-array mode with i equal to 96. A non-empty result is wrapped in a
     * CachedSurfaceWrapper tied to this node at the context's current row and column; an empty
     * result or any other case falls through to a single point.
     */
    @Override
    public EvaluationResult evaluateRange(EvalContext evalContext, int i) {
        if (evalContext.arrayFormula || this.operand.getTokenClass() == 96 || (evalContext.dynamicArray && i == 96)) {
            EvaluationResult result = this.operand.evaluateRange(evalContext, i);
            if (!result.isEmpty()) {
                return new CachedSurfaceWrapper(result, new ValueReference(evalContext, this, evalContext.row, evalContext.column), evalContext);
            }
        }
        // Switches the operand out of array mode before this node is evaluated as a single point.
        this.operand.setArrayMode(false);
        return new SinglePointPath(this);
    }

    /**
     * Checks the kind and operator code before the cast, so only an operator with the same code is
     * cast and compared, then compares the operands recursively.
     */
    @Override
    public boolean isSameAs(CellValue cellValue) {
        // Kind 13 marks operator tokens.
        if (cellValue.getKind() != 13 || ((ExpressionNode) cellValue).getOperatorCode() != getOperatorCode()) {
            return false;
        }
        return this.operand.isSameAs(((OperatorToken) cellValue).operand);
    }

    /**
     * An identical node keeps this one; otherwise the other value is merged into the operand and
     * that result replaces this node.
     */
    @Override
    public CellValue merge(CellValue cellValue) {
        return isSameAs(cellValue) ? this : this.operand.merge(cellValue);
    }

    /**
     * Unary arithmetic operator applied to the numeric value of the operand.
     */
    private static abstract class UnaryOperator extends OperatorToken {
        /**
         * Numeric function of the concrete operator, applied to the operand's converted number.
         */
        public abstract double apply(double value);

        /**
         * Errors from the operand pass through unchanged and an empty operand gives ZERO without
         * calling apply, so both -empty and empty% give 0. Otherwise the value goes through
         * toNumber with 7; a null result gives the VALUE error, and a number goes through apply,
         * for example 50% gives 0.5.
         */
        @Override
        public CellValue evaluate(EvalContext evalContext) {
            CellValue value = this.operand.evaluateScalar(evalContext);
            if (value.isError()) {
                return value;
            }
            if (value == EmptyValue.INSTANCE) {
                return NumberCellValue.ZERO;
            }
            NumberCellValue number = value.toNumber(evalContext, 7);
            return number == null ? ErrorValue.VALUE : new NumberCellValue(apply(number.getNumber()));
        }
    }

    /**
     * Operator that evaluates to its operand unchanged.
     */
    private static abstract class PassThroughOperator extends OperatorToken {
        /**
         * Returns the operand's result untouched, with no number conversion or empty handling.
         */
        @Override
        public CellValue evaluate(EvalContext evalContext) {
            return this.operand.evaluate(evalContext);
        }

        @Override
        public boolean isSimple() {
            return this.operand.isSimple();
        }

        @Override
        public CellValue shiftCells(int[] offsets, EvalContext evalContext, boolean flag) {
            CellValue shifted = this.operand.shiftCells(offsets, evalContext, flag);
            // When offsets change, the operand's shifted result is returned bare, so this operator
            // drops out of the shifted formula; parentheses are kept around it.
            return (offsets[0] == 1 && offsets[1] == 1) ? this : wrapShifted(shifted);
        }

        /**
         * Checked by runtime type because both pass-through operators share this method.
         */
        private CellValue wrapShifted(CellValue shifted) {
            if (!(this instanceof ParenthesesOperator)) {
                return shifted;
            }
            OperatorToken newInstance = newInstance();
            newInstance.operand = shifted;
            return newInstance;
        }

        @Override
        public CellValue shiftRows(int[] offsets, EvalContext evalContext) {
            CellValue shifted = this.operand.shiftRows(offsets, evalContext);
            return offsets[0] == 1 ? this : wrapShifted(shifted);
        }

        @Override
        public CellValue shiftColumns(int[] offsets, EvalContext evalContext) {
            CellValue shifted = this.operand.shiftColumns(offsets, evalContext);
            return offsets[0] == 1 ? this : wrapShifted(shifted);
        }
    }

    /**
     * Evaluates and range-evaluates straight through the operand and writes it between '(' and
     * ')'.
     */
    private static class ParenthesesOperator extends PassThroughOperator {
        private ParenthesesOperator() {
            super();
        }

        @Override
        public CellValue evaluate(EvalContext evalContext) {
            if (!evalContext.intersectMode) {
                return this.operand.evaluate(evalContext);
            }
            // Evaluate the enclosed expression with the mode switched off, then restore it.
            evalContext.intersectMode = false;
            CellValue result = this.operand.evaluate(evalContext);
            evalContext.intersectMode = true;
            return result;
        }

        /**
         * Passes the operand's result class through unchanged instead of collapsing it to 96 or
         * 64.
         */
        @Override
        public int getResultClass(EvalContext evalContext) {
            return this.operand.getResultClass(evalContext);
        }

        @Override
        public byte getOperatorCode() {
            return (byte) 21;
        }

        @Override
        public OperatorToken newInstance() {
            return new ParenthesesOperator();
        }

        /**
         * Only the bare symbol; appendFormula writes the real parentheses around the operand and
         * does not call appendTo2.
         */
        @Override
        public String toFormulaString() {
            return "()";
        }

        @Override
        public void appendTo2(StringBuilder sb, FormatOptions formatOptions) {
            sb.append("()");
        }

        /**
         * Delegates directly, skipping the base class's wrapping and its change of the operand's
         * array mode.
         */
        @Override
        public EvaluationResult evaluateRange(EvalContext evalContext, int i) {
            return this.operand.evaluateRange(evalContext, i);
        }

        @Override
        public void appendFormula(StringBuilder sb, FormatOptions formatOptions) {
            sb.append('(');
            this.operand.appendFormula(sb, formatOptions);
            sb.append(')');
        }
    }

    /**
     * Divides the operand by 100 and writes its symbol after the operand, so an operand written as
     * A1 gives A1%.
     */
    private static class PercentOperator extends UnaryOperator {
        private PercentOperator() {
            super();
        }

        @Override
        public byte getOperatorCode() {
            return (byte) 20;
        }

        @Override
        public OperatorToken newInstance() {
            return new PercentOperator();
        }

        @Override
        public String toFormulaString() {
            return "%";
        }

        @Override
        public void appendTo2(StringBuilder sb, FormatOptions formatOptions) {
            sb.append("%");
        }

        @Override
        public double apply(double value) {
            return value / 100.0d;
        }

        @Override
        public void appendFormula(StringBuilder sb, FormatOptions formatOptions) {
            this.operand.appendFormula(sb, formatOptions);
            appendTo2(sb, formatOptions);
        }
    }

    /**
     * Negates the operand and keeps the base prefix order for writing.
     */
    private static class NegateOperator extends UnaryOperator {
        private NegateOperator() {
            super();
        }

        @Override
        public byte getOperatorCode() {
            return (byte) 19;
        }

        @Override
        public OperatorToken newInstance() {
            return new NegateOperator();
        }

        @Override
        public String toFormulaString() {
            return "-";
        }

        @Override
        public void appendTo2(StringBuilder sb, FormatOptions formatOptions) {
            sb.append("-");
        }

        @Override
        public double apply(double value) {
            return -value;
        }
    }

    /**
     * Passes the operand's value through unchanged; range evaluation goes to the inherited
     * wrapOperand helper instead of the base logic.
     */
    private static class UnaryPlusOperator extends PassThroughOperator {
        private UnaryPlusOperator() {
            super();
        }

        @Override
        public byte getOperatorCode() {
            return (byte) 18;
        }

        @Override
        public OperatorToken newInstance() {
            return new UnaryPlusOperator();
        }

        @Override
        public String toFormulaString() {
            return "+";
        }

        @Override
        public void appendTo2(StringBuilder sb, FormatOptions formatOptions) {
            sb.append("+");
        }

        @Override
        public EvaluationResult evaluateRange(EvalContext evalContext, int i) {
            return wrapOperand(this.operand, evalContext, i);
        }

        @Override
        public void appendFormula(StringBuilder sb, FormatOptions formatOptions) {
            appendTo2(sb, formatOptions);
            this.operand.appendFormula(sb, formatOptions);
        }
    }
}
