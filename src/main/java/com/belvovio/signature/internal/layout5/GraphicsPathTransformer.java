/*
 * Produces copies of bevel paths moved along the third axis by the negated offset. One Transform4
 * translation is built once and applied to every point of every contour. Each copy keeps the
 * source fill mode, stroke mode, bounds, contour count and closed flags. The results come back in
 * a new array in input order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform4;

import java.util.ArrayList;

final class GraphicsPathTransformer
{
	static BevelElement[] offsetPaths(BevelElement[] paths, float offset)
	{
		return transformPaths(paths, offset);
	}
	
	private static BevelElement[] transformPaths(BevelElement[] paths, float dx)
	{
		ArrayList transformedPaths = new ArrayList(paths.length);

		Transform4 transformerObj = new Transform4();
		// The translation is (0, 0, -dx), so with an offset of 5 a point at z = 2 ends at z = -3.
		transformerObj.translate(0.0, 0.0, -dx);

		for (int i = 0; i < paths.length; i++)
		{
			BevelElement path = paths[i];
			// Every copy gets a fixed Brush2 of (0, 0, -1) and type 2, whatever the source path
			// used.
			BevelElement transformedPath = new BevelElement(new Brush2(0.0, 0.0, -1.0), 2, path.getFillMode(), path.getStrokeMode(), path.getBounds(), path.getCount());
			transformedPath.setBounds(path.getBounds());

			for (int j = 0; j < path.getCount(); j++)
			{
				Contour contour = path.getContour(j);
				Contour transformedContour = new Contour(contour.getCount(), contour.isClosed());

				for (int k = 0; k < contour.getCount(); k++)
				{
					transformedContour.addPoint(transformerObj.transformPoint(contour.getPoint(k)));
				}

				transformedPath.addContour(transformedContour);
			}

			ListUtil.add(transformedPaths, transformedPath);
		}

		// Passing a zero-length array lets toArray allocate one of the exact size, and an empty
		// input gives an empty array.
		BevelElement[] transformedPathArray = new BevelElement[0];
		transformedPathArray = (BevelElement[]) transformedPaths.toArray(transformedPathArray);
		return transformedPathArray;
	}
}
