package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.MoveToOperator;

/** 
 Begins a new subpath by moving the current point to coordinates x, y.
 This operator performs an moveto operation in the current path.
 Operands: x y m
*/
public class MoveTo extends Operator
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
	public MoveTo(int offset, CommandContainer command)
	{
		super(offset, command);

		// The m operator needs exactly two operands, and any other count is rejected before
		// anything is read. fromCommand below is looser and accepts fewer.
		if (command.getParameterCount() != 2)
		{
			throw new ArgumentException3("Invalid parameters count for m operator.");
		}
		x = command.getParameterAt(0).toDouble();
		y = command.getParameterAt(1).toDouble();
	}

	/** 
	 Constructor.
	 
	 @param x X coordinate.
	 @param y Y coordinate.
	*/
	public MoveTo(double x, double y)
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

	/** 
	 Returns a string that represents the current object.
	 
	 @return A string that represents the current object.
	*/
	@Override
	public String toString()
	{
		// Always formatted from the fields, even for a parsed operator, and through formatDouble
		// rather than the fixed four-decimal pattern used for Td and re.
		return StringHelper.format("{0} {1} m", new Object[] { formatDouble(x), formatDouble(y) });
	}

	/** 
	 Creates memory representation from the command container.
	 
	 @param command Command container.
	*/
	@Override
	protected void fromCommand(CommandContainer command)
	{
		// A missing operand leaves that coordinate as it was; a non-numeric operand fails the
		// PdfNumber cast.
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
		// Regenerated from the current x and y, so setter changes reach the written command.
		return new MoveToOperator(x, y);
	}
}
