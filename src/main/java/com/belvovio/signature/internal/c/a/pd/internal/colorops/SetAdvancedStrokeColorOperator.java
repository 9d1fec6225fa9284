/*
 * Stroke-side counterpart of the fill operator, named SCN, which stores components and an optional
 * trailing name. execute reads the current stroke color space, builds the color from the
 * parameters and stores it as the stroke color. createOperator wraps the command as a
 * SetAdvancedColorStroke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColorStroke;

public class SetAdvancedStrokeColorOperator extends ColorOperatorBase
{
	public SetAdvancedStrokeColorOperator()
	{
		super("SCN");
	}

	public SetAdvancedStrokeColorOperator(GenericList2<PdfObject> value)
	{
		super(value, "SCN");
	}

	public SetAdvancedStrokeColorOperator(double[] value)
	{
		super(value, "SCN");
	}

	/**
	 * Components come first as c0, c1 and so on, and the name object is added last, so it is the
	 * final element createColor hands on.
	 */
	public SetAdvancedStrokeColorOperator(GenericList2<PdfObject> value, String name)
	{
		super(value, "SCN");
		addParameter(new CommandParameter("name", PdfObjectFactory.createName(name)));
	}

	public SetAdvancedStrokeColorOperator(double[] value, String name)
	{
		super(value, "SCN");
		addParameter(new CommandParameter("name", PdfObjectFactory.createName(name)));
	}

	@Override
	protected void execute(ApsHandle handle)
	{
		// Depends on an earlier operator having set the stroke color space, since this one never
		// changes it.
		ColorConverter space = handle.getCanvas().getGraphicsState().getStrokeColorSpace();
		applyStrokeColor(createColor(handle.getResources(), space), space, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetAdvancedColorStroke(operatorIndex, this);
	}
}
