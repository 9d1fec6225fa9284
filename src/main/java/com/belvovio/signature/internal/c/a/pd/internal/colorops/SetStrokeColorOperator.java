/*
 * Stroke-color operator named SC that keeps the stroke color space already in the graphics state.
 * execute builds the color from the stored components in that space and applies it as the stroke
 * color. createOperator wraps the command as a SetColorStroke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorStroke;

public class SetStrokeColorOperator extends ColorOperatorBase
{
	public SetStrokeColorOperator()
	{
		super("SC");
	}

	public SetStrokeColorOperator(GenericList2<PdfObject> value)
	{
		super(value, "SC");
	}

	public SetStrokeColorOperator(double[] value)
	{
		super(value, "SC");
	}

	@Override
	protected void execute(ApsHandle handle)
	{
		// This class does not check the number of components against the space.
		ColorConverter space = handle.getCanvas().getGraphicsState().getStrokeColorSpace();
		applyStrokeColor(createColor(handle.getResources(), space), space, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetColorStroke(operatorIndex, this);
	}
}
