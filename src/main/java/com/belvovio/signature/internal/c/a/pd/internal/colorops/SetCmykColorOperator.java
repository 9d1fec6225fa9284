/*
 * Fill-color operator named k with four components. execute installs the converter created from
 * code 4 as the fill color space, then applies the color built from the parameters as the fill
 * color. createOperator wraps the command as a SetCMYKColor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColor;

public class SetCmykColorOperator extends ColorOperatorBase
{
	public SetCmykColorOperator()
	{
		super("k");
	}

	public SetCmykColorOperator(double components0, double components1, double components2, double components3)
	{
		this();
		addParameter(new CommandParameter("C", PdfObjectFactory.createReal(components0)));
		addParameter(new CommandParameter("M", PdfObjectFactory.createReal(components1)));
		addParameter(new CommandParameter("Y", PdfObjectFactory.createReal(components2)));
		addParameter(new CommandParameter("K", PdfObjectFactory.createReal(components3)));
	}

	@Override
	protected boolean canRun()
	{
		// Needs exactly four parameters, so a command built with the no-argument constructor and
		// given no parameters cannot run.
		return getParameterCount() == 4;
	}

	@Override
	protected void execute(ApsHandle handle)
	{
		ColorConverter cs = PdfObjectFactory.createColorConverter(4);
		// Storing the space before the color lets later operators that read the fill color space
		// from the graphics state, as SetAdvancedColorOperator does, build colors in it.
		handle.getCanvas().getGraphicsState().setFillColorSpace(cs);
		applyFillColor(createColor(handle.getResources(), cs), cs, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetCMYKColor(operatorIndex, this);
	}
}
