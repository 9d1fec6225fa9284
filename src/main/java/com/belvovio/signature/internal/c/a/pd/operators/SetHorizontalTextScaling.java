package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.HorizontalScalingOperator;

/**
 * Operator that sets the horizontal text scaling.
 */
public class SetHorizontalTextScaling extends TextStateOperator
{
    private double horizontalScaling;

    /**
     * horizontalScaling stays 0 here. The value is taken from the command only in fromCommand.
     */
    public SetHorizontalTextScaling(int operand, CommandContainer container)
    {
        super(operand, container);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param horizontalScaling %Horizontal text scaling (Tz).
     */
    public SetHorizontalTextScaling(double horizontalScaling)
    {
        super(-1, null);
        this.horizontalScaling = horizontalScaling;
    }

    /**
     * %Gets horizontal text scaling (Tz).
     *
     * @return %Horizontal text scaling.
     */
    public double getHorizontalScaling()
    {
        return horizontalScaling;
    }

    /**
     * %Sets horizontal text scaling (Tz).
     *
     * @param horizontalScaling %Horizontal text scaling.
     */
    public void setHorizontalScaling(double horizontalScaling)
    {
        this.horizontalScaling = horizontalScaling;
    }

    @Override
    public void accept(IOperatorSelector visitor)
    {
        visitor.visit(this);
    }

    /**
     * Initializes the operator from the command.
     *
     * @param command %Operator with all needed parameters.
     */
    @Override
    protected void fromCommand(CommandContainer command)
    {
        // A command without operands leaves the current scaling unchanged.
        if (command.getParameterCount() > 0)
        {
            setHorizontalScaling(command.getParameterAt(0).toDouble());
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        // Goes through the getter, so the command carries whatever value is current at
        // serialization time.
        return new HorizontalScalingOperator(getHorizontalScaling());
    }
}
