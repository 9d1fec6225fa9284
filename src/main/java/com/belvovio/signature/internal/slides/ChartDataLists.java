/*
 * Holds eleven typed lists, one per item kind, which callers fill and read through getters. The
 * class does no work beyond owning these lists.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.office.slides.Collections.Generic.List;

class ChartDataLists
{
	/**
	 * Returns the stored list itself, not a copy, so items added through it are seen by every
	 * other holder of this object. The other ten getters behave the same way.
	 */
	public final List<DataLabelData> getPrimaryItems()
	{
		return primaryItems;
	}

	public final List<SecondaryItem> getSecondaryItems()
	{
		return secondaryItems;
	}

	public final List<CanvasContext> getTertiaryItems()
	{
		return tertiaryItems;
	}

	public final List<StyleSettings> getQuaternaryItems()
	{
		return quaternaryItems;
	}

	public final List<ShapeInfo> getQuinaryItems()
	{
		return quinaryItems;
	}

	public final List<PlaceholderMarker> getSenaryItems()
	{
		return senaryItems;
	}

	public final List<FileEntryInfo> getSeptenaryItems()
	{
		return septenaryItems;
	}

	public final List<InkTrace> getOctonaryItems()
	{
		return octonaryItems;
	}

	public final List<FontFamilyGroup> getNonaryItems()
	{
		return nonaryItems;
	}

	public final List<ContentGroup> getDenaryItems()
	{
		return denaryItems;
	}

	public final List<UndenaryItem> getUndenaryItems()
	{
		return undenaryItems;
	}

	/**
	 * Each list starts empty when the object is built. No field is ever reassigned, so repeated
	 * getter calls return the same instance for the object's whole life.
	 */
	private List<DataLabelData> primaryItems = new List<DataLabelData>();
	private List<SecondaryItem> secondaryItems = new List<SecondaryItem>();
	private List<CanvasContext> tertiaryItems = new List<CanvasContext>();
	private List<StyleSettings> quaternaryItems = new List<StyleSettings>();
	private List<ShapeInfo> quinaryItems = new List<ShapeInfo>();
	private List<PlaceholderMarker> senaryItems = new List<PlaceholderMarker>();
	private List<FileEntryInfo> septenaryItems = new List<FileEntryInfo>();
	private List<InkTrace> octonaryItems = new List<InkTrace>();
	private List<FontFamilyGroup> nonaryItems = new List<FontFamilyGroup>();
	private List<ContentGroup> denaryItems = new List<ContentGroup>();
	private List<UndenaryItem> undenaryItems = new List<UndenaryItem>();
}
