/*
 * Stroke-side twin of the one-component gray operator, named G. execute sets the converter from
 * code 1 as the stroke color space, then applies the color built from the parameters as the stroke
 * color. createOperator wraps the command as a SetGrayStroke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.operators.SetGrayStroke;

public class SetGrayStrokeOperator extends ColorOperatorBase
{
	public SetGrayStrokeOperator()
	{
		super("G");
	}

	/**
	 * Accepts a list of any length, but a list with zero or several objects gives a parameter
	 * count that canRun rejects.
	 */
	public SetGrayStrokeOperator(GenericList2<PdfObject> value)
	{
		super(value, "G");
	}

	public SetGrayStrokeOperator(double[] value)
	{
		super(value, "G");
	}

	public SetGrayStrokeOperator(double grayScale)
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
		// Setting the stroke space first lets later operators that read it from the graphics
		// state, as SetStrokeColorOperator does, build their colors in this space.
		handle.getCanvas().getGraphicsState().setStrokeColorSpace(cs);
		applyStrokeColor(createColor(handle.getResources(), cs), cs, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetGrayStroke(operatorIndex, this);
	}
}
