package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextLeadingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Operator that sets the text leading.
 */
public class SetTextLeading extends TextStateOperator
{
    private double leading;

    /**
     * %Constructor of the operator.
     *
     * @param operand Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetTextLeading(int operand, CommandContainer container)
    {
        // leading stays 0 until fromCommand reads it from the command.
        super(operand, container);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param leading %Text leading (TL).
     */
    public SetTextLeading(double leading)
    {
        super(-1, null);
        this.leading = leading;
    }

    /**
     * %Gets text leading (TL).
     *
     * @return %Text leading.
     */
    public double getLeading()
    {
        return leading;
    }

    /**
     * %Sets text leading (TL).
     *
     * @param leading %Text leading.
     */
    public void setLeading(double leading)
    {
        this.leading = leading;
    }

    @Override
    public void accept(IOperatorSelector visitor)
    {
        visitor.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Operators backed by a command render through the base class. Others render the leading
        // followed by TL, for example "12 TL".
        if (getCommand() != null)
        {
            return super.toString();
        }

        return StringHelper.format("{0} TL", leading);

    }

    /**
     * Initializes the operator from the command.
     *
     * @param command %Operator with all needed parameters.
     */
    @Override
    protected void fromCommand(CommandContainer command)
    {
        // A command without operands leaves the current leading unchanged.
        if (command.getParameterCount() > 0)
        {
            setLeading(command.getParameterAt(0).toDouble());
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        // Serializes the current value through the getter.
        return new TextLeadingOperator(getLeading());
    }
}
