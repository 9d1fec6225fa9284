package com.belvovio.signature.internal.shared.imaging.engine.internal.pixels;

/**
 * Describes segment table.
 **/
public class SegmentTable
{
	/**
	 * The slices.
	 **/
	private final int[] offsets;
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param length          The total slice size.
	 * @param maxCount         The approximate number of slices.
	 * @param minSliceLength The slice width alignment.
	 */
	public SegmentTable(int length, int maxCount, int minSliceLength)
	{
		// Holds maxCount + 1 boundaries, so slice i runs from offsets[i] to offsets[i + 1].
		int[] offsets = new int[maxCount + 1];
		for (int index = 0; index < offsets.length - 1; index++)
		{
			// Each inner boundary is minSliceLength past the one before it.
			offsets[index + 1] = offsets[index] + minSliceLength;
		}
		
		// The last boundary is always length. For example, length 10, maxCount 3 and
		// minSliceLength 4 give 0, 4, 8, 10.
		offsets[offsets.length - 1] = length;
		
		this.offsets = offsets;
	}
	
	/**
	 * Gets number of slices
	 * 
	 * @return The count.
	 **/
	public final int count()
	{
		// This is the number of boundaries, one more than maxCount.
		return this.offsets.length;
	}
	
	/**
	 * Gets the offset of slice.
	 * 
	 * @param index
	 *            The slice index.
	 * @return The offset.
	 **/
	public final int offsetAt(int index)
	{
		return this.offsets[index];
	}
	
	/**
	 * Finds index of slice to which input offset belongs.
	 * 
	 * @param offset
	 *            The slice offset.
	 * @return The slice index.
	 **/
	public final int findIndex(int offset)
	{
		// A binary search that needs ascending offsets. It returns the largest index whose offset
		// is at most the input. With 0, 4, 8, 10, an offset of 5 gives 1, 10 gives 3, and a
		// negative offset gives 0.
		int left = 0;
		int right = this.offsets.length;
		
		while ((right - left) > 1)
		{
			int index = (left + right) >> 1;
			if (offset == this.offsets[index])
			{
				left = index;
				break;
			}
			else
			{
				if (offset < this.offsets[index])
				{
					right = index;
				}
				else
				{
					left = index;
				}
			}
		}
		
		return left;
	}
}
