/*
 * Projects evenly spaced page positions onto a tile grid clipped to a canvas, separately for x and
 * y. For each axis it packs the first covered tile, the span and the step into one six-element
 * array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry4;

import java.awt.Point;
import java.awt.Rectangle;

public class TileLayout {
	private static void computeAxis(int canvasOrigin, int canvasSize, int pageOriginIn,
			int tileStart, int tileEnd, int scalePercent,
			int pageCoordinate, int pageCount, int pageStride,
			int[] result, int outOffset) {
		boolean anyCovered = false;
		int firstIndex = -1;
		int secondIndex = -1;
		int lastIndex = -1;

		for (int k = 0; k < pageCount; k++) {
			int pageStart = pageCoordinate + k * pageStride;
			if (pageStart < canvasOrigin) continue;
			// Only pages whose offset from the canvas origin is an exact multiple of scalePercent
			// map to a tile. The early breaks assume page positions increase with k.
			if ((pageStart - canvasOrigin) % scalePercent != 0) continue;
			if (pageStart >= canvasOrigin + canvasSize) break;

			int tileIndex = pageOriginIn + (pageStart - canvasOrigin) / scalePercent;
			if (tileIndex < tileStart) continue;
			if (tileIndex > tileEnd) break;

			if (!anyCovered) {
				firstIndex = tileIndex;
				anyCovered = true;
			} else if (secondIndex == -1) {
				secondIndex = tileIndex;
			}
			lastIndex = tileIndex;
		}

		result[outOffset] = firstIndex;
		if (!anyCovered) {
			result[outOffset + 2] = 0;
		} else {
			result[outOffset + 2] = lastIndex - firstIndex + 1;
		}

		// If fewer than two tiles are covered, secondIndex stays -1 and the step falls back to 1.
		// For example, tiles 0, 2 and 4 give first 0, span 5 and step 2.
		result[outOffset + 4] = Math.max(secondIndex - firstIndex, 1);
	}

	public static int[] computeLayout(Rectangle canvas, Point pageOrigin,
	                                   int tileStartX, int tileStartY,
	                                   int tileEndX, int tileEndY,
	                                   int scaleX, int scaleY,
	                                   int pageXStart, int pageYStart,
	                                   int pageXCount, int pageYCount,
	                                   int pageXStride, int pageYStride) {
		// Slots interleave the axes: x uses 0, 2 and 4, and y uses 1, 3 and 5.
		int[] result = new int[6];
		computeAxis(canvas.x, canvas.width, pageOrigin.x,
		            tileStartX, tileEndX, scaleX,
		            pageXStart, pageXCount, pageXStride,
		            result, 0);
		computeAxis(canvas.y, canvas.height, pageOrigin.y,
		            tileStartY, tileEndY, scaleY,
		            pageYStart, pageYCount, pageYStride,
		            result, 1);
		return result;
	}
}
