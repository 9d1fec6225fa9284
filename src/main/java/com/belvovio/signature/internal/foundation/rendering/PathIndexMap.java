/*
 * Maps point positions of a PathData to indices in its component arrays. The constructor works on
 * a deep copy of the path and may drop empty points from that copy's flags when the point count
 * exceeds a limit. It then scans the flags once to record, for each point, where its x, y, weight,
 * style and object sit, or -1. The getters read through these tables and return the Builder
 * defaults for absent components.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.List;

public class PathIndexMap
{
	private int[] xIndices, yIndices, weightIndices, styleIndices, objectIndices;
	private PathData path;
	/**
	 * The caller's list is held and modified in place: indices of dropped points are removed from
	 * it.
	 */
	private List<Integer> excludedIndices;

	public PathIndexMap(PathData path, int maxPoints)
	{
		this(path, maxPoints, null);
	}

	public PathIndexMap(PathData path, int maxPoints, List<Integer> indices)
	{
		excludedIndices = indices;
		this.path = (PathData) path.deepClone();

		removeUnusedPoints(maxPoints);

		xIndices = new int[this.path.flags.length];
		yIndices = new int[this.path.flags.length];
		weightIndices = new int[this.path.flags.length];
		styleIndices = new int[this.path.flags.length];
		objectIndices = new int[this.path.flags.length];

		// Each running counter advances only on points that have its bit. For flags {5, 2, 3} the
		// tables are x {0, -1, 1}, y {-1, 0, 1} and weight {0, -1, -1}.
		int xIndex = 0, yIndex = 0, weightIndex = 0, styleIndex = 0, objectIndex = 0;

		// Flag bits per point: 1 = x, 2 = y, 4 = weight, 8 = style, 0x10 = object
		for (int i = 0; i < this.path.flags.length; ++i)
		{
			Byte value = this.path.flags[i];
			if ((value & 0xFF & 1) == 1)
			{
				xIndices[i] = xIndex;
				xIndex++;
			}
			else
				xIndices[i] = -1;

			if ((value & 0xFF & 2) == 2)
			{
				yIndices[i] = yIndex;
				yIndex++;
			}
			else
				yIndices[i] = -1;

			if ((value & 0xFF & 4) == 4)
			{
				weightIndices[i] = weightIndex;
				weightIndex++;
			}
			else
				weightIndices[i] = -1;

			if ((value & 0xFF & 8) == 8)
			{
				styleIndices[i] = styleIndex;
				styleIndex++;
			}
			else
				styleIndices[i] = -1;

			if ((value & 0x10) == 16)
			{
				objectIndices[i] = objectIndex;
				objectIndex++;
			}
			else
				objectIndices[i] = -1;
		}
	}

	// When there are more points than allowed, drops empty points and points carrying only a zero x
	private void removeUnusedPoints(int maxPoints)
	{
		int pointCount = 0;
		int deleteCount = 0;
		for (int i = 0; i < path.flags.length; ++i)
		{
			// Points carrying a style bit are not counted toward the limit.
			if ((path.flags[i] & 8) != 8)
			{
				pointCount++;

				if (path.flags[i] == 0
						|| path.flags[i] == 1 &&
						i < path.xValues.length &&
						FloatUtil.approxEquals(path.xValues[i], 0.0F))
				{
					deleteCount++;
				}
			}
		}

		// For example, with maxPoints 2 and flags {5, 0, 2}, three points exceed the limit and the
		// flag 0 entry is dropped, leaving {5, 2}. At or under the limit nothing changes.
		if (pointCount > maxPoints)
		{
			int counter = 0;
			Byte[] newPointFlags = new Byte[path.flags.length - deleteCount];
			for (int i = 0; i < path.flags.length; ++i)
			{
				if (path.flags[i] == 0
						|| (path.flags[i] == 1
						&& i < path.xValues.length
						&& FloatUtil.approxEquals(path.xValues[i], 0.0F)))
				{
					if (excludedIndices != null && excludedIndices.contains(i))
					{
						excludedIndices.remove((Integer) i);
					}

					continue;
				}

				newPointFlags[counter] = path.flags[i];
				counter++;
			}

			path.flags = newPointFlags;
		}
	}

	public int getPointCount()
	{
		return ArrayHelper.wrap((Object) path.flags).size();
	}

	public float getX(int index)
	{
		// A missing x reads as -1, matching addPoint, which stores only x values of at least zero;
		// a missing y or weight reads as 0.
		return xIndices[index] == -1 ? -1 : path.xValues[xIndices[index]];
	}

	public float getY(int index)
	{
		return yIndices[index] == -1 ? 0 : path.yValues[yIndices[index]];
	}

	public float getWeight(int index)
	{
		return weightIndices[index] == -1 ? 0 : path.weights[weightIndices[index]];
	}

	public PathData.Triple getStyle(int index)
	{
		return styleIndices[index] == -1 ? null : path.styles[styleIndices[index]];
	}

	public PathObject getObject(int index)
	{
		return objectIndices[index] == -1 ? null : path.objects[objectIndices[index]];
	}

	protected List<Integer> getExcludedIndices()
	{
		return excludedIndices;
	}
}
