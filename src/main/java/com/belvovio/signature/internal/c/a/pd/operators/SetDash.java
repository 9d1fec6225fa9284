package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.DashOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 Represents set dash (d) operator.
*/
public class SetDash extends Operator
{
    /**
    The pattern of dashes and gaps.
    */
    private int[] pattern;

    /**
    Gets the pattern of dashes and gaps.
    */
    public int[] getPattern()
    {
        return this.pattern;
    }

    /**
    Sets the pattern of dashes and gaps.
    */
    public void setPattern(int[] value)
    {
        this.pattern = value;
    }

    /**
    The dash phase.
    */
    private int phase;
 /**
    Gets the dash phase.
    */
    public int getPhase()
    {
        return this.phase;
    }

    /**
    Sets the dash phase.
    */
    public void setPhase(int value)
    {
        this.phase = value;
    }

    /**
    Creates new object of {@link SetDash}.
     @param position Position of the operator.
     @param command Original operator.
    */
    public SetDash(int position, CommandContainer command)
            
    {
        super(position, command);

        // Ensures pattern is never null after construction from a command, so toString can iterate
        // it even when the command carried no dash array.
        if (this.pattern == null)
        {
            this.pattern = new int[0];
        }
    }

    /**
    Creates new object of {@link SetDash}.
     @param pattern
     @param phase
    */
    public SetDash(int[] pattern, int phase)
    {
        super(-1, null);
        this.pattern = pattern;
        this.phase = phase;
    }

    @Override
    public void accept(IOperatorSelector value)
    {
        value.visit(this);
    }


    /**
    Returns string representation of the graphics state operator.
    */
    @Override
    public String toString()
    {
        TextBuilder2 sb = new TextBuilder2();
        // Lengths are joined with single spaces: pattern {3, 2} with phase 1 prints "[3 2] 1 d",
        // and an empty pattern prints "[] 1 d".
        for (int length : pattern)
        {
            if (sb.getLength() > 0)
            {
                sb.append(" ");
            }
            sb.appendInt(length);
        }

        return StringHelper.format("[{0}] {1} d", sb.toString(), phase);
    }

    /**
    Extracts the pattern of dashes and gaps. This corresponds to associated operator's argument.
    */
    @Override
    public void fromCommand(CommandContainer command)
    {
        if (command.getParameterCount() > 0)
        {
            // The first operand is the dash array. Each entry is stored through intValue, so
            // fractional lengths do not survive as written.
            PdfObjectList dashArray = TypeConverter.convert(command.getParameterAt(0).getValue(), PdfObjectList.class);
            this.pattern = new int[dashArray.size()];

            for (int i = 0; i < dashArray.size(); i++)
            {
                this.pattern[i] = TypeConverter.convert(dashArray.get(i), PdfNumber.class).intValue();
            }
        }

        // The phase is read only when a second operand exists; otherwise it keeps its previous
        // value.
        if (command.getParameterCount() > 1)
        {
            this.phase = TypeConverter.convert(command.getParameterAt(1).getValue(), PdfNumber.class).intValue();
        }
    }

    /**
    Creates low-level operator object.
    */
    @Override
    public CommandContainer toCommand()
    {
        double[] dashArray;
        // A null and an empty pattern both give an empty dash array, which in PDF means a solid
        // line.
        if (getPattern() != null && ArrayHelper.wrap(getPattern()).getLength() > 0)
        {
            dashArray = new double[ArrayHelper.wrap(getPattern()).getLength()];

            for (int i = 0; i < ArrayHelper.wrap(getPattern()).getLength(); i++)
            {
                dashArray[i] = getPattern()[i];
            }
        }
        else
        {
            dashArray = new double[0];
        }
        // The int lengths are widened to double for the low-level operator.
        return new DashOperator(dashArray, phase, getContext());
    }
}
