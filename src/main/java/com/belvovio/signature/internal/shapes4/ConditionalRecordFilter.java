package com.belvovio.signature.internal.shapes4;

/**
 * Resolver that excludes cells and ranges depending on the configured flags.
 */
class ConditionalRecordFilter extends FormulaValueResolver
{
    private final boolean matchCellValues;
    private final boolean matchWholeRange;
    private final boolean matchRangeValues;

    /**
     * Initializes new instance of {@link ConditionalRecordFilter}
     *
     * @param context           Evaluation context
     * @param collector         The collector
     * @param matchCellValues   Whether single cell values are checked
     * @param matchWholeRange   Whether whole ranges are checked
     * @param matchRangeValues  Whether range values are checked
     */
    ConditionalRecordFilter(EvalContext context, Collector collector, boolean matchCellValues, boolean matchWholeRange, boolean matchRangeValues)
    {
        super(context, collector);
        this.matchCellValues = matchCellValues;
        this.matchWholeRange = matchWholeRange;
        this.matchRangeValues = matchRangeValues;
    }

    /**
     * Is excluded cell
     *
     * @param value The value
     * @return True if is excluded; otherwise false
     */
    @Override
    protected boolean isExcludedCell(MathType value)
    {
        // Only the first byte of the value is tested, and only when cell matching is on.
        return this.matchCellValues && ByteMatcher.matches(value.getByte(0));
    }

    /**
     * Is excluded shape
     *
     * @param address The address
     * @return True if is excluded; otherwise false
     */
    @Override
    protected boolean isExcludedShape(CellAddressing address)
    {
        // A whole range is excluded whenever matchWholeRange is set, whatever matchRangeValues
        // holds.
        if (this.matchWholeRange)
        {
            // Addresses are resolved only when a flag needs them. With both flags off, the address
            // is left unresolved.
            if (!address.isResolved())
            {
                address.resolve(this.context);
            }

            if (address.isWhole())
            {
                return true;
            }
            else
            {
                return this.matchRangeValues && address.hasValue();
            }
        }
        else
        {
            if (this.matchRangeValues)
            {
                if (!address.isResolved())
                {
                    address.resolve(this.context);
                }

                return address.hasValue();
            }
            else
            {
                return false;
            }
        }
    }
}
