/*
 * Ends the current shape in a path sequence. The path is stopped, and one of three endings is
 * chosen from the state's clipped and dirty flags. The flags are reset and a new path is opened
 * for the next shape.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEndPath;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

/**
 * Renderer for object {@link OdEndPath}.
 */
public class EndPathRenderer extends ObjectRenderer
{
	@Override
	protected void renderObject(RenderState state, OdObject obj)
	{
		OdEndPath endPath = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdEndPath>tryCast(obj, OdEndPath.class);
		if (endPath == null)
			return;
						
		DocumentRenderer renderer = state.getRenderer();
		// The path is stopped before a fill or stroke can be applied to it.
		renderer.stopPath();

		// actual rendering
		if (state.isClipped())
		{
			// Clipped and dirty gives fill and stroke, clipped alone gives fill only, dirty alone
			// gives stroke only, and neither paints nothing.
			if (state.isDirty())
				renderer.endFillAndStroke();
			else
				renderer.endFill();
		}
		else if (state.isDirty())
		{
			renderer.endStroke();
		}

		// Each new shape starts unclipped and dirty, whatever the previous shape had.
		state.setClipped(false);
		state.setDirty(true);

		// next shape begins
		renderer.beginPath();
	}
}
