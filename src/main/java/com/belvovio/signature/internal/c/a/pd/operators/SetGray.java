package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetGrayOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.calendar.CultureInfo2;

import java.awt.Color;

/**
 Represents set gray operator (g).
*/
public class SetGray extends SetColorOperator
{
	/**
	Creates new object of {@link SetGray}.
	 @param position Position of the operator.
	 @param command Original operator.
	*/
	public SetGray(int position, CommandContainer command)
	{
		super(position, command);

		// Exactly one operand is required, otherwise an ArgumentException3 is thrown.
		if (command.getParameterCount() != 1)
		{
			throw new ArgumentException3("Invalid parameters count for g operator.");
		}

		this.gray = command.getParameterAt(0).doubleValue();
	}
	/**
	Creates new object of {@link SetGray}.
	 @param gray Gray level.
	*/
	public SetGray(double gray)
	{
		super(-1, null);
		this.gray = gray;
	}

	private double gray;
	public final double getGray()
	{
		return this.gray;
	}
    public final void setGray(double value)
    {
        this.gray = value;
    }

	/**
	Gets colour.
	*/
	@Override
	public java.awt.Color getColor()
	{
		// 0.5 gives round(127.5) = 128. Gray outside 0..1 yields a value outside 0..255, which
		// java.awt.Color rejects with IllegalArgumentException.
		int c = (int)MathHelper.round(255 * gray);
		return new java.awt.Color(c, c, c);
	}

    @Override
    public void accept(IOperatorSelector value)
		{
			value.visit(this);
		}


	/**
	Returns string representation of the colour operator.
	*/
	@Override
	public String toString()
	{
		// Instances built from a command print through the base class. Others are formatted with
		// the current culture, e.g. "0.5 g", with a locale-dependent decimal separator.
		if (getCommand() != null)
		{
			return super.toString();
		}
		else
		{
			return StringHelper.format(CultureInfo2.getCurrent().getFormatProvider(), "{0} g", gray);
		}
	}

	/**
	Extracts gray level. This corresponds to associated operator's argument.
	*/
	@Override
	protected void fromCommand(CommandContainer command)
	{
		// Without operands the gray level keeps its previous value.
		if (command.getParameterCount() > 0)
		{
			gray = command.getParameterAt(0).doubleValue();
		}
	}

	@Override
	protected CommandContainer toCommand()
	{
		return new SetGrayOperator(gray);
	}
}
