package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;

/**
 * The PDF "end text" operator.
 */
public class EndTextOperator implements PdfOperator
{
	private final PathBuilder sink;

	/**
	 * Initializes a new instance of the EndTextOperator class.
	 * 
	 * @param sink The sink.
	 */
	public EndTextOperator(PathBuilder sink)
	{
		this.sink = sink;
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
		// Operands and op are ignored. Each call forwards exactly once to the sink's endText.
		this.sink.endText();
	}
}
