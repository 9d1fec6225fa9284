package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.FallbackPart.LineCapOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;

/**
 * Operator that sets the line cap style.
 */
public class SetLineCap extends Operator
{
    private int cap;

    /**
     * %Gets line cap style for the end of the path.
     *
     * @return %Line cap style.
     */
    public final int getCap()
    {
        // Any stored value other than 0, 1 or 2 reads as 0. This matters because fromCommand
        // stores the operand without folding it.
        return sanitizeCap(cap);
    }

    /**
     * %Sets line cap style for the end of the path.
     *
     * @param value %Line cap style.
     */
    public final void setCap(int value)
    {
        // Values outside 0..2 are folded to 0. For example, setCap(5) stores 0.
        cap = checkCap(value);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param cap %Line cap style.
     */
    public SetLineCap(int cap)
    {
        super(-1, null);
        // The same folding applies to the constructor argument.
        this.cap = checkCap(cap);
    }

    private int sanitizeCap(int value)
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
     * @param value %Line cap style.
     * @return %Line cap style.
     */
    static int checkCap(int value)
    {
        // Passes 0, 1 and 2 through unchanged. Every other value, including negatives, becomes 0.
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
    public SetLineCap(int operand, CommandContainer container)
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
        // Writes the raw field rather than getCap(), so an unfolded value read by fromCommand
        // reaches the command as it is.
        return new LineCapOperator(cap);
    }

    /**
     * Overridden. Initializes the operator from the command.
     *
     * @param command %Command that is used for the operator's initialization.
     */
    @Override
    protected void fromCommand(CommandContainer command)
    {
        // Base initialization runs first, and the first operand then sets the cap.
        super.fromCommand(command);

        if (command.getParameterCount() > 0)
        {
            // Only the first operand is used. It is converted to int with no range folding.
            cap = command.getParameterAt(0).getObject().toNumber().toInt();
        }
    }
}
