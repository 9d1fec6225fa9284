/*
 * Pairs a BoundedCount with an int value, both replaceable through the setters; copy and cloneT
 * each build a new CffOperand from the two current fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public final class CffOperand extends CloneableShapeBase
{
	private BoundedCount count;
	private int value;

	public CffOperand(BoundedCount count, int value)
	{
		setCount(count);
		setValue(value);
	}

	public final BoundedCount getCount()
	{
		return count;
	}

	public final void setCount(BoundedCount value)
	{
		count = value;
	}

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value)
	{
		this.value = value;
	}

	@Override
	public CloneableShapeBase copy()
	{
		// The new object holds the same BoundedCount reference, not a new one.
		return new CffOperand(count, value);
	}

        @Override
        public Object cloneT() {
            return copy();
        }
}
