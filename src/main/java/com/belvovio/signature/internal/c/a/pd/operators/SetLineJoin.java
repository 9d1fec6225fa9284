package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.FallbackPart.LineJoinOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;

/**
 * Operator that sets the line join style.
 */
public class SetLineJoin extends Operator
{
    private int join;

    /**
     * %Gets line join style for the end of the path.
     *
     * @return %Line join style.
     */
    public final int getJoin()
    {
        // Any stored value other than 0, 1 or 2 reads as 0.
        return sanitizeJoin(join);
    }

    /**
     * %Sets line join style for the end of the path.
     *
     * @param value %Line join style.
     */
    public final void setJoin(int value)
    {
        // Values outside 0..2 are folded to 0. For example, setJoin(-1) stores 0.
        join = checkJoin(value);
    }

    /**
     * %Constructor of the operator.
     */
    public SetLineJoin()
    {
        // join stays 0 until it is set.
        super(-1, null);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param join %Line join style.
     */
    public SetLineJoin(int join)
    {
        super(-1, null);
        // The constructor argument is folded the same way as in setJoin.
        this.join = checkJoin(join);
    }

    private int sanitizeJoin(int value)
    {
        if (value == 0)
        {
            return 0;
        }

        if (value == 1)
        {
            return 1;
        }

        if (value == 2)
        {
            return 2;
        }

        return 0;
    }

    /**
     * %Checks value.
     *
     * @param value %Line join style.
     * @return %Line join style.
     */
    private int checkJoin(int value)
    {
        // Passes 0, 1 and 2 through unchanged. Every other value becomes 0.
        if (value == 0)
        {
            return 0;
        }

        if (value == 1)
        {
            return 1;
        }

        if (value == 2)
        {
            return 2;
        }

        return 0;
    }

    /**
     * %Constructor of the operator.
     *
     * @param operand %Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetLineJoin(int operand, CommandContainer container)
    {
        super(operand, container);
    }

    @Override
    public void accept(IOperatorSelector visitor)
    {
        visitor.visit(this);
    }

    /**
     * Overridden. Returns a new object based on this operator.
     *
     * @return %Object based on this operator.
     */
    @Override
    protected CommandContainer toCommand()
    {
        // Writes the raw field rather than getJoin().
        return new LineJoinOperator(join);
    }
}
