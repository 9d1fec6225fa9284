package com.belvovio.signature.internal.shapes4;

abstract class BoundedIndexRange implements IntCursor
 {
	protected IndexTable index;
	
	protected final int minIndex;
	
	protected final int maxIndex;
	
	protected int startIndex;
	
	protected int endIndex;
	
	protected abstract void setResolvedIndex(int value);
 
	/**
	 * Constructor. Negative start or end values are replaced by the table's boundary positions.
	 */
	BoundedIndexRange(IndexTable index, int minIndex, int startIndex, int maxIndex, int endIndex)
	{
		this.index = index;
		this.minIndex = minIndex;
		this.maxIndex = maxIndex;
		// A negative start or end is replaced by the table's boundary position from
		// positionNear(-1, ...), false for the start and true for the end.
		this.startIndex = startIndex < 0 ? index.positionNear(-1, false) : startIndex;
		this.endIndex = endIndex < 0 ? index.positionNear(-1, true) : endIndex;
	}
	
	/**
	 * Recomputes the start and end positions from the bounds and, when <c>startIndex</c> is not negative,
	 * passes the resolved position to {@link #setResolvedIndex(int)}.
	 */
	@Override
    public void setPair(int startIndex, int endIndex)
	{
		// The arguments shadow the fields. The fields are recomputed from minIndex and maxIndex,
		// with their previous values passed to find, while the arguments only feed resolve.
		if (this.minIndex < 0)
		{
			this.startIndex = this.index.positionNear(-1, false);
		}
		else 
		{
			this.startIndex = this.index.find(this.minIndex, this.startIndex);
			if (this.startIndex < 0)
			{
				// A negative find result r is turned into -r - 1; for example, -4 becomes 3.
				this.startIndex = -this.startIndex - 1;
			}
		}
		if (this.maxIndex < 0)
		{
			this.endIndex = this.index.positionNear(-1, true);
		}
		else 
		{
			this.endIndex = this.index.find(this.maxIndex, this.endIndex);
			if (this.endIndex < 0)
			{
				this.endIndex = this.index.positionNear(-this.endIndex - 1, true);
			}
		}
		// A negative startIndex argument recomputes the bounds without calling setResolvedIndex.
		if (startIndex > -1)
		{
			this.setResolvedIndex(this.index.resolve(startIndex, endIndex));
		}
	}
}
