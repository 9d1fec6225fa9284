package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSelectPalette;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF select-palette record by making the palette at the record's object index the
 * current one in the renderer's palette state.
 */
public class SelectPaletteHandler extends WmfObjectRenderer
{
	/// <summary>
	/// Render object to the specified render context.
	/// </summary>
	/// <param name="o">The object for render.</param>
	/// <param name="onlyBounds">if set to <c>true</c> [only bounds].</param>
	/// <param name="renderContext">The render context.</param>
	/// <exception cref="ArgumentException">o is not of the handled record type.</exception>
	@Override
	public void render(WmfObject o, boolean onlyBounds, RenderContext2 renderContext)
	{
		// tryCast yields null when o is not a WmfSelectPalette, and the null check below turns
		// that into an ArgumentException naming both types.
		WmfSelectPalette p = TypeHelper.<WmfSelectPalette>tryCast(o, WmfSelectPalette.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		// This runs in both the bounds pass and the drawing pass, because onlyBounds is never
		// checked.
		renderContext.getRenderer().getPaletteState().selectPalette(p.getObjectIndex());
	}
}
