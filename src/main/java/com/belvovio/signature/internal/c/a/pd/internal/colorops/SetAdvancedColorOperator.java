/*
 * Fill-color operator named scn that takes its components in the color space already held in the
 * graphics state and never sets a space itself. execute builds the color from the stored
 * parameters and applies it as the fill color. createOperator wraps the command as a
 * SetAdvancedColor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColor;

public class SetAdvancedColorOperator extends ColorOperatorBase
{
	public SetAdvancedColorOperator()
	{
		super("scn");
	}

	public SetAdvancedColorOperator(GenericList2<PdfObject> value)
	{
		super(value, "scn");
	}

	/**
	 * The name string becomes a name object added after the components. For components [0.5] and
	 * name P the parameters are c0 = 0.5, then name = P, and createColor passes both on.
	 */
	protected SetAdvancedColorOperator(GenericList2<PdfObject> value, String name)
	{
		super(value, "scn");
		addParameter(new CommandParameter("name", PdfObjectFactory.createName(name)));
	}

	public SetAdvancedColorOperator(double[] value)
	{
		super(value, "scn");
	}

	public SetAdvancedColorOperator(double[] value, String name)
	{
		super(value, "scn");
		addParameter(new CommandParameter("name", PdfObjectFactory.createName(name)));
	}

	@Override
	protected void execute(ApsHandle handle)
	{
		ColorConverter cs = handle.getCanvas().getGraphicsState().getFillColorSpace();
		applyFillColor(createColor(handle.getResources(), cs), cs, handle);
	}

	@Override
	public Operator createOperator(int operatorIndex)
	{
		return new SetAdvancedColor(operatorIndex, this);
	}
}
