/*
 * Wraps the flatness-tolerance command as a single double, read from the first operand and written
 * back unchanged when the command is rebuilt.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.SetFlatnessOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;

/**
* Represents set flatness tolerance operator.
*/
public class SetFlat extends Operator
{
    private double flatness;

    public SetFlat(double flatness)
    {
        super(-1, null);
        this.flatness = flatness;
    }

    /**
     * Flatness stays 0 in this form until fromCommand assigns it.
     */
    public SetFlat(int position, CommandContainer command)
    {
        super(position, command);
    }

    public double getFlatness()
    {
        return this.flatness;
    }

    public void setFlatness(double value)
    {
        this.flatness = value;
    }

    @Override
    public void accept(IOperatorSelector value)
    {
        value.visit(this);
    }

    @Override
    protected void fromCommand(CommandContainer command)
    {
        // Without operands the previous value is kept, which is 0 for an operator that was never
        // given one.
        if (command.getParameterCount() > 0)
        {
            flatness = command.getParameterAt(0).doubleValue();
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        return new SetFlatnessOperator(flatness);
    }
}
