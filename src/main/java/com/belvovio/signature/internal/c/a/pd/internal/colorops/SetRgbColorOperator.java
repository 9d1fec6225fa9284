/*
 * Fill-color operator named rg with three components. The component constructor checks that each
 * value lies within 0 to 1. execute sets the converter from code 2 as the fill color space and
 * applies the color built from the parameters as the fill color. createOperator wraps the command
 * as a SetRGBColor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;

public class SetRgbColorOperator extends ColorOperatorBase
{
	public SetRgbColorOperator()
	{
		super("rg");
	}

	public SetRgbColorOperator(double components0, double components1, double components2)
	{
		this();
		// The bounds are inclusive: (0, 0.5, 1) passes, while (1.2, 0, 0) throws
		// ArgumentOutOfRangeException2 before any parameter is added.
		if ((components0 > 1 || components0 < 0) || (components1 > 1 || components1 < 0) || (components2 > 1 || components2 < 0))
			throw new ArgumentOutOfRangeException2("component", "Arguments should lies in interval [0, 1]");
		addParameter(new CommandParameter("R", PdfObjectFactory.createReal(components0)));
		addParameter(new CommandParameter("G", PdfObjectFactory.createReal(components1)));
		addParameter(new CommandParameter("B", PdfObjectFactory.createReal(components2)));
	}

	@Override
	protected boolean canRun()
	{
		// Parameters added by other means are not range-checked here; only the count of three is
		// required.
		return getParameterCount() == 3;
	}

	@Override
	protected void execute(ApsHandle handle)
	{
		ColorConverter cs = PdfObjectFactory.createColorConverter(2);
		handle.getCanvas().getGraphicsState().setFillColorSpace(cs);
		applyFillColor(createColor(handle.getResources(), cs), cs, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetRGBColor(operatorIndex, this);
	}
}
