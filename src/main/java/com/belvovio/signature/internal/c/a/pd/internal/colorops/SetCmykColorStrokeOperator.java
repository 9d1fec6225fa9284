/*
 * Stroke-side twin of the four-component fill operator, named K. execute sets the converter from
 * code 4 as the stroke color space, then builds the color from the four parameters and applies it
 * as the stroke color. createOperator wraps the command as a SetCMYKColorStroke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColorStroke;

public class SetCmykColorStrokeOperator extends ColorOperatorBase
{
	public SetCmykColorStrokeOperator()
	{
		super("K");
	}

	/**
	 * The parameters are named C, M, Y and K but are read by position, so the order they are added
	 * in here fixes the color.
	 */
	public SetCmykColorStrokeOperator(double components0, double components1, double components2, double components3)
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
		// Any parameter count other than four blocks execution.
		return getParameterCount() == 4;
	}

	@Override
	protected void execute(ApsHandle handle)
	{
		ColorConverter cs = PdfObjectFactory.createColorConverter(4);
		handle.getCanvas().getGraphicsState().setStrokeColorSpace(cs);
		applyStrokeColor(createColor(handle.getResources(), cs), cs, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetCMYKColorStroke(operatorIndex, this);
	}
}
