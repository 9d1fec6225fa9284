package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import java.util.HashMap;

/**
 * Holds one cached rectangle per added item, placed at its layer's location with the item's size,
 * plus the union of all of them in bounds.
 */
final class ViewportManager
{
	private HashMap<LayoutItem, ShapeConstraints> layerMap;
	private java.util.ArrayList<OwnedValueHolder> items;
	/// <summary>
	/// Cumulative drawable area of the laid out view (boundary).
	/// Updated by each add() call.
	/// </summary>
	private RectF bounds;

	public ViewportManager(HashMap<LayoutItem, ShapeConstraints> layerMap)	{
		this.items = new java.util.ArrayList<OwnedValueHolder>();
		this.bounds = new RectF();
		this.layerMap = layerMap;
	}

	public final void add(LayoutItem layoutItem)	{
		OwnedValueHolder item;
		item = createItem(layoutItem);
		ListUtil.add(this.items, item);
		// Bounds only grows here; nothing removes items, and only translateToOrigin later moves
		// it.
		this.bounds = RectF.union(this.bounds,
			item.getCachedValue());
	}

	/// <summary>
	/// Returns an Item for the specified layout item.
	/// </summary>
	/// <param name="layoutItem">A layout item.</param>
	private OwnedValueHolder createItem(LayoutItem layoutItem)	{
		OwnedValueHolder item;
		item = new OwnedValueHolder(layoutItem);
		// Every added layout item needs an entry in layerMap, or HashMap.get returns null and this
		// line throws.
		item.setCachedValue(new RectF(this.getLayer(item).toRect().getLocation(), layoutItem.getSize()));
		return item;
	}

	private ShapeConstraints getLayer(OwnedValueHolder item)	{
		return this.layerMap.get(item.getOwner());
	}

	/// <summary>
	/// Specifies whether the whole drawable area can be viewed
	/// (all views contained in the boundary) within the specified viewport.
	/// </summary>
	/// <param name="viewport">Viewport size.</param>
	public final boolean isVisible(long viewport)	{
		// The viewport packs width in the low 32 bits and height in the high 32 bits, as floats.
		return MathUtils.lessOrEqual(this.bounds.getWidth(), Float.intBitsToFloat((int)viewport)) &&
			MathUtils.lessOrEqual(this.bounds.getHeight(), BitConverter2.getHighFloat(viewport));
	}

	/// <summary>
	/// Zooms the view to fit the viewport.
	/// </summary>
	/// <param name="viewport">Viewport size.</param>
	/// <param name="isStrict">Make zoom the same on both axis.</param>
	public final void setZoom(long viewport, boolean isStrict)	{
		// Scale factors only shrink the view, never enlarge it: a viewport 200 wide on bounds 400
		// wide gives 0.5, and a wider viewport gives 1.
		float scaleX = (Float.intBitsToFloat((int)viewport) < this.bounds.getWidth() ? Float.intBitsToFloat((int)viewport) / this.bounds.getWidth() : 1);
		float scaleY = (BitConverter2.getHighFloat(viewport) < this.bounds.getHeight() ? BitConverter2.getHighFloat(viewport) / this.bounds.getHeight() : 1);
		// Both factors at 1 means the content already fits.
		if (MathUtils.areEqual(scaleX, 1) && MathUtils.areEqual(scaleY, 1))
			return;
		if (isStrict)
		{
			// Taking the smaller factor keeps both axes inside the viewport: 0.5 and 0.8 become
			// 0.5 for both.
			scaleX = scaleY = Math.min(scaleX, scaleY);
		}
		this.applyZoom(scaleX, scaleY);
	}

	private void applyZoom(float scaleX, float scaleY)	{
		for (OwnedValueHolder item : this.items)
		{
			// Only the layer offsets change here; cached rectangles and bounds keep their unscaled
			// values, and refreshAll must run to reach the layout.
			this.getLayer(item).applyOffsets(scaleX, scaleY);
		}
	}

	/// <summary>
	/// Updates static layer layout with modified offsets.
	/// </summary>
	public final void refreshAll()	{
		for (OwnedValueHolder item : this.items)
		{
			this.getLayer(item).applyToLayout();
		}
	}

	/// <summary>
	/// Translates all items to the boundary origin (0,0).
	/// </summary>
	public final void translateToOrigin()	{
		// Negating left and top shifts the boundary corner to (0,0). For example, left 10 and top
		// -5 give the offset (-10, 5).
		long offset = BitConverter2.packFloats(-this.bounds.getLeft(), -this.bounds.getTop());
		for (OwnedValueHolder item : this.items)
		{
			item.setCachedValue(new RectF(FloatBits.add(item.getCachedValue().getLocation(), offset), item.getCachedValue().getSize()));
		}
		// Every item moved by the same offset, so bounds keeps its size and only its location
		// resets.
		this.bounds = new RectF(0, this.bounds.getSize());
	}

	public final void applyBounds()	{
		for (OwnedValueHolder item : this.items)
		{
			// Owners receive whatever cached locations exist, which are origin-relative only if
			// translateToOrigin ran first.
			item.getOwner().setLocation(item.getCachedValue().getLocation());
		}
	}

	public final void forEachEntry(LayoutTrace trace)	{
		for (OwnedValueHolder item : this.items)
		{
			trace.logEntry(item.getOwner(), item.getCachedValue());
		}
	}

	public final RectF getBounds()	{
		return bounds;
	}
}
