package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetPolyFillMode;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF set-polygon-fill-mode record by updating the fill mode in the device context.
 */
public class SetPolyFillModeHandler extends WmfObjectRenderer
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
		// A null from tryCast means o is some other record type, and an ArgumentException is
		// thrown.
		WmfSetPolyFillMode p = TypeHelper.<WmfSetPolyFillMode>tryCast(o, WmfSetPolyFillMode.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		// The record's raw fill-mode value goes through FillModeConverter before it is stored.
		// This is applied in both passes.
		renderContext.getRenderer().getDeviceContext().setPolyFillMode(com.belvovio.signature.internal.shared.graphics.imaging.internal.emfconvert.FillModeConverter.toFillMode(p.getPolyFillMode()));
	}
}
