package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.RectangleOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/** 
 Operator "re": appends a rectangle to the current path as a complete
 subpath where x, y is
 the lower-left corner of the rectangle and width and height are it's size. 
 Operands: x y w h re
*/
public class Re extends Operator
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

	private double width;

	public double getWidth()
	{
		return width;
	}
	public void setWidth(double value)
	{
		width = value;
	}

	private double height;

	public double getHeight()
	{
		return height;
	}
	public void setHeight(double value)
	{
		height = value;
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public Re(int offset, CommandContainer command)
	{
		// This constructor sets no fields itself, so all four stay zero unless fromCommand or a
		// setter fills them.
		super(offset, command);
	}

	/** 
	 Constructor.
	*/
	public Re()
	{
		super(-1, null);
	}

	/** 
	 Constructor.
	 
	 @param x X coordinate of the lower-left corner.
	 @param y Y coordinate of the lower-left corner.
	 @param width width
	 @param height height
	*/
	public Re(double x, double y, double width, double height)
	{
		super(-1, null);

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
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
		// A parsed rectangle is printed by the base class; only one built in memory is formatted
		// from the four fields.
		if (getCommand() != null)
		{
			return super.toString();
		}
	
		// Invariant culture and four decimals; x=10, y=20, width=100.5, height=50 gives "10.0000
		// 20.0000 100.5000 50.0000 re".
		return StringHelper.format(CultureInfo2.getInvariantCulture().getNumberFormat(), "{0:0.0000} {1:0.0000} {2:0.0000} {3:0.0000} re", new Object[] { x, y, width, height });
	}

	/** 
	 Creates memory representation from the command container.
	 
	 @param command Command container.
	*/
	@Override
	protected void fromCommand(CommandContainer command)
	{
		// Operands are positional in x, y, width, height order. Each is read only if present, so a
		// short command leaves the later fields unchanged.
		if (command.getParameterCount() > 0)
		{
			x = TypeConverter.cast(command.getParameterAt(0).getPrimitive(), PdfNumber.class).getValue();
		}
		if (command.getParameterCount() > 1)
		{
			y = TypeConverter.cast(command.getParameterAt(1).getPrimitive(), PdfNumber.class).getValue();
		}
		if (command.getParameterCount() > 2)
		{
			width = TypeConverter.cast(command.getParameterAt(2).getPrimitive(), PdfNumber.class).getValue();
		}
		if (command.getParameterCount() > 3)
		{
			height = TypeConverter.cast(command.getParameterAt(3).getPrimitive(), PdfNumber.class).getValue();
		}

		super.fromCommand(command);
	}

	@Override
	protected CommandContainer toCommand()
	{
		// Written back in the same x, y, width, height order in which the operands are read.
		return new RectangleOperator(x, y, width, height);
	}
}
