package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.MoveTextPositionSetLeadingOperator;

/** 
 Moves start of the next line.
*/
public class MoveTextPositionSetLeading extends TextPlaceOperator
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
	public MoveTextPositionSetLeading(int offset, CommandContainer command)
	{
		super(offset, command);
	}

	/** 
	 Constructor.
	 
	 @param x Horizontal offset.
	 @param y Vertical offset.
	*/
	public MoveTextPositionSetLeading(double x, double y)
	{
		// With no command, x and y come only from these arguments.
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
	 Creates memory representation from the command container.
	 
	 @param command Command container.
	*/
	@Override
	protected void fromCommand(CommandContainer command)
	{
		// Operands are x then y; each is read only if present, so a short command leaves the other
		// value unchanged.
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
		// Built from the current fields, so values changed through the setters are the ones
		// written out.
		return new MoveTextPositionSetLeadingOperator(x, y);
	}
}
