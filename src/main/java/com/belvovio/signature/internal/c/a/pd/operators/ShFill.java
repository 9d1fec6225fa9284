package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.shading5.ShadingOperator;

/**
 * ShFill operator.
 * paints the area that would be painted by a given shading pattern, subject to the
 * current clipping path.
 */
public class ShFill extends Operator
{
    private String name;

    /**
     * Initializes a new instance of the {@link ShFill} class.
     */
    public ShFill()
    {
        // name stays null, so toCommand builds a ShadingOperator without a name.
        this(-1, null);
    }

    /**
     * Initializes a new instance of the {@link ShFill} class.
     *
     * @param operand The operand.
     * @param container The command container.
     */
    public ShFill(int operand, CommandContainer container)
    {
        super(operand, container);
    }

    /**
     * Initializes a new instance of the {@link ShFill} class.
     *
     * @param name The name.
     */
    public ShFill(String name)
    {
        super(-1, null);
        this.name = name;
    }

    /**
     * %Gets name of the shading dictionary.
     *
     * @return %Name of the shading dictionary.
     */
    public String getName()
    {
        return name;
    }

    /**
     * %Sets name of the shading dictionary.
     *
     * @param name %Name of the shading dictionary.
     */
    public void setName(String name)
    {
        this.name = name;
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
        if (command.getParameterCount() > 0)
        {
            // The first operand's string form becomes the name. A command without operands leaves
            // the name unchanged.
            setName(command.getParameterAt(0).toString());
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        // A null name selects the no-argument ShadingOperator. Otherwise the name is passed
        // through as it is.
        if (name != null)
        {
            return new ShadingOperator(name);
        }

        return new ShadingOperator();
    }
}
