/*
 * Reads the first operand as an int, converts it with LineWidthConverter.toFloat, and stores the
 * result as the current state's miter limit before writing the state back.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.shading.LineWidthConverter;

/**
 * A line width operator.
 */
public class SetLineWidthOperator implements PdfOperator
{
	private final GraphicsStateOwner context;

	/**
	 * Initializes a new instance of the operator.
	 * 
	 * @param context
	 *            The context of the operator.
	 */
    public SetLineWidthOperator(GraphicsStateOwner context)
	{
		this.context = context;
	}

	@Override
	public final void execute(Operator2 op, List<PdfObject> operands)
	{
		// A null or empty list is ignored, and operands after the first are never read.
		if (operands == null || operands.size() < 1)
		{
			return;
		}

		GraphicsState state = context.getCurrentState();
        // The operand must be a NumberObject or the cast throws, and only its int value reaches
        // the converter.
        state.setMiterLimit(LineWidthConverter.toFloat(((NumberObject) operands.get_Item(0)).getInt()));
		context.setCurrentState(state);
	}
}
