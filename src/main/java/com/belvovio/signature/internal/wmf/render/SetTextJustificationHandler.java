package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetTextJustification;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfDeviceContext;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF set-text-justification record by packing its two values into a Range for the
 * device context.
 */
public class SetTextJustificationHandler extends WmfObjectRenderer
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
		// A null from tryCast means o is not a WmfSetTextJustification, which is rejected with an
		// ArgumentException.
		WmfSetTextJustification p = TypeHelper.<WmfSetTextJustification>tryCast(o, WmfSetTextJustification.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}
		EmfDeviceContext dc = renderContext.getRenderer().getDeviceContext();
		// The high field takes the break count and the low field takes the break extra. For
		// example, count 3 and extra 12 give high 3 and low 12. This is applied in both passes.
		EmfDeviceContext.Range range = new EmfDeviceContext.Range();
			range.setHigh(p.getBreakCount());
			range.setLow(p.getBreakExtra());
		dc.setTextJustification(range);
	}
}
