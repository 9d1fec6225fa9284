package com.belvovio.signature.internal.shapes4;

/**
 * Transforms cell values into the boolean result of a criteria match.
 */
class CellCriteriaFilter implements Transformer {
    private final EvalContext context;
    private final ArgumentBase matcher;
    private final int width;
    private final int height;
    private final boolean matchType;
    private final int expectedValue;

    /**
     * Instantiates a new cell criteria filter.
     *
     * @param context   the context
     * @param matcher   the criteria matcher
     * @param width     the width
     * @param height    the height
     * @param matchType whether the value type must equal the matcher's type
     */
    public CellCriteriaFilter(EvalContext context, ArgumentBase matcher, int width, int height, boolean matchType) {
        this.context = context;
        this.matcher = matcher;
        this.width = width;
        this.height = height;
        this.matchType = matchType;
        // The matcher's type is read once and compared against every resolved value.
        this.expectedValue = matcher.getType();
    }

    @Override
    public LayoutCallback childOf(EvalContext overrides) {
        // A null override keeps the current context.
        return new CellCriteriaFilter(overrides == null ? context : overrides, matcher, width, height, matchType);
    }

    @Override
    public void attach(EvalContext overrides) {

    }

    @Override
    public CellValue transform(CellValue value) {
        if (matchType) {
            // In type-matching mode, a value of another type is FALSE without consulting the
            // matcher.
            value = value.resolve(context);
            return (value.getType() == expectedValue && matcher.matchesSameType(value)) ? BoolOperand.TRUE : BoolOperand.FALSE;
        }

        return matcher.matches(value.resolve(context)) ? BoolOperand.TRUE : BoolOperand.FALSE;
    }

    @Override
    public CellValue transform(CellValue value, boolean array) {
        // The array flag does not change the result; this matches the single-value overload.
        if (matchType) {
            value = value.resolve(context);
            return (value.getType() == expectedValue && matcher.matchesSameType(value)) ? BoolOperand.TRUE : BoolOperand.FALSE;
        }

        return matcher.matches(value.resolve(context)) ? BoolOperand.TRUE : BoolOperand.FALSE;
    }

    @Override
    public boolean isEnabled() {
        // Always reports disabled; setEnabled stores nothing.
        return false;
    }

    @Override
    public void setEnabled(boolean value) {

    }

    @Override
    public int getLevel() {
        return 15;
    }
}
