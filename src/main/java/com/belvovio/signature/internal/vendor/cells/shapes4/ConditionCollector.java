/*
 * Folds the arguments of an AND or OR condition into one boolean. collect resolves each input and
 * records booleans and numbers. Outside arrays and strict mode, it also records other values
 * converted to boolean. getResult then returns the folded value, or VALUE_ERROR if nothing was
 * recorded.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

class ConditionCollector implements Collector {
    private boolean hasValue = false;
    private boolean current = false;
    private boolean isAnd;

    public ConditionCollector(boolean isAnd) {
        this.isAnd = isAnd;
        // current starts at the neutral value of the fold, true for AND and false for OR, so the
        // first recorded value that differs decides it.
        current = isAnd;
    }

    @Override
    public CellValue getResult() {
        // If nothing was recorded, the result is VALUE_ERROR rather than false; for example, an OR
        // whose every argument was skipped inside an array.
        if (!hasValue)
            return ErrorValue.VALUE_ERROR;

        return current ? BoolOperand.TRUE : BoolOperand.FALSE;
    }

    @Override
    public boolean accepts(CellValue input, boolean isArray) {
        return isArray && input.isText();
    }

    @Override
    public CellValue collect(CellValue input, EvalContext context, boolean isArray) {
        if (input != null)
            input = input.resolve(context);

        // A null after resolving counts as false for a direct argument, but inside an array it is
        // ignored without recording.
        if (input == null) {
            if (isArray)
                return BoolOperand.FALSE;

            record(false);
            return BoolOperand.FALSE;
        }

        switch (input.getKind()) {
            // Kind 4 input is passed back unchanged and records nothing.
            case 4:
                return input;
            case 3:
                record(((BoolOperand) input).asBoolean());
                return BoolOperand.FALSE;
            case 1:
                double value = ((NumberCellValue) input).getNumber();
                // Any nonzero number records true: 0.5 records true and 0 records false.
                record(value != 0);
                return BoolOperand.FALSE;
            default:
                // Inside arrays and in strict mode, other kinds are skipped without recording.
                // Otherwise they are converted, and a failed conversion returns VALUE_ERROR.
                if (isArray || context.state.strict)
                    return BoolOperand.FALSE;

                BoolOperand boolValue = input.evaluateAsBool(context);
                if (boolValue == null)
                    return ErrorValue.VALUE_ERROR;

                record(boolValue.asBoolean());
                return BoolOperand.FALSE;
        }
    }

    @Override
    public CellValue collect(CellValue input, EvalContext context, boolean isArray, int argIndex) {
        return collect(input, context, isArray);
    }

    // AND clears the result on any false value, OR sets it on any true value
    private void record(boolean value) {
        hasValue = true;
        if (isAnd) {
            if (!value)
                current = false;
        } else {
            if (value)
                current = true;
        }
    }
}
