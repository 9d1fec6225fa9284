package com.belvovio.signature.internal.shapes4;

/**
 * Fill collection that stores set entries directly and re-evaluates the
 * entries from a start index on when attached to a context.
 */
class IndexedFillCollection extends FillCollection {
    /**
     * Entries before this index keep their stored values. Entries from it on are re-evaluated on
     * attach.
     */
    private final int dynamicStart;

    public IndexedFillCollection(EvalContext context, FillSpec defaultFill, CellValue[] defaultResults, int firstIndex, int lastIndex, int dynamicStart) {
        super(context, defaultFill, defaultResults, firstIndex, lastIndex);
        this.dynamicStart = dynamicStart;
    }

    @Override
    public LayoutCallback childOf(EvalContext context) {
        // The child gets its own copy of the values, so its evaluation does not write into this
        // array.
        CellValue[] collection = new CellValue[expressions.length];
        System.arraycopy(values, 0, collection, 0, collection.length);
        return new IndexedFillCollection((context == null) ? this.context : context, fillSpec, collection, firstIndex, lastIndex, dynamicStart);
    }

    @Override
    public void attach(EvalContext context) {
        super.attach(context);

        // re-evaluate the dynamic entries in the new context
        if (expressions.length > dynamicStart) {
            // Nothing runs when dynamicStart is at or past the end. Null expressions keep their
            // stored values.
            for (int i = dynamicStart; i < expressions.length; i++) {
                if (expressions[i] != null)
                    values[i] = expressions[i].evaluate(context);
            }
        }
    }

    @Override
    public boolean trySetFill(int tag, CellValue fillEntry) {
        // Stores the fill directly and always returns false. tag must be a valid index into fills.
        fills[tag] = fillEntry;
        return false;
    }
}
