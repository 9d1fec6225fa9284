package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetViewportExt;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF set-viewport-extent record by updating the viewport extent in the device context.
 */
public class SetViewportExtHandler extends WmfObjectRenderer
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
		// A null from tryCast means o is some other record type, and it is rejected with an
		// ArgumentException naming both types.
		WmfSetViewportExt p = TypeHelper.<WmfSetViewportExt>tryCast(o, WmfSetViewportExt.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		// The record's point becomes a Size, with x as the width and y as the height, and is then
		// converted to the internal size type. For example, point (800, 600) gives an 800 by 600
		// extent.
		renderContext.getRenderer().getDeviceContext().setViewportExtent(GeometryConverter.toInternalSize(new Size(p.getPoint())));
	}
}
