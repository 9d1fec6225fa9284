package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetTextCharExtra;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF set-text-char-extra record. The value is set on the renderer itself, not on its
 * device context.
 */
public class SetTextCharExtraHandler extends WmfObjectRenderer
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
		// A null from tryCast means o is not a WmfSetTextCharExtra, and it is rejected with an
		// ArgumentException naming both types.
		WmfSetTextCharExtra p = TypeHelper.<WmfSetTextCharExtra>tryCast(o, WmfSetTextCharExtra.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		// This is applied regardless of onlyBounds.
		renderContext.getRenderer().setTextCharExtra(p.getCharExtra());
	}
}
