package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public abstract class AbstractLookupSubtable extends ContextLookup {
    /**
     * Initializes a new instance of the AbstractLookupSubtable class.
     *
     * @param context The parent lookup table.
     * @param index   The index of a current SubTable instance.
     */
    public AbstractLookupSubtable(LookupTableBase context, int index) {
        super(context, index);
    }

    /**
     * Performs a rule application, using the current rules that make up the rule set..
     *
     * @param run The run of glyphs to update.
     * @return true if any changes was made to the glyph run; otherwise false.
     */
    @Override
    public boolean apply(GlyphRun run) {
        boolean result = super.apply(run);

        if (result && !run.getReady()) {
            run.setReady(true);
        }
        return result;
    }

}
