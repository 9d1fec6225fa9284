/*
 * Copies up to three numeric operands into the color values of the current state's fill paint,
 * then writes the state back.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetStrokeColorOperator implements PdfOperator
{
	private final GraphicsStateOwner context;

	public SetStrokeColorOperator(GraphicsStateOwner context)
	{
		this.context = context;
	}

	@Override
	public void execute(Operator2 op, List<PdfObject> operands)
	{
		// A null list, or one with more than three operands, leaves the state untouched.
		if (operands == null || operands.size() > 3)
		{
			return;
		}
		GraphicsState state = this.context.getCurrentState();
		ColorState color = state.getFillPaint();
		// The array always has three entries and unused ones stay 0, so two operands 0.1 and 0.2
		// give {0.1, 0.2, 0}.
		float[] values = new float[3];
		for (int i = 0; i < operands.size(); i++)
		{
			values[i] = ((NumberObject) operands.get_Item(i)).getFloat();
		}
		color.setColorValues(values);
		// The fill paint read above is modified in place and then set back on the state.
		state.setFillPaint(color);
		this.context.setCurrentState(state);
	}
}
