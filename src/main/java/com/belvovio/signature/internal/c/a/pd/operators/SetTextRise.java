package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextRiseOperator;

/**
 * Operator that sets the text rise.
 */
public class SetTextRise extends TextStateOperator
{
    private double textRise;

    /**
     * %Constructor of the operator.
     *
     * @param operand Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetTextRise(int operand, CommandContainer container)
    {
        // textRise stays 0 until fromCommand reads it from the command.
        super(operand, container);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param textRise %Text rise (Ts).
     */
    public SetTextRise(double textRise)
    {
        super(-1, null);
        this.textRise = textRise;
    }

    /**
     * %Gets text rise (Ts).
     *
     * @return %Text rise.
     */
    public double getTextRise()
    {
        return textRise;
    }

    /**
     * %Sets text rise (Ts).
     *
     * @param textRise %Text rise.
     */
    public void setTextRise(double textRise)
    {
        this.textRise = textRise;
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
        // A command without operands leaves the current rise unchanged.
        if (command.getParameterCount() > 0)
        {
            setTextRise(command.getParameterAt(0).toDouble());
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        // Serializes the current value through the getter.
        return new TextRiseOperator(getTextRise());
    }
}
