package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.FallbackPart.MiterLimitOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;

/**
 * Operator that sets the miter limit.
 */
public class SetMiterLimit extends Operator
{
    private double miterLimit;

    /**
     * %Constructor of the operator.
     *
     * @param operand Index of the operator in the command.
     * @param container %Operator with all needed parameters.
     */
    public SetMiterLimit(int operand, CommandContainer container)
    {
        // miterLimit stays 0 until fromCommand reads it from the command.
        super(operand, container);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param miterLimit %The miter limit.
     */
    public SetMiterLimit(double miterLimit)
    {
        super(-1, null);
        this.miterLimit = miterLimit;
    }

    /**
     * %Gets the miter limit.
     *
     * @return %The miter limit.
     */
    public double getMiterLimit()
    {
        return miterLimit;
    }

    /**
     * %Sets the miter limit.
     *
     * @param miterLimit %The miter limit.
     */
    public void setMiterLimit(double miterLimit)
    {
        this.miterLimit = miterLimit;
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
        // A command without operands leaves the current limit unchanged.
        if (command.getParameterCount() > 0)
        {
            setMiterLimit(command.getParameterAt(0).toDouble());
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        // Serializes the current value through the getter.
        return new MiterLimitOperator(getMiterLimit());
    }
}
