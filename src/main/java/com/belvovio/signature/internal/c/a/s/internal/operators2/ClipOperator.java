/*
 * Marks the path builder's clip state with rule 1 when the builder has a clip state, and ignores
 * the operator and its operands.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;

/**
 * A clipping operator.
 */
public class ClipOperator implements PdfOperator
{
	private final PathBuilder target;

	public ClipOperator(PathBuilder target)
	{
		this.target = target;
	}
	@Override
	public final void execute(Operator2 op, List<PdfObject> operands)
	{
		// With no clip state there is nothing to mark, so the call does nothing.
		if (this.target.getClipState() != null)
		{
			this.target.getClipState().setRule(1);
		}
	}
}
