package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetCmykColorStrokeOperator;
import com.belvovio.signature.internal.colorspace.CmykToRgbConverter;

import java.awt.Color;

/** 
 Sets the colorspace to <see cref="Color" /> and sets the color for stroking.
*/
public class SetCMYKColorStroke extends SetColorOperator
{
	/**
	 * Stroking counterpart of SetCMYKColor; the four components are stored as given, with no range
	 * check.
	 */
	private double c;
	private double m;
	private double y;
	private double k;

	/** 
	 Gets the <see cref="Color"/> object that defines the current color parameters.
	*/
	@Override
	public Color getColor()
	{
		// Recomputed from the current fields on each call, so setter changes show up immediately.
		return com.belvovio.signature.internal.c.a.pd.Color.fromCmyk(c, m, y, k).toRgb();
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public SetCMYKColorStroke(int offset, CommandContainer command)
	{
		super(offset, command);
	}

	/** 
	 Constructor.
	 
	 @param c Cyan
	 @param m Magenta
	 @param y Yellow
	 @param k Black
	*/
	public SetCMYKColorStroke(double c, double m, double y, double k)
	{
		super(-1, null);

		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	/** 
	 Cyan.
	*/
	public final double getC()
	{
		return c;
	}
	public final void setC(double value)
	{
		c = value;
	}
	/** 
	 Magenta.
	*/
	public final double getM()
	{
		return m;
	}
	public final void setM(double value)
	{
		m = value;
	}
	/** 
	 Yellow.
	*/
	public final double getY()
	{
		return y;
	}
	public final void setY(double value)
	{
		y = value;
	}
	/** 
	 Key (Black).
	*/
	public final double getK()
	{
		return k;
	}
	public final void setK(double value)
	{
		k = value;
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
		// Components are positional c, m, y, k, each read only if present. A command with fewer
		// operands leaves the rest as they were.
		if (command.getParameterCount() > 0)
		{
			c = command.getParameterAt(0).toDouble();
		}
		if (command.getParameterCount() > 1)
		{
			m = command.getParameterAt(1).toDouble();
		}
		if (command.getParameterCount() > 2)
		{
			y = command.getParameterAt(2).toDouble();
		}
		if (command.getParameterCount() > 3)
		{
			k = command.getParameterAt(3).toDouble();
		}
	}

	@Override
	protected CommandContainer toCommand()
	{
		// Written back from the current fields, so values changed through the setters are the ones
		// emitted.
		return new SetCmykColorStrokeOperator(c, m, y, k);
	}

	/** 
	 Converts vector of components to RGB color space.
	 
	 @param x Components of source color space.
	 @param rgbColor Result color space values.
	*/
	public void getRGBColor(double[] x, double[] rgbColor)
	{
		// Only the arrays passed in are converted; this operator's own components play no part.
		CmykToRgbConverter converter = new CmykToRgbConverter();
		converter.convert(x, rgbColor);
	}
}
