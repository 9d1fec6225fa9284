package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.WordSpacingOperator;

/**
 * Operator that sets the word spacing.
 */
public class SetWordSpacing extends TextStateOperator
{
    /**
     * %Word spacing (Tw).
     */
    private double wordSpacing;

    /**
     * %Constructor of the operator.
     *
     * @param operand Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetWordSpacing(int operand, CommandContainer container)
    {
        // wordSpacing stays 0 until fromCommand reads it from the command.
        super(operand, container);
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param wordSpacing %Word spacing (Tw).
     */
    public SetWordSpacing(double wordSpacing)
    {
        super(-1, null);
        this.wordSpacing = wordSpacing;
    }

    /**
     * %Gets word spacing (Tw).
     *
     * @return %Word spacing.
     */
    public double getWordSpacing()
    {
        return wordSpacing;
    }

    /**
     * %Sets word spacing (Tw).
     *
     * @param wordSpacing %Word spacing.
     */
    public void setWordSpacing(double wordSpacing)
    {
        this.wordSpacing = wordSpacing;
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
        // A command without operands leaves the current spacing unchanged.
        if (command.getParameterCount() > 0)
        {
            setWordSpacing(command.getParameterAt(0).toDouble());
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        // Serializes the current value through the getter.
        return new WordSpacingOperator(getWordSpacing());
    }

}
