package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetAdvancedColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.awt.Color;

/** 
 Advanced color operator.
*/
public class SetAdvancedColor extends BasicSetColorAndPatternOperator
{
	/** 
	 Gets the corresponding color to the parameters of the operation.
	 Not supported for this operator.
	*/
	@Override
	public Color getColor()
	{
		// Components may be empty, one, three or four values, optionally with a pattern, so no
		// single Color exists; every call throws.
		throw new NotSupportedException3();
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public SetAdvancedColor(int offset, CommandContainer command)
	{
		super(offset, command);
	}

	/** 
	 Constructor.
	*/
	public SetAdvancedColor()
	{
		super(-1, null);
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
	protected CommandContainer toCommand()
	{
		// A pattern name takes priority and is written together with whatever components are set,
		// which may be an empty array.
		if (patternName != null)
		{
			return new SetAdvancedColorOperator(components, patternName);
		}
		else
		{
			// With neither pattern nor components, the command is written with no operands.
			if (components == null)
			{
				return new SetAdvancedColorOperator();
			}
			else
			{
				return new SetAdvancedColorOperator(components);
			}
		}
	}

	/** 
	 Constructor.
	 
	 @param grayscale Grayscale
	 @param pattern Pattern.
	*/
	public SetAdvancedColor(double grayscale, String pattern)
	{
		super(-1, null);
		components = new double[] { grayscale };

		patternName = pattern;
	}

	/** 
	 Constructor.
	 
	 @param grayscale Grayscale component.
	*/
	public SetAdvancedColor(double grayscale)
	{
		super(-1, null);

		components = new double[] { grayscale };
	}

	/** 
	 Constructor.
	 
	 @param r Red
	 @param g Green
	 @param b Blue
	 @param pattern Pattern.
	*/
	public SetAdvancedColor(double r, double g, double b, String pattern)
	{
		super(-1, null);

		components = new double[] { r, g, b };

		patternName = pattern;
	}

	/** 
	 Constructor.
	 
	 @param c CYAN
	 @param m MAGENTA
	 @param y YELLOW
	 @param k BLACK
	 @param pattern Pattern.
	*/
	public SetAdvancedColor(double c, double m, double y, double k, String pattern)
	{
		super(-1, null);
		components = new double[] { c, m, y, k };

		patternName = pattern;
	}

	/** 
	 Constructor.
	 
	 @param pattern Pattern.
	*/
	public SetAdvancedColor(String pattern)
	{
		super(-1, null);
		// An empty array, not null. With a null pattern, toCommand then uses the components form
		// with no values rather than the no-argument form.
		components = new double[] { };

		patternName = pattern;
	}

	/** 
	 Constructor.
	 
	 @param values Components.
	 @param patternName Pattern name.
	*/
	public SetAdvancedColor(double[] values, String patternName)
	{
		super(-1, null);

		// Copies the values, so later edits to the caller's array do not change this operator; a
		// null array throws here.
		components = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			components[i] = values[i];
		}

		this.patternName = patternName;
	}
}
