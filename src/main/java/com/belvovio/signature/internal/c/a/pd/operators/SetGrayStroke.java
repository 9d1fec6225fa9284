package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetGrayStrokeOperator;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.Color;

/**
 * Graphics state operator that is used to set the stroking color space
 * to DeviceGray. It also sets the stroking color.
 */
public class SetGrayStroke extends SetColorOperator
{

    /**
     * %The stroking gray.
     */
    private double gray;

    /**
     * Gray is scaled from the 0..1 range to one 0..255 channel that is used for red, green and
     * blue. For example, 0.25 gives round(63.75) = 64. Values outside 0..1 give a channel outside
     * 0..255, which java.awt.Color rejects.
     */
    @Override
    public Color getColor()
    {
        int blackWhite = (int) MathHelper.round(255 * gray);
        return new Color(blackWhite, blackWhite, blackWhite);
    }

    /**
     * %Constructor of the operator.
     *
     * @param operand Index of the operator in the command.
     * @param container %Operator with all needed parameters.
     */
    public SetGrayStroke(int operand, CommandContainer container)
    {
        super(operand, container);

        // The parsed form needs exactly one operand. Any other count fails construction.
        if (container.getParameterCount() != 1)
        {
            throw new ArgumentException3("Invalid parameters count for g operator.");

        }

        gray = container.getParameterAt(0).toDouble();

    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param gray Stroking gray.
     */
    public SetGrayStroke(double gray)
    {
        // Built from a value, with operand -1 and no container, rather than from parsed content.
        super(-1, null);
        this.gray = gray;
    }

    /**
     * %Gets stroking gray.
     *
     * @return %Stroking gray.
     */
    public final double getGray()
    {
        return gray;
    }

    /**
     * %Sets stroking gray.
     *
     * @param gray %Stroking gray.
     */
    public final void setGray(double gray)
    {
        this.gray = gray;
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
        // Operators backed by a command render through the base class. Others format the gray with
        // the invariant culture followed by G.
        if (getCommand() != null)
        {
            return super.toString();
        }

        return StringHelper.format(CultureInfo2.getInvariant().getFormatProvider(), "{0} G", gray);

    }

    @Override
    protected void fromCommand(CommandContainer command)
    {
        // With no operands the current gray is kept.
        if (command.getParameterCount() > 0)
        {
            gray = command.getParameterAt(0).toDouble();
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        return new SetGrayStrokeOperator(gray);
    }

}
