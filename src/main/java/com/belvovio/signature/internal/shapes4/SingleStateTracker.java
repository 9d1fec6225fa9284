/*
 * Range view that holds one evaluated cell value instead of a range. isBefore evaluates each
 * incoming value against the stored bounds and keeps the result, while isAfter clears it only on
 * the reset operand. first, last and current all return that same value, enabling is fixed on, and
 * the view always reports itself empty.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Simple range view that keeps track of a single state value.
 */
class SingleStateTracker implements CellRangeView
{
    SingleStateTracker(EvalContext bounds)
    {
        this.bounds = bounds;
    }

    private EvalContext bounds;
    private CellValue currentState = EmptyValue.INSTANCE;

    @Override
    public LayoutCallback childOf(EvalContext context)
    {
        // A null context keeps this tracker; any other context gets a new tracker that starts with
        // an empty state.
        if (context == null) return this;
        return new SingleStateTracker(context);
    }

    @Override
    public int getLevel()
    {
        return 15;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled)
    { }

    @Override
    public void attach(EvalContext newBounds)
    {
        // The existing bounds object is changed in place rather than replaced, so other holders of
        // it see the new range. Passing the same object changes nothing.
        if (newBounds != bounds)
        {   // copy the range of the new context into the current one
            this.bounds.lowerBound = newBounds.lowerBound;
            this.bounds.upperBound = newBounds.upperBound;
        }
    }

    @Override
    public boolean isAfter(CellValue rValue)
    {
        // Only the reset operand clears the state and returns true; any other value leaves it
        // unchanged.
        if (rValue == BoolOperand.RESET)
        {
            currentState = EmptyValue.INSTANCE;
            return true;
        }
        return false;
    }

    @Override
    public boolean isBefore(CellValue rValue)
    {
        CellValue state = rValue.evaluate(bounds);
        // A final result is kept and returns false, and a valid one is kept and returns true.
        // Anything else clears the state to empty and still returns true.
        if (state.isFinal())
        {
            currentState = state;
            return false;
        }
        if (state.isValid())
        {
            currentState = state;
            return true;
        }
        currentState = EmptyValue.INSTANCE;
        return true;
    }

    @Override
    public CellValue first()
    {
        return currentState;
    }

    @Override
    public CellValue last(boolean greedy)
    {
        return currentState;
    }

    @Override
    public CellValue current()
    {
        return currentState;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }
}
