/*
 * Copies up to three numeric operands into the color values of the current state's stroke paint,
 * then writes the state back.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetColorOperator2 implements PdfOperator
{
	private final GraphicsStateOwner context;

	public SetColorOperator2(GraphicsStateOwner context)
	{
		this.context = context;
	}

	@Override
	public final void execute(Operator2 op, List<PdfObject> operands)
	{
		// A null list, or one with more than three operands, leaves the state untouched.
		if (operands == null || operands.size() > 3)
		{
			return;
		}

		GraphicsState state = this.context.getCurrentState();
		ColorState color = state.getStrokePaint();
		// The array always has three entries and unused ones stay 0, so one operand of 0.4 gives
		// {0.4, 0, 0} and an empty list gives all zeros.
		float[] values = new float[3];
		for (int i = 0; i < operands.size(); i++)
		{
			values[i] = ((NumberObject) operands.get_Item(i)).getFloat();
		}
		color.setColorValues(values);
		// The paint object read above is modified in place and then set back on the state.
		state.setStrokePaint(color);

		this.context.setCurrentState(state);
	}
}
