package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.MoveTextPositionOperator;

/** 
 Moves start of the next line.
*/
public class MoveTextPosition extends TextPlaceOperator
{
	private double x;

	public double getX()
	{
		return x;
	}
	public void setX(double value)
	{
		x = value;
	}
	private double y;

	public double getY()
	{
		return y;
	}
	public void setY(double value)
	{
		y = value;
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public MoveTextPosition(int offset, CommandContainer command)
	{
		super(offset, command);

		// Operand 0 is the horizontal offset and operand 1 the vertical one, the same x y order
		// that toString writes before Td.
		x = command.getParameterAt(0).toDouble();
		y = command.getParameterAt(1).toDouble();
	}

	/** 
	 Constructor.
	 
	 @param x Horizontal offset.
	 @param y Vertical offset.
	*/
	public MoveTextPosition(double x, double y)
	{
		super(-1, null);

		this.x = x;
		this.y = y;
	}

	/** 
	 Triggers selector to process this operator.
	 
	 @param selector The operator selector.
	*/
	@Override
	public void accept(IOperatorSelector selector)
	{
		selector.visit(this);
	}

	@Override
	public String toString()
	{
		// A parsed operator is printed by the base class; only one built in memory is formatted
		// from x and y below.
		if (getCommand() != null)
		{
			return super.toString();
		}
	
		// Invariant culture keeps a period as the decimal separator whatever the locale, with four
		// decimals; x=12.5, y=-3 gives "12.5000 -3.0000 Td".
		return StringHelper.format(CultureInfo2.getInvariantCulture().getNumberFormat(), "{0:0.0000} {1:0.0000} Td", new Object[] { x, y });
	}

	/** 
	 Creates memory representation from the command container.
	 
	 @param command Command container.
	*/
	@Override
	protected void fromCommand(CommandContainer command)
	{
		// Each operand is read only if present, so a missing y keeps its current value; the
		// operand must be a PdfNumber or the cast throws.
		if (command.getParameterCount() > 0)
		{
			x = ((PdfNumber)command.getParameterAt(0).getPrimitive()).getValue();
		}
		if (command.getParameterCount() > 1)
		{
			y = ((PdfNumber)command.getParameterAt(1).getPrimitive()).getValue();
		}

		super.fromCommand(command);
	}

	@Override
	protected CommandContainer toCommand()
	{
		return new MoveTextPositionOperator(x, y);
	}
}
