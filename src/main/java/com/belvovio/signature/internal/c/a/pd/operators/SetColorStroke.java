/*
 * Holds a stroking colour as a component array (gray, RGB or CMYK) with per-channel fields, and
 * rebuilds the stroke-colour command from that array. The constructors fill the array and, for the
 * fixed-arity forms, the matching fields. getColor and toCommand read only the array, so the
 * channel setters change neither the emitted command nor the returned colour.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.awt.Color;

/**
 Represents stroking colour operators.
*/
public class SetColorStroke extends BasicSetColorOperator
{
	/**
	Creates new instance of the object.
	*/
	public SetColorStroke()
	{
		// No components are assigned here, so toCommand takes the operand-free branch while the
		// array stays null.
		super(-1, null);
	}
	/**
	Creates new instance of the object.
	*/
	public SetColorStroke(int position, CommandContainer command)
	{
		super(position, command);
	}
	/**
	Creates new instance of the object.
	*/
	public SetColorStroke(double gray)
	{
		super(-1, null);
		components = new double[] {gray};
 this.green = gray;
	}
	/**
	Creates new instance of the object.
	*/
	public SetColorStroke(double red1, double green1, double blue1)
	{
		super(-1, null);
		components = new double[] {red1, green1, blue1};
		this.red = red1;
		this.green = green1;
		this.blue = blue1;
	}
	/**
	Creates new instance of the object.
	*/
	public SetColorStroke(double[] color)
	{
		super(-1, null);
		// The input is copied element by element, so later edits to the caller's array do not
		// alter this operator. The channel fields stay 0 in this form.
		components = new double[color.length];
		System.arraycopy(color, 0, components, 0, color.length);
	}
	/**
	Creates new instance of the object.
	*/
	public SetColorStroke(double cyan1, double magenta1 , double yellow1, double black1)
	{
		super(-1, null);
		components = new double[] {cyan1, magenta1, yellow1, black1};
		this.cyan = cyan1;
		this.magenta = magenta1;
		this.yellow = yellow1;
		this.black = black1;
	}

	private double cyan;
	@Override
	public final double getC()
	{
		return this.cyan;
	}
	public final void setC(double value)
	{
		this.cyan = value;
	}

	private double magenta;
	@Override
	public final double getM()
	{
		return this.magenta;
	}
	public final void setM(double value)
	{
		this.magenta = value;
	}

	private double yellow;
	@Override
	public final double getY()
	{
		return this.yellow;
	}
	public final void setY(double value)
	{
		this.yellow = value;
	}

	private double black;
	@Override
	public final double getK()
	{
		return this.black;
	}
	public final void setK(double value)
	{
		this.black = value;
	}

	private double red;
	@Override
	public final double getR()
	{
		return this.red;
	}
	public final void setR(double value)
	{
		this.red = value;
	}

	private double green;
	@Override
	public final double getG()
	{
		return this.green;
	}
	public final void setG(double value)
	{
		this.green = value;
	}

	private double blue;
	@Override
	public final double getB()
	{
		return this.blue;
	}
	public final void setB(double value)
	{
		this.blue = value;
	}

	/**
	Gets colour
	*/
	@Override
	public java.awt.Color getColor()
	{
		// RGB conversion needs exactly three components, and each value times 255 is rounded, so
		// {0.2, 0.4, 1.0} becomes (51, 102, 255). One- and four-component colours throw here.
		if (components.length == 3)
		{
			return new Color(TypeConverter.unbox(MathHelper.round(255 * components[0]), 14),
				TypeConverter.unbox(MathHelper.round(255 * components[1]), 14),
				TypeConverter.unbox(MathHelper.round(255 * components[2]), 14));
		}
		else
		{
			throw new ArgumentException3("This operator does not describe RGB color.");
		}
	}

	@Override
	public void accept(IOperatorSelector value)
	{
	    value.visit(this);
	}

	@Override
	protected CommandContainer toCommand()
	{
		// With no component array, the stroke-colour operator is built without operands. Otherwise
		// the array is passed on as it stands.
		if (components != null)
		{
			return new SetStrokeColorOperator(components);
		}
		else
		{
			return new SetStrokeColorOperator();
		}
	}
}
