package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.array.BaseArray;

/**
 * Arrow Properties 
 */
public class ArrowProperties extends PropertyBase
{
	/**
	 * Gets a value indicating whether this object is active.
	 * @return true if active
	 */
	public final boolean isActive()
	{
		// This class uses four flags: 15 active, 14 locked, 13 hidden and 11 selected. Each getter
		// must use the same number as its setter.
		return getFlag(15);
	}

	/**
	 * Sets a value indicating whether this object is active.
	 * @param value true if active
	 */
	public final void setActive(boolean value)
	{
		setFlag(15, value);
	}

	/**
	 * Gets a value indicating whether this object is locked.
	 * @return true if locked
	 */
	public final boolean isLocked()
	{
		return getFlag(14);
	}

	/**
	 * Sets a value indicating whether this object is locked.
	 * @param value true if locked
	 */
	public final void setLocked(boolean value)
	{
		setFlag(14, value);
	}

	/**
	 * Gets a value indicating whether this object is hidden.
	 * @return true if hidden
	 */
	public final boolean isHidden()
	{
		return getFlag(13);
	}

	/**
	 * Set the object hidden state 
	 * @param value true if hidden
	 */
	public final void setHidden(boolean value)
	{
		setFlag(13, value);
	}

	/**
	 * Gets a value indicating whether this object is selected.
	 * @return true if selected
	 */
	public final boolean isSelected()
	{
		return getFlag(11);
	}

	/**
	 * Sets a value indicating whether this object is selected.
	 * @param value true if selected
	 */
	public final void setSelected(boolean value)
	{
		setFlag(11, value);
	}

	
	/**
	 * Gets the index.
	 */
	private int index;

	/**
	 * @return the index
	 */
	public final int getIndex()
	{
		return index;
	}

	/**
	 * Sets the index.
	 */
	public final void setIndex(int value)
	{
		index = value;
	}
	
	/**
	 * Gets the weight.
	 */
	private float weight;
	
	/**
	 * @return Gets the weight.
	 */
	public final float getWeight()
	{
		// Weight is stored as given; unlike the rotation angle, no range check is applied.
		return weight;
	}
	/**
	 * Sets the weight.
	 */
	public final void setWeight(float value)
	{
		weight = value;
	}
	
	
	/**
	 * Gets the order.
	 */
	private int order;
	
	/**
	 * @return Gets the order.
	 */
	public final int getOrder()
	{
		return order;
	}
	/**
	 * Sets the order.
	 */
	public final void setOrder(int value)
	{
		order = value;
	}
	
	/**
	 * Gets the items.
	 */
	private BaseArray items;
	
	/**
	 * @return Gets the items.
	 */
	public final BaseArray getItems()
	{
		// Items are held by reference and are null until setItems is called.
		return items;
	}
	/**
	 * Sets the items.
	 */
	public final void setItems(BaseArray value)
	{
		items = value;
	}
	
	
	public ArrowProperties(RecordHeader header)
	{
		super(header);
	}
}
