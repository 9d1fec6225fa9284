/*
 * Cuts a rectangle into tiles for page-sized processing. Tiles are at most the default page size,
 * and edge tiles are clipped to fit the area. Coordinates start at 0 rather than at the area's own
 * x and y. An area of zero width or height yields an empty list.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;

public class RegionTiler
{
	// Splits the area row by row into tiles no larger than the given tile size.
	public static GenericList<Rect2> tile(Rect2 area, Rect2 defaultPageSize)
	{
		GenericList<Rect2> pageRegions = new GenericList<Rect2>();
		int totalWidth = area.getWidth();
		int totalHeight = area.getHeight();
		int plotWidth = totalWidth;
		int plotHeight = totalHeight;
		int posX = 0;
		int posY = 0;

		// The loop ends once the tile areas add up to width times height. For example, a 10x5 area
		// with 4x3 pages gives (0,0,4,3), (4,0,4,3), (8,0,2,3), then (0,3,4,2), (4,3,4,2),
		// (8,3,2,2), and 12+12+6+8+8+4 = 50.
		for (int offset = 0; offset < plotWidth * plotHeight; )
		{
			int pageWidth = MathUtil.min(area.getWidth(), defaultPageSize.getWidth());
			int pageHeight = MathUtil.min(area.getHeight(), defaultPageSize.getHeight());

			if (posX + pageWidth > plotWidth)
			{
				pageWidth = plotWidth - posX;
			}

			if (posY + pageHeight > plotHeight)
			{
				pageHeight = plotHeight - posY;
			}

			Rect2 pageSize = new Rect2(posX, posY, pageWidth, pageHeight);
			pageRegions.append(new Rect2(posX, posY, pageWidth, pageHeight));

			boolean isNewRow = false;
			// The last tile in a row moves back to x 0 and advances y by that row's height.
			if (posX + pageWidth >= plotWidth)
			{
				pageWidth = plotWidth - posX;
				posX = 0;
				isNewRow = true;
			}
			else
			{
				posX += pageWidth;
			}

			if (isNewRow)
			{
				if (posY + pageHeight >= plotHeight)
				{
					pageHeight = plotHeight - posY;
				}
				posY += pageHeight;
			}

			offset += pageWidth * pageHeight;
		}

		return pageRegions;
	}
}
