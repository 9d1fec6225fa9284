package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetViewportOrg;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF set-viewport-origin record by updating the viewport origin in the device context.
 */
public class SetViewportOrgHandler extends WmfObjectRenderer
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
		// A null from tryCast means o is not a WmfSetViewportOrg, which is rejected with an
		// ArgumentException naming both types.
		WmfSetViewportOrg p = TypeHelper.<WmfSetViewportOrg>tryCast(o, WmfSetViewportOrg.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		// The record's point is converted to the internal point type before it is stored. This is
		// applied in both passes.
		renderContext.getRenderer().getDeviceContext().setViewportOrigin(GeometryConverter.toInternalPoint(p.getPoint()));
	}
}
