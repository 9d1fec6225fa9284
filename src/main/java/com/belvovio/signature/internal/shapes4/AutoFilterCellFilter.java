/*
 * Decides which cells and shapes a formula value resolver should leave out, for sheets that may
 * carry an autofilter. The autofilter setting is fixed once, at construction.
 */
package com.belvovio.signature.internal.shapes4;

class AutoFilterCellFilter extends FormulaValueResolver
{
    private final boolean includeAutofilter;

    AutoFilterCellFilter(EvalContext context, Collector collector, boolean includeAutofilter)
    {
        super(context, collector);

        // When the caller did not ask to include autofilter, the flag is set from whether the
        // sheet is currently filtered, and only if the context has an autofilter.
        if ((!includeAutofilter) && (context.autoFilter != null) && context.autoFilter.hasAutofilter())
            includeAutofilter = context.filterSource.isFiltered(context.sheet);

        this.includeAutofilter = includeAutofilter;
    }

    @Override protected boolean isExcludedCell(AbstractBitArray cell)
    {
        // Only cells whose first byte passes BitUtil.isSet can be excluded; all other cells are
        // kept.
        if (BitUtil.isSet(cell.getByte(0)))
            return includeAutofilter;

        return false;
    }

    @Override protected boolean isExcludedShape(CellAddressing shape)
    {
        // Shapes are bound to the context lazily, on first check; the validity result is then
        // returned.
        if (!shape.isBound())
            shape.bind(context);

        return shape.isValid();
    }
}
