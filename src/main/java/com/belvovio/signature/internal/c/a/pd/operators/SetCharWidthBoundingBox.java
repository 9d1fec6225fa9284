package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.CharWidthBoundingBoxOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/** 
 Declares the character being defined is a mask character. 
 
 wx wy llx lly urx ury d1
*/
public class SetCharWidthBoundingBox extends Operator
{
	/**
	 * The six d1 operands: glyph widths wx and wy, then the bounding box as lower-left corner llx,
	 * lly and upper-right corner urx, ury.
	 */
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

	private double llx;

	public double getLlx()
	{
		return llx;
	}

	private double lly;

	public double getLly()
	{
		return lly;
	}

	private double urx;

	public double getUrx()
	{
		return urx;
	}

	private double ury;

	public double getUry()
	{
		return ury;
	}

	/** 
	 Constructor.
	 
	 @param wx Width along x axis.
	 @param wy Height along y axis.
	 @param llx Lower left x.
	 @param lly Lower left y.
	 @param urx Upper right x.
	 @param ury Upper right y.
	*/
	public SetCharWidthBoundingBox(double wx, double wy, double llx, double lly, double urx, double ury)
	{
		super(-1, null);
		this.wx = wx;
		this.wy = wy;
		this.llx = llx;
		this.lly = lly;
		this.urx = urx;
		this.ury = ury;
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public SetCharWidthBoundingBox(int offset, CommandContainer command)
	{
		// Values stay zero until fromCommand or another path fills them.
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
	 Parses command operands.
	 
	 @param command Command to parse.
	*/
	@Override
	public void fromCommand(CommandContainer command)
	{
		if (command.getParameterCount() >= 2)
		{
			// Operands are taken positionally in the order wx wy llx lly urx ury.
			wx = command.getParameterAt(0).toDouble();
			wy = command.getParameterAt(1).toDouble();
			llx = command.getParameterAt(2).toDouble();
			lly = command.getParameterAt(3).toDouble();
			urx = command.getParameterAt(4).toDouble();
			ury = command.getParameterAt(5).toDouble();
		}
	}

	/** 
	 Conver this operator to it's command object.
	*/
	@Override
	public CommandContainer toCommand()
	{
		return new CharWidthBoundingBoxOperator();
	}

	/** 
	 Returns a string that represents the current object.
	 
	 @return A string that represents the current object.
	*/
	@Override
	public String toString()
	{
		// Prints the six fields in operand order followed by d1, always from the fields and never
		// from the parsed command.
		return StringHelper.format("{0} {1} {2} {3} {4} {5} d1", new Object[] { formatDouble(wx), formatDouble(wy), formatDouble(llx), formatDouble(lly), formatDouble(urx), formatDouble(ury) });
	}
}
