/*
 * Turns each input element into a new element whose contours are two-point segments, one for every
 * source point. Each segment joins a deep copy of the point to a second copy shifted by -offset.
 * The new element keeps the source's pen, fill mode and transform but gets a new Brush2 and the
 * value 8. The output has one element per input, in the same order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

import java.util.ArrayList;

final class PathOffsetTransform extends ItemCounter
{
	@Override
	public final BevelElement[] breakLines(BevelElement[] elements, float offset, StrokeStyle style, Drawable shapes,
			int scale)
	{
		ArrayList result = new ArrayList(scale);
		BevelElement[] slice = new BevelElement[elements.length];

		for (int index = 0; index < elements.length; index++)
		{
			BevelElement current = elements[index];
			BevelElement transformed = new BevelElement(new Brush2(), 8, current.getPen(), current.getFillMode(),
					current.getTransform());

			for (int contourIndex = 0; contourIndex < current.getCount(); contourIndex++)
			{
				Contour contour = current.getContour(contourIndex);

				for (int pointIndex = 0; pointIndex < contour.getCount(); pointIndex++)
				{
					// Each point becomes a segment from the point to its shifted copy.
					BevelPoint original = (BevelPoint)(contour.getPoint(pointIndex).deepClone());
					BevelPoint umpformed = (BevelPoint)original.deepClone();

					umpformed.shift(-offset);
					Contour slot = new Contour();

					slot.addPoint(original);
					slot.addPoint(umpformed);
					transformed.addContour(slot);
				}
			}

			slice[index] = transformed;
		}

		ListUtil.addAll(result, slice);
		return (BevelElement[])result.toArray((BevelElement[])new BevelElement[0]);
	}
}
