package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetDibToDev;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.runtime.Debug2;

/**
 * Handles a WMF set-DIB-to-device record. It contributes its destination area to the bounds.
 */
public class SetDibToDevHandler extends WmfObjectRenderer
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
		// A null from tryCast means o is not a WmfSetDibToDev, and it is rejected with an
		// ArgumentException.
		WmfSetDibToDev p = TypeHelper.<WmfSetDibToDev>tryCast(o, WmfSetDibToDev.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		
		// The bounds rectangle uses destPos as its corner and the record's width and height as its
		// extent. For example, position (10, 20) with size 30 by 40 covers x 10 to 40 and y 20 to
		// 60.
		if(onlyBounds)
		{
			renderContext.includeBounds(new Rectangle(p.getDestPos().getX(), p.getDestPos().getY(), p.getWidth(), p.getHeight()));
			// Returning here keeps the bounds pass from reaching the drawing path.
			return ;
		}
		
		Debug2.writeMessage("render WmfSetDibToDev not implemented");
	}
}
