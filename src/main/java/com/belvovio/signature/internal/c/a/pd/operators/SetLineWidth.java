package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.FallbackPart.LineWidthOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Operator that sets the line width.
 */
public class SetLineWidth extends Operator
{
    /**
     * %The line width (in user space units).
     */
    private double width;

    /**
     * %Gets line width (in user space units).
     *
     * @return %Line width.
     */
    public double getWidth()
    {
        return width;
    }

    /**
     * %Sets line width (in user space units).
     *
     * @param width %Line width.
     */
    public void setWidth(double width)
    {
        this.width = width;
    }

    /**
     * %Constructor of the operator.
     *
     * @param operand %Operand of the operator.
     * @param container %Operator with all needed parameters.
     */
    public SetLineWidth(int operand, CommandContainer container)
    {
        super(operand, container);

        // Unlike fromCommand, this reads the first operand with no count check and requires it to
        // convert to PdfNumber.
        PdfNumber number = TypeConverter.convert(container.getParameterAt(0).getObject(), PdfNumber.class);
        width = number.toDouble();
    }

    /**
     * %Constructor of the operator with parameters specified.
     *
     * @param width %Line width.
     */
    public SetLineWidth(double width)
    {
        super(-1, null);
        this.width = width;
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
        // Always formats from the field, even for parsed operators. The output is the formatted
        // width followed by " w".
        return StringHelper.concat(formatNumber(width), " w");
    }

    @Override
    protected void fromCommand(CommandContainer command)
    {
        if (command.getParameterCount() > 0)
        {
            width = command.getParameterAt(0).toDouble();
        }
        else
        {
            // A command without operands resets the width to 1.0 rather than keeping the previous
            // value.
            width = 1.0;
        }
    }

    @Override
    protected CommandContainer toCommand()
    {
        return new LineWidthOperator(width);
    }
}
