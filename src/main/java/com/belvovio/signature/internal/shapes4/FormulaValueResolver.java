/*
 * Acts as a cell-match callback that looks for the first error value among the ranges a formula
 * node refers to. For each index, match skips excluded nodes and excluded shapes, then builds a
 * FormulaValue through valueSource. That value comes from the evaluation cache when the cache is
 * enabled and has the key, and from a newly built cell range otherwise. setWorksheet must run
 * before match, because the worksheet supplies both the cache key and the range. getResolvedValue
 * then returns the error found, or the source's default.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Base class for resolving formula value.
 */
abstract class FormulaValueResolver implements CellMatcher {
    protected final EvalContext context;
    private final Collector valueSource;
    /**
     * Passed to setNode on each call instead of allocating a new range object.
     */
    private final CellValue2 scratchRange = new CellValue2();
    protected Worksheet worksheet;
    private FormulaValue currentValue;
    private boolean resolved = false;

    FormulaValueResolver(EvalContext context, Collector valueSource) {
        this.context = context;
        this.valueSource = valueSource;
    }

    protected abstract boolean isExcludedCell(MathType node);

    protected abstract boolean isExcludedShape(CellAddressing cell);

    void setWorksheet(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public boolean match(MathType node, int index) {
        if (isExcludedCell(node)) {
            return false;
        }

        // setNode is asked for the range at index; type 5 carries a CellAddressing value that
        // subclasses may exclude.
        CellValue2 range = node.setNode(index, scratchRange, 4);
        if (range.type == 5 && isExcludedShape((CellAddressing) range.value)) {
            return false;
        }

        // The cache key combines the worksheet index, the node's count and the range format. A
        // miss falls back to building the range, the same as when the cache is off.
        if (context.state.useCache) {
            Object cached = context.state.store.entries.get(Cell.a(worksheet.getIndex(), node.getCount(), range.format));
            if (cached != null) {
                currentValue = valueSource.create((FormulaValue) cached, context, true);
            } else {
                currentValue = valueSource.create(CellRangeFactory.create(worksheet, range, false, context), context, true);
            }
        } else {
            currentValue = valueSource.create(CellRangeFactory.create(worksheet, range, false, context), context, true);
        }

        // Returning true marks a hit. resolved is never reset, so a later call can overwrite
        // currentValue with a non-error value while resolved stays true.
        if (currentValue != null && currentValue.isError()) {
            resolved = true;
            return true;
        } else {
            return false;
        }
    }

    public boolean isResolved() {
        return resolved;
    }

    /**
     * Until an error is found, the default from valueSource is returned instead of the last value
     * built.
     */
    public FormulaValue getResolvedValue() {
        return resolved ? currentValue : valueSource.getDefault();
    }
}
