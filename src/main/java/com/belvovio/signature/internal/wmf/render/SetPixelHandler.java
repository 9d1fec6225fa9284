package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetPixel;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF set-pixel record. The bounds pass records the point, and the drawing pass sets
 * that pixel.
 */
public class SetPixelHandler extends WmfObjectRenderer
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
		// A null from tryCast means o is not a WmfSetPixel, which is rejected with an
		// ArgumentException naming both types.
		WmfSetPixel p = TypeHelper.<WmfSetPixel>tryCast(o, WmfSetPixel.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		
		// In the bounds pass only the point is included. The return keeps the pixel from being
		// drawn.
		if(onlyBounds)
		{
			renderContext.includePoint(p.getPoint());
			return ;
		}
		
		// The integer point is converted to a floating-point point before it is passed to the
		// renderer.
		renderContext.getRenderer().setPixel(Point.to_PointF(p.getPoint()));
	}
}
