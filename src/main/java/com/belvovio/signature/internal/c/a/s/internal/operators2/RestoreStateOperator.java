package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.PdfObject;

/**
 * Operator that calls saveState on its context. Op and operands are ignored, and the operand count
 * is not checked.
 */
public class RestoreStateOperator implements PdfOperator
{
	private final GraphicsStateOwner context;

	/**
	 * Initializes a new instance of the RestoreStateOperator class.
	 * 
	 * @param context The context.
	 */
	public RestoreStateOperator(GraphicsStateOwner context)
	{
		this.context = context;
	}

	/**
	 * Executes the given operator with the given operands.
	 * 
	 * @param op The operator to execute.
	 * @param operands The operands to use.
	 */
	@Override
	public final void execute(Operator2 op, List<PdfObject> operands)
	{
		this.context.saveState();
	}
}
