package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;

/**
 * Operator that sets word and character spacing, moves to the next line and shows text.
 */
public class SetSpacingMoveToNextLineShowText extends TextShowOperator
{
    private double aw;

    private String text;

    private double ac;

    /**
     * Gets word spacing.
     *
     * @return The word spacing.
     */
    public double getAw()
    {
        return aw;
    }

    /**
     * Gets character spacing.
     *
     * @return The character spacing.
     */
    public double getAc()
    {
        return ac;
    }

    /**
     * Gets a text to show.
     *
     * @return The text to show.
     */
    @Override
    public String getText()
    {
        return text;
    }

    /**
     * %Constructor of the operator.
     *
     * @param operand %Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetSpacingMoveToNextLineShowText(int operand, CommandContainer container)
    {
        // aw and ac stay 0 and text stays null until fromCommand reads the command.
        super(operand, container);
    }

    /**
     * SetSpacingMoveToNextLineShowText constructor.
     *
     * @param aw Word spacing.
     * @param ac Character spacing.
     * @param text The text to show.
     */
    public SetSpacingMoveToNextLineShowText(double aw, double ac, String text)
    {
        super(-1, null);
        this.text = text;
        this.ac = ac;
        this.aw = aw;
    }

    /**
     * SetSpacingMoveToNextLineShowText constructor. Creates an empty operator.
     */
    public SetSpacingMoveToNextLineShowText()
    {
        // Creates an empty operator: aw and ac are 0 and text is null.
        super(-1, null);
    }

    /**
     * Accepts an operator selector.
     *
     * @param visitor The operator selector.
     */
    @Override
    public void accept(IOperatorSelector visitor)
    {
        visitor.visit(this);
    }

    /**
     * Creates a container from this operator.
     *
     * @return The container, or null when no font is available.
     */
    @Override
    protected CommandContainer toCommand()
    {
        // Text can only be encoded with a font. Without a current font this returns null, so
        // callers must expect no command.
        if (getCurrentFont() != null)
        {
            // Operands go in word spacing, character spacing, text order, matching the order
            // fromCommand reads them.
            return new com.belvovio.signature.internal.c.a.pd.operators.SetSpacingMoveToNextLineShowText(
                new PdfInteger(aw), new PdfInteger(ac), new EncodedText(getCurrentFont(), text));
        }

        return null;
    }

    /**
     * Initializes the operator from the command.
     *
     * @param command %Operator with all needed parameters.
     */
    @Override
    protected void fromCommand(CommandContainer command)
    {
        // Each operand is read only if present, so a short command leaves the later fields
        // unchanged.
        if (command.getParameterCount() > 0)
        {
            aw = command.getParameterAt(0).toDouble();
        }

        if (command.getParameterCount() > 1)
        {
            ac = command.getParameterAt(1).toDouble();
        }

        if (command.getParameterCount() > 2)
        {
            // The third operand must hold EncodedText. Any other type fails the cast.
            text = ((EncodedText) command.getParameterAt(2).getObject()).getString();
        }

        // Base initialization runs after this operator's own fields are set.
        super.fromCommand(command);
    }
}
