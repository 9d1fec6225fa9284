package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

/**
 * Fills and/or strokes the current path.
 */
public class GraphicsOperator implements PdfOperator
{
	private final PathBuilder operatorSink;
	private final boolean hasFlag;
	private final GraphicsStateOwner context;
	private final Nullable<Integer> pendingIndex = new Nullable<Integer>();
    private final boolean enabled;

	/**
	 * Initializes a new instance of the GraphicsOperator class.
	 * 
	 * @param context
	 *            The context.
	 * @param sink
	 *            The path builder that receives the fill and stroke calls.
	 * @param flag
	 *            Should we stroke the line?
	 * @param index
	 *            The index passed on when filling; no fill when it has no value.
	 * @param enabled
	 *            True to call operatorSink.endPath() first.
	 */
	public GraphicsOperator(GraphicsStateOwner context, PathBuilder sink, boolean flag, Nullable<Integer> index, boolean enabled)
	{
		this.context = context;
		this.operatorSink = sink;
		this.hasFlag = flag;
		// A null index leaves pendingIndex without a value, which turns off filling for this
		// operator.
		if (index != null)
		{
			index.copyTo(this.pendingIndex);
		}
        this.enabled = enabled;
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
        // The order is fixed: endPath (only when enabled), then fill, then stroke.
        if (this.enabled)
        {
            this.operatorSink.endPath();
        }
		GraphicsState state = this.context.getCurrentState();
		GraphicsState defState = this.context.getDefaultState();
		if (Nullable.nullableNotEquals(this.pendingIndex, null))
		{
			// Filling passes the transform matrix, while stroking below passes the text matrix.
			// Both calls also receive the default state.
			this.operatorSink.fillPath(state.getTransformMatrix().copy(), this.pendingIndex.getValue(), state.getPattern(), state.getShading(), state.getStencil(), state.getLayout(), defState);
		}
		if (this.hasFlag)
		{
            // Stroking takes the dash pattern, width, cap, join and miter limit from the current
            // state at call time.
            this.operatorSink.strokePath(state.getTextMatrix().copy(), state.getMiterLimit(), state.getLineCap(), state.getLineJoin(), state.getLineWidth(), state.getFlatness(), state.getDashPattern(), state.getLayout(), defState);
        }
		
	}
}
