package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

/// <summary>
/// Stores a layout object together with an optional cached rectangle in one record.
/// </summary>
final class OwnedValueHolder
{
	private LayoutItem owner;
	/**
	 * Stays null until setCachedValue is called, because the constructor sets only the owner.
	 */
	private RectF cachedValue;

	/// <summary>
	/// Creates a new instance of the <see cref="OwnedValueHolder"/> class for a single item.
	/// </summary>
	/// <param name="item">Layout object associated with the current record.</param>
	public OwnedValueHolder(LayoutItem item)
	{
		// The owner has no setter, so it is fixed for the holder's lifetime.
		owner = item;
	}

	/// <summary>
	/// Gets the stored layout object.
	/// </summary>
	public final LayoutItem getOwner()
	{
		return owner;
	}

	/// <summary>
	/// Gets the cached rectangle associated with the current object.
	/// </summary>
	public final RectF getCachedValue()
	{
		return cachedValue;
	}

	/// <summary>
	/// Stores the cached rectangle associated with the current object.
	/// </summary>
	/// <param name="value">Rectangle associated with the current object.</param>
	public final void setCachedValue(RectF value)
	{
		cachedValue = value;
	}
}
