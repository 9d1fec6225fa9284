/*
 * Sets the element's width as the shared node's spacing and clamps the offset so its magnitude
 * never exceeds the width's.
 */
package com.belvovio.signature.internal.layout5;

final class LineStepper extends LayoutElement2
{
    private ChangeNode lineState;

    public LineStepper(float width, ChangeNode lineState)
    {
        super(width, lineState);
        this.lineState = lineState;
    }

    @Override
    public final void apply()
    {
        lineState.setSpacing(getWidth());

        // For example, with width -4 and offset 6, the offset becomes -4, taking the width's sign,
        // and the node is marked clamped.
        if (Math.abs(lineState.getOffset()) > Math.abs(getWidth()))
        {
            lineState.setOffset(getWidth());
            lineState.setClamped(true);
        }
    }
}
