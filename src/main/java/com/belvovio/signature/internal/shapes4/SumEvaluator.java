/*
 * Accumulates a SUM-style total over arguments passed one at a time through evaluate, then returns
 * it from result. While the caller allows deferring, the most recent number is held back in
 * pendingValue instead of being added. That held number is folded into total by plain addition
 * when another number or a non-deferred argument arrives, and by DoubleMath.addWithUlpCorrection
 * when result is called. Numbers are summed in every case, booleans and other values only when
 * deferring is off, and type 4 is either skipped or returned depending on ignoreErrors.
 */
package com.belvovio.signature.internal.shapes4;

class SumEvaluator implements Collector {

    /**
     * When true, type 4 arguments return SKIP instead of being returned.
     */
    protected final boolean ignoreErrors;
    private double total = 0;
    /**
     * pending is true exactly when pendingValue holds a number not yet added to total.
     */
    private boolean pending = false;
    private double pendingValue = 0;

    public SumEvaluator(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    // Get the resulting value.
    @Override
    public CellValue result() {
        // Only the held number goes through the ULP-corrected addition: for deferred 1, 2, 3,
        // total is 3 and the held value is 3 when result runs; clearing pending keeps a second
        // call from adding it twice.
        if (pending) {
            total = DoubleMath.addWithUlpCorrection(total, pendingValue, true);
            pending = false;
        }
        return new NumberValue(total);
    }

    @Override
    public boolean isErrorFree(CellValue value, boolean lastArrayRow) {
        // lastArrayRow is ignored; only the value's own check is used.
        return value.isErrorFree();
    }

    /**
     * Returns null when the argument was added, SKIP when it was ignored, and the argument itself
     * or CONVERSION_ERROR otherwise.
     */
    @Override
    public CellValue evaluate(CellValue arg, EvalContext context, boolean canDefer) {
        // Read the argument.
        arg = arg.resolve(context);

        // While deferring is allowed a number may stay pending; otherwise the
        // pending value is added to the total before the argument is used.
        switch (arg.getType()) {
            case 4:
                if (ignoreErrors) {
                    return BoolOperand.SKIP;
                } else {
                    return arg;
                }
            // Type 5 is never added; it only forces the held number into total when deferring is
            // off.
            case 5:
                if (pending && !canDefer) {
                    total += pendingValue;
                    pending = false;
                }
                return BoolOperand.SKIP;

            case 1: // number
                if (pending) {
                    total += pendingValue;
                    if (canDefer) {
                        pendingValue = ((NumberValue)arg).getValue();
                    } else {
                        total += ((NumberValue)arg).getValue();
                        pending = false;
                    }
                } else if (canDefer) {
                    pending = true;
                    pendingValue = ((NumberValue)arg).getValue();
                } else {
                    total += ((NumberValue)arg).getValue();
                }
                return null;

            case 3: // boolean
                // Booleans are ignored while deferring; otherwise true adds 1 and false is
                // skipped.
                if (canDefer) {
                    return BoolOperand.SKIP;
                } else if (pending) {
                    total += pendingValue;
                    pending = false;
                }

                if (((BoolOperand)arg).getValue()) {
                    total += 1;
                    return null;
                }
                return BoolOperand.SKIP;

            default:
                if (canDefer) {
                    return BoolOperand.SKIP;
                } else if (pending) {
                    total += pendingValue;
                    pending = false;
                }

                // The held number was already added, so it stays in total even when the conversion
                // fails.
                NumberValue value = arg.toNumber(context, 7);
                if (value == null) { // not convertible to a number
                    return ErrorValue.CONVERSION_ERROR;
                }
                total += value.getValue();
                return null;
        }
    }

    // Same as above for an argument counted the given number of times.
    @Override
    public CellValue evaluate(CellValue arg, EvalContext context, boolean canDefer, int repeats) {
        // repeats multiplies every addition; when deferring, one copy is held and the other
        // repeats - 1 copies go straight into total, so value 4 with repeats 3 holds 4 and adds 8.
        arg = arg.resolve(context);

        switch (arg.getType()) {
            case 4:
                if (ignoreErrors) {
                    return BoolOperand.SKIP;
                } else {
                    return arg;
                }
            case 5:
                if (pending && !canDefer) {
                    total += pendingValue;
                    pending = false;
                }
                return BoolOperand.SKIP;

            case 1: // number
                if (pending) {
                    total += pendingValue;
                    if (canDefer) {
                        pendingValue = ((NumberValue)arg).getValue();
                        if (repeats > 1) {
                            total += pendingValue * (repeats - 1);
                        }
                    } else {
                        total += ((NumberValue)arg).getValue() * repeats;
                        pending = false;
                    }
                } else if (canDefer) {
                    pending = true;
                    pendingValue = ((NumberValue)arg).getValue();
                    if (repeats > 1) {
                        total += pendingValue * (repeats - 1);
                    }
                } else {
                    total += ((NumberValue)arg).getValue() * repeats;
                }
                return null;

            case 3: // boolean
                if (canDefer) {
                    return BoolOperand.SKIP;
                } else if (pending) {
                    total += pendingValue;
                    pending = false;
                }

                if (((BoolOperand)arg).getValue()) {
                    // A true boolean adds the repeat count, for example 3 when repeats is 3.
                    total += repeats;
                    return null;
                }
                return BoolOperand.SKIP;

            default:
                if (canDefer) {
                    return BoolOperand.SKIP;
                } else if (pending) {
                    total += pendingValue;
                    pending = false;
                }

                NumberValue value = arg.toNumber(context, 7);
                if (value == null) { // not convertible to a number
                    return ErrorValue.CONVERSION_ERROR;
                }
                total += value.getValue() * repeats;
                return null;
        }
    }
}
