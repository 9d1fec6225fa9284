/*
 * Fill-color operator named g with one component. execute sets the converter from code 1 as the
 * fill color space and applies the color built from the parameters as the fill color.
 * createOperator wraps the command as a SetGray.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.operators.SetGray;

public class SetGrayOperator extends ColorOperatorBase
{
	public SetGrayOperator()
	{
		super("g");
	}

	public SetGrayOperator(GenericList2<PdfObject> value)
	{
		super(value, "g");
	}

	/**
	 * Each array element becomes a parameter c0, c1 and so on. Because canRun demands exactly one
	 * parameter, an array of two values such as {0.3, 0.4} yields a command that does not run.
	 */
	public SetGrayOperator(double[] value)
	{
		super(value, "g");
	}

	public SetGrayOperator(double grayScale)
	{
		this();
		addParameter(new CommandParameter("G", PdfObjectFactory.createReal(grayScale)));
	}

	@Override
	protected boolean canRun()
	{
		return getParameterCount() == 1;
	}

	@Override
	protected void execute(ApsHandle handle)
	{
		ColorConverter cs = PdfObjectFactory.createColorConverter(1);
		handle.getCanvas().getGraphicsState().setFillColorSpace(cs);
		applyFillColor(createColor(handle.getResources(), cs), cs, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetGray(operatorIndex, this);
	}
}
