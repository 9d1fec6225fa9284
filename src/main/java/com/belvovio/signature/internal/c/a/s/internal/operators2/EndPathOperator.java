/*
 * Forwards the operator to endPath on the path builder given at construction and ignores the
 * operands.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;

public class EndPathOperator implements PdfOperator
{
	private final PathBuilder target;

	public EndPathOperator(PathBuilder target)
	{
		this.target = target;
	}
	@Override
	public final void execute(Operator2 op, List<PdfObject> operands)
	{
		this.target.endPath();
	}
}
