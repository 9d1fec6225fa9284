/*
 * Holds a non-stroking colour as a component array (one gray, three RGB or four CMYK values) plus
 * separate per-channel fields, and converts it to and from the low-level fill-colour command. The
 * constructors fill the array and, for the fixed-arity forms, the matching channel fields.
 * getColor, toString and toCommand all read the array and never the fields, so setters such as
 * setR change only what the getters return. Visitors reach the operator through accept.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetNonStrokeColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.awt.Color;

/**
 Represents non-stroking colour operators.
*/
public class SetColor extends BasicSetColorOperator
{
	/**
	Creates new object of {@link SetColor}.
	*/
	public SetColor()
	{
		// No components are assigned here, so toCommand takes its operand-free branch while the
		// array is still null.
		super(-1, null);
	}
	/**
	Creates new object of {@link SetColor}.
	*/
	public SetColor(int position, CommandContainer command)
	{
		super(position, command);
	}
	/**
	Creates new object of {@link SetColor}.
	*/
	public SetColor(double gray)
	{
		super(-1, null);
		components = new double[] {gray};
 this.green = gray;
	}
	/**
	Creates new object of {@link SetColor}.
	*/
	public SetColor(double red1, double green1, double blue1)
	{
		super(-1, null);
		components = new double[] {red1, green1, blue1};
		this.red = red1;
		this.green = green1;
		this.blue = blue1;
	}
	/**
	Creates new object of {@link SetColor}.
	*/
	public SetColor(double cyan1, double magenta1 , double yellow1, double black1)
	{
		super(-1, null);
		components = new double[] {cyan1, magenta1, yellow1, black1};
		this.cyan = cyan1;
		this.magenta = magenta1;
		this.yellow = yellow1;
		this.black = black1;
	}
	/**
	Creates new object of {@link SetColor}.
	*/
	public SetColor(double[] color)
	{
		super(-1, null);
		// This form does not set the channel fields, so getR and the other getters return 0 until
		// a setter runs.
		components = TypeConverter.cast(ArrayHelper.wrap(color).deepClone(), double[].class);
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
	Gets colour.
	*/
	@Override
	public java.awt.Color getColor()
	{
		// Only a three-component array is treated as RGB, and each 0..1 value is scaled to 0..255
		// and rounded, so 0.2 becomes 51. Gray and CMYK arrays throw instead of being converted.
		if (components.length == 3)
		{
			return Color3.fromRgb(TypeConverter.unbox(MathHelper.round(255.0 * components[0]), 14),
				TypeConverter.unbox(MathHelper.round(255.0 * components[1]), 14),
				TypeConverter.unbox(MathHelper.round(255.0 * components[2]), 14)).toColor();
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

	/**
	Returns string representation of the colour operator.
	*/
	@Override
	public String toString()
	{
			String s = "";

			// Each component is written in the current culture's number format and followed by a
			// space. In a culture with a point decimal separator, {0.2, 0.4, 0.6} gives "0.2 0.4
			// 0.6 " with a trailing space, and an empty array gives an empty string.
			for (double component : components)
			{
				s = StringHelper.concat(s , DoubleParser.toString(component , CultureInfo2.getCurrent()) , " ");
			}

			return s;
	}

	@Override
	protected CommandContainer toCommand()
	{
		// A null array yields the fill-colour operator without operands rather than one built from
		// components.
		if (components != null)
		{
			return new SetNonStrokeColorOperator(components);
		}
		else
		{
			return new SetNonStrokeColorOperator();
		}
	}
}
