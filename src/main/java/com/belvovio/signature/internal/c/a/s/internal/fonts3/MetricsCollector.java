package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/// <summary>
/// Contains processing of metrics type based on stack size.
/// </summary>
class MetricsCollector
{
    private OperandStack stack;

    /// <summary>
    /// Initializes a new instance of the <see cref="MetricsCollector"/> class.
    /// </summary>
    /// <param name="stack">The stack.</param>
    public MetricsCollector(OperandStack stack)
    {
        this.stack = stack;
    }

    /// <summary>
    /// Checks if stack has at least one item.
    /// </summary>
    /// <returns><c>True</c> if stack has at least one item.</returns>
    public final boolean hasItems()
    {
        // Same as hasAtLeast(1). This class only reads the stack count and never changes the
        // stack.
        return stack.getCount() > 0;
    }

    /// <summary>
    /// Checks if stack has at least two items.
    /// </summary>
    /// <returns><c>True</c> if stack has at least two item.</returns>
    public final boolean hasTwo()
    {
        return hasAtLeast(2);
    }

    /// <summary>
    /// Checks if stack has at least the specified items.
    /// </summary>
    /// <param name="count">The needed number of items in stack.</param>
    /// <returns><c>True</c> if stack has at least the specified number of items.</returns>
    public final boolean hasAtLeast(int count)
    {
        return stack.getCount() >= count;
    }
}
