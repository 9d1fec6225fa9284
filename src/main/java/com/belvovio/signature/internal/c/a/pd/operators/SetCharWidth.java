package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.CharWidthOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/** 
 Sets width information for a glyph of a Type 3 font.
 Operands: wx wy d0
*/
public class SetCharWidth extends Operator
{
	private double wx;

	public double getWx()
	{
		return wx;
	}

	private double wy;

	public double getWy()
	{
		return wy;
	}

	/** 
	 Constructor.
	 
	 @param wx Width along x axis.
	 @param wy Height along y axis.
	*/
	public SetCharWidth(double wx, double wy)
	{
		super(-1, null);
		this.wx = wx;
		this.wy = wy;
	}

	/**
	 * Package-private; wx and wy stay zero until fromCommand fills them.
	 */
	SetCharWidth()
	{
		super(-1, null);
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public SetCharWidth(int offset, CommandContainer command)
	{
		super(offset, command);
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
	 Conver this operator to it's command object.
	*/
	@Override
	public CommandContainer toCommand()
	{
		return new CharWidthOperator();
	}

	/** 
	 Parses command operands.
	 
	 @param command Command to parse.
	*/
	@Override
	public void fromCommand(CommandContainer command)
	{
		// Both values are read together and only when at least two operands exist. Otherwise the
		// earlier values stay untouched.
		if (command.getParameterCount() >= 2)
		{
			wx = command.getParameterAt(0).toDouble();
			wy = command.getParameterAt(1).toDouble();
		}
	}

	/** 
	 Returns a string that represents the current object.
	 
	 @return A string that represents the current object.
	*/
	@Override
	public String toString()
	{
		// Always built from the fields, in the wx wy d0 operand order, even for a parsed operator.
		return StringHelper.format("{0} {1} d0", new Object[] { formatDouble(getWx()), formatDouble(getWy()) });
	}
}
