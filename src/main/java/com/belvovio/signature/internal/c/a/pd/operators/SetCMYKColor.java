package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetCmykColorOperator;
import com.belvovio.signature.internal.colorspace.CmykToRgbConverter;

import java.awt.Color;

/** 
 Sets the colorspace to <see cref="Color" /> and sets the color for filling.
*/
public class SetCMYKColor extends SetColorOperator
{
	/**
	 * Components are stored exactly as given and passed unchanged to the RGB conversion and to the
	 * written command.
	 */
	private double c;
	private double m;
	private double y;
	private double k;
	
	/**
	 * Limits a component to 0..1; -0.2 becomes 0 and 1.5 becomes 1. NaN passes through unchanged
	 * because both comparisons are false.
	 */
	private double clamp(double comp) {
		if ( comp < 0 ) {
			comp = 0;
		} else if ( comp > 1 ) {
			comp = 1;
		}
		return comp;
	}
	
	/** 
	 Gets the <see cref="Color"/> object that defines the current color parameters.
	*/
	@Override
	public Color getColor()
	{	
		// Converted on every call, so the result always reflects the current c, m, y, k.
		return com.belvovio.signature.internal.c.a.pd.Color.fromCmyk(c, m, y, k).toRgb();
	}

	/** 
	 Constructor.
	 
	 @param c Cyan
	 @param m Magenta
	 @param y Yellow
	 @param k Black
	*/
	public SetCMYKColor(double c, double m, double y, double k)
	{
		super(-1, null);
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public SetCMYKColor(int offset, CommandContainer command)
	{
		super(offset, command);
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
		// Operands are c, m, y, k in that order. Each is read only if present, so missing ones
		// keep their current value.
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
		return new SetCmykColorOperator(c, m, y, k);
	}

	/** 
	 Converts vector of components to RGB color space.
	 
	 @param x Components of source color space.
	 @param rgbColor Result color space values.
	*/
	public void getRGBColor(double[] x, double[] rgbColor)
	{
		// Converts x into rgbColor; the instance's own c, m, y, k are not used. A new converter is
		// made per call.
		CmykToRgbConverter converter = new CmykToRgbConverter();
		converter.convert(x, rgbColor);
	}
}
