package com.belvovio.signature.internal.layout5;

/**
 * Represents the {@code AND} function implementation in field formulas.
 * Accepts exactly two operands and returns a boolean result indicating
 * whether both operands evaluate to {@code true}.
 */
final class AndFunction
    extends CompositeFunction
{
    /**
     * Combines two boolean operands using the logical AND operator
     * and returns the result as a boolean value.
     *
     * @param args List containing exactly two operands
     *             representing boolean values to be evaluated.
     * @return A {@link FieldResult} representing the logical AND of the two operands.
     */
    @Override
    protected final FieldResult combine(FlatNodeList args)
    {
        // The second operand's toBoolean is not called when the first is false.
        return new BooleanValue2(
            args.get(0).toBoolean()
                && args.get(1).toBoolean());
    }

    /**
     * Gets the minimum number of operands required by the `AND` function.
     *
     * @return Minimum operand count (always 2).
     */
    @Override
    protected final int getMinCount()
    {
        return 2;
    }

    /**
     * Gets the maximum number of operands allowed by the `AND` function.
     *
     * @return Maximum operand count (always 2).
     */
    @Override
    protected final int getMaxCount()
    {
        return 2;
    }

    /**
     * Indicates that the `AND` function does not allow error codes as results.
     *
     * @param i Error code identifier.
     * @return Always {@code false} for this function.
     */
    @Override
    protected final boolean allowsErrorCode(int i)
    {
        // No error code is allowed as a result, whatever its value.
        return false;
    }
}
