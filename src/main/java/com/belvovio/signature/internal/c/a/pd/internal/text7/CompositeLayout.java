/*
 * Merges several TextEngine children into one index space by laying their positions end to end, so
 * a global index maps to one child plus a local index. Each per-index query finds the owning child
 * with GetChildIndex and forwards the call with `index - childOffsets[i]`. The bulk fills walk
 * across consecutive children and copy each child's slice into one result array. Whole-layout
 * queries merge the results of every child. Offsets and lengths are computed once in the
 * constructor, so they do not follow later changes in a child's getCount.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.text8.AttributedText;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.util.List;

public class CompositeLayout implements TextEngine
{
	/**
	 * Sum of the children's getCount values, which is also the global index of the end position
	 * just past the last child.
	 */
	public int count = 0;
	public TextEngine[] children;
	/**
	 * Each child's count, except that the last child gets one extra slot so that the end position
	 * resolves to it.
	 */
	public int[] childLengths;
	/**
	 * Global index of each child's local position 0. For example, children with counts 3 and 4
	 * give offsets 0 and 3, and count becomes 7.
	 */
	public int[] childOffsets;

	public CompositeLayout(List<TextEngine> children)
	{
		this.children = new TextEngine[children.size()];
		int i = 0;


		childLengths = new int[children.size()];
		childOffsets = new int[children.size()];

		for (TextEngine child : children)
		{
			// The offset is recorded before count grows, so it equals the total count of the
			// children before this one.
			childOffsets[i] = count;
			this.children[i] = child;
			childLengths[i] = child.getCount();
			count += childLengths[i];
			i++;
		}

		// With no children nothing is extended, and count stays 0.
		if (i <= 0)
		{
			return;
		}

		// the last child also covers the end position
		childLengths[i - 1] += 1;
	}

	public int getCount()
	{
		return count;
	}

	/**
	 * Returns -1 when the index resolves to no child.
	 */
	public int getSpanAt(int offset)
	{
		int i = GetChildIndex(offset);

		if (i >= 0)
		{
			return children[i].getSpanAt(offset - childOffsets[i]);
		}

		return -1;
	}

	public VectorPath getLeadingAt(int offset)
	{
		int i = GetChildIndex(offset);

		if (i >= 0)
		{
			return children[i].getLeadingAt(offset - childOffsets[i]);
		}

		return new VectorPath();
	}

	public VectorPath getTrailingAt(int offset)
	{
		int i = GetChildIndex(offset);

		if (i >= 0)
		{
			return children[i].getTrailingAt(offset - childOffsets[i]);
		}

		return new VectorPath();
	}

	public Rectangle2 getTransformAt(int offset)
	{
		return getLeadingAt(offset).getBounds22();
	}

	public FloatPoint getPointAt(int index)
	{
		int i = GetChildIndex(index);
		return i >= 0 ? children[i].getPointAt(index - childOffsets[i]) : new FloatPoint();
	}

	public Matrix2 getOffsetAt(int index)
	{
		int i = GetChildIndex(index);

		if (i >= 0)
		{
			return children[i].getOffsetAt(index - childOffsets[i]);
		}

		return new Matrix2();
	}

	public VectorPath getMatrixAt(int index)
	{
		int i = GetChildIndex(index);

		if (i >= 0)
		{
			return children[i].getMatrixAt(index - childOffsets[i]);
		}

		return new VectorPath();
	}

	public void setOffset(int index, FloatPoint textMatrix)
	{
		int i = GetChildIndex(index);
		if (i >= 0)
		{
			// The point is copied before it is handed down; the Matrix2 overload below passes its
			// argument through unchanged.
			children[i].setOffset(index - childOffsets[i], textMatrix.copy());
		}
	}

	public void setOffset(int index, Matrix2 textMatrix)
	{
		int i = GetChildIndex(index);
		if (i >= 0)
		{
			children[i].setOffset(index - childOffsets[i], textMatrix);
		}
	}

	public void setFlag(int index, boolean flag)
	{
		int i = GetChildIndex(index);
		if (i >= 0)
		{
			children[i].setFlag(index - childOffsets[i], flag);
		}
	}

	public boolean isFlagged(int index)
	{
		int i = GetChildIndex(index);

		if (i >= 0)
		{
			return children[i].isFlagged(index - childOffsets[i]);
		}

		return false;
	}

	/**
	 * A caller array is filled from index 0. Example with counts 3 and 4 (lengths 3 and 5),
	 * from=2, count=3: child 0 fills 1 entry from local 2 at result[0], then child 1 fills 2
	 * entries from local 0 into result[1..2].
	 */
	public int[] fillIndices(int from, int count, int[] codes)
	{
		int[] result = codes;
		int[] holdArray = null;

		if (result == null)
		{
			result = new int[count];
		}

		int i = GetChildIndex(from);
		int offset = 0;

		if (i >= 0)
		{
			offset = from - childOffsets[i];
		}

		int resultOffset = 0;

		if (i >= 0)
		{
			while (count != 0)
			{
				int length = count;

				if (offset + length > childLengths[i])
				{
					length = childLengths[i] - offset;
				}

				TextEngine theChild = children[i];

				// The first slice goes straight into result because it starts at result index 0.
				// Later slices go through holdArray because a child writes from index 0 of the
				// array it is given.
				if (resultOffset == 0)
				{
					theChild.fillIndices(offset, length, result);
				}
				else
				{
					// The scratch array is reused across children and reallocated only when it is
					// too small.
					if ((holdArray == null) || (holdArray.length < length))
					{
						holdArray = new int[length];
					}

					theChild.fillIndices(offset, length, holdArray);
					ArrayHelper.copy(ArrayHelper.asArray(holdArray), 0, ArrayHelper.asArray(result), resultOffset, length);
				}

				offset = 0;

				// There is no bound on i, so from+count must stay within the combined length of
				// the children.
				i++;

				count -= length;
				resultOffset += length;
			}
		}

		return result;
	}

	/**
	 * Works the same way as fillIndices, but each position takes two floats (x, y). The result is
	 * therefore sized count*2, and the write offsets advance by length*2.
	 */
	public float[] fillFloats(int from, int count, float[] points)
	{
		float[] result = points;
		float[] holdArray = null;

		if (result == null)
		{
			result = new float[count * 2];
		}

		int i = GetChildIndex(from);
		int offset = 0;

		if (i >= 0)
		{
			offset = from - childOffsets[i];
		}

		int resultOffset = 0;

		if (i >= 0)
		{
			while (count != 0)
			{
				int length = count;

				if (offset + length > childLengths[i])
				{
					length = childLengths[i] - offset;
				}

				TextEngine theChild = children[i];

				if (resultOffset == 0)
				{
					theChild.fillFloats(offset, length, result);
				}
				else
				{
					if ((holdArray == null) || (holdArray.length < length * 2))
					{
						holdArray = new float[length * 2];
					}

					theChild.fillFloats(offset, length, holdArray);

					ArrayHelper.copy(ArrayHelper.asArray(holdArray), 0, ArrayHelper.asArray(result), resultOffset, length * 2);
				}

				offset = 0;

				i++;

				count -= length;
				resultOffset += length * 2;
			}
		}

		return result;
	}

	/**
	 * Bounds start empty and are replaced by each child's normalized rectangle until they become
	 * non-empty. From then on each child is unioned in, using copies of both rectangles.
	 */
	public Rectangle2 getRootItem()
	{
		Rectangle2 bounds = new Rectangle2();

		for (int i = 0; i < children.length; i++)
		{
			Rectangle2 childRect = (children[i].getRootItem()).normalize();

			if (bounds.isEmpty())
			{
				bounds = childRect;
			}
			else
			{
				bounds = Rectangle2.union(bounds.copy(), childRect.copy());
			}
		}

		return bounds;
	}

	/**
	 * Appends each child's path in order without connecting the pieces.
	 */
	public VectorPath getDefaultMatrix()
	{
		VectorPath bounds = new VectorPath();

		for (int i = 0; i < children.length; i++)
		{
			bounds.addPath(children[i].getDefaultMatrix(), false);
		}

		return bounds;

	}

	public VectorPath translateBy(float offsetx, float offsety)
	{
		VectorPath path = getDefaultMatrix();

		Matrix2 patternMatrix = new Matrix2();
		patternMatrix.translate6((float) offsetx, (float) offsety);
		path.transform(patternMatrix);

		return path;
	}

	public TextFont getLayout()
	{
		return null;
	}

	public Rectangle2 findItem(AttributedText element)
	{
		Rectangle2 bounds = new Rectangle2();

		int index = element.getStartIndex();

		for (int i = 0; i < children.length; i++)
		{
			int childCount = children[i].getCount() + 1;
			Rectangle2 childRect = (children[i].findItem(new com.belvovio.signature.internal.c.a.pd.internal.text8.AttributedText())).normalize();
			if ((bounds.getHeight() <= 0f) && (bounds.getWidth() <= 0f))
			{
				childRect.union(bounds);
			}
			else
			{
				bounds.setSize(childRect.getWidth(), childRect.getHeight());
			}

			index += childCount;
		}

		return bounds;
	}

	/**
	 * Merges the children's getRoot results in the same way getRootItem does.
	 */
	public Rectangle2 getRoot()
	{
		Rectangle2 bounds = new Rectangle2();

		for (int i = 0; i < children.length; i++)
		{
			Rectangle2 childRect = (children[i].getRoot()).normalize();
			if (bounds.isEmpty())
			{
				bounds = childRect;
			}
			else
			{
				bounds = Rectangle2.union(bounds.copy(), childRect.copy());
			}
		}

		return bounds;
	}

	/**
	 * Linear scan. With offsets 0,3 and lengths 3,5, offset 4 fails child 0 (4<3 is false) and
	 * matches child 1 (1<5), giving 1. Offset equal to count maps to the last child, or to -1 when
	 * there are no children. Negative offsets are not rejected here and resolve to the first
	 * child.
	 */
	public int GetChildIndex(int offset)
	{
		if (offset > count)
		{
			return -1;
		}

		else if (offset == count)
		{
			return children.length - 1;
		}
		else
		{
			for (int i = 0; i < childLengths.length; i++)
			{
				if (offset - childOffsets[i] < childLengths[i])
				{
					return i;
				}
			}

			return -1;
		}
	}
}
