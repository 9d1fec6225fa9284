package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.common.ValueComparer;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextRun;

/**
 * Comparison function for ordering text in the direction of reading left to
 * right (horizontally).
 *
 */
public class PositionComparator2 extends ValueComparer
{
	/**
	 * The instance of the comparer.
	 */
	public static PositionComparator2 instance;

	/**
	 * Initializes a new instance of the <see cref="PositionComparator2"/> class.
	 */
	public PositionComparator2()
	{
		super(2, 1);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.belvovio.signature.internal.c.a.pd.internal.common.ValueComparer#compare(double,
	 * java.lang.Object, double, java.lang.Object)
	 */
	@Override
	public double compare(double depth1, Object obj1, double depth2, Object obj2)
	{
		TextRun rightBaseLine = obj2 == ObjectUtils.NOT_SET ? (TextRun) (Object) Double.valueOf(depth2) : (TextRun) obj2;
		TextRun leftBaseLine = obj1 == ObjectUtils.NOT_SET ? (TextRun) (Object) Double.valueOf(depth1) : (TextRun) obj1;
		if (leftBaseLine.x < rightBaseLine.x)
		{
			return -1;
		}
		else if (leftBaseLine.x > rightBaseLine.x)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
}
