/*
 * Groups ElementRefs into one element without duplicates and caches geometry derived from them:
 * add marks the group dirty, and each geometry getter calls recompute first when dirty. recompute
 * sorts the items, unions their bounds, derives baseline, ascent, extent and line count through
 * NodeGroup helpers, and takes the origin from the first item's anchor. The grouping is its own
 * iterator, so iterator() resets one shared cursor and returns this. computeSize prepares a Table2
 * from the items, and the current-row queries delegate to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.Iterator;

public class TextGrouping extends GraphicElement2 implements Table2, CellIterable<ElementRef>, CellIterator {
	private ElementList2 items;
	public TextGrouping(){

		this.items = new ElementList2();
	}

	public TextGrouping(ElementRef element){
		this();
		add(element);
	}

	public void appendAll(TextGrouping other){
		Iterator iterator = other.iterator();
		while (iterator.hasNext())
			add((ElementRef) iterator.next());

	}
	public void add(ElementRef element) {
		// A repeated element is skipped and leaves the cache untouched, since refreshAncestors is
		// not called.
		if (!this.items.contains(element)) {
			this.items.add(element);
			refreshAncestors();
		}
	}

	@Override
	public void applyStyle(Page2 page) {
	}

	@Override
	public void setAnchor(FloatPoint point) {
		throw new InvalidOperationException2("Please report exception. Can not set origin point for BasicTextGrouping.");
	}

	@Override
	public void refreshAncestors(){
		// Set before the base call so the next geometry getter rebuilds the cache.
		this.dirty = true;
		super.refreshAncestors();
	}

	private Rectangle2 bounds = new Rectangle2();
	private FloatPoint origin = new FloatPoint();
	private float ascent;
	private int lineCount;
	private FloatPoint extent = new FloatPoint();
	private float baseline;
	private boolean frozen = false;
	private boolean dirty = false;
	private CellIterator<ElementRef> cursor;

	private void recompute() {
		// Cleared first because getBounds is called below while recompute runs; with the flag
		// still set it would enter recompute again.
		this.dirty = false;
		this.items.sortBy(0, false);
		this.buildBounds().copyTo(this.bounds);
		this.baseline = NodeGroup.computeBaseline(this, this.getBounds().getLocation(), this.getBounds().getCenter());
		this.ascent = NodeGroup.computeAscent((CellIterable) this);
		NodeGroup.computeExtent((CellIterable) this).copyTo(this.extent);
		this.lineCount = NodeGroup.countLines((CellIterable) this);
		// A fresh point, so an empty group keeps a default origin instead of an earlier first
		// item's anchor.
		this.origin= new FloatPoint();
		Iterator iterator = iterator();
		if (iterator.hasNext()) {
			((ElementRef) iterator.next()).getItem().getAnchor().copyTo(this.origin);
		}

	}

	private Rectangle2 buildBounds() {
		Rectangle2 union = new Rectangle2();
		for (ElementRef element : items) {
			// The first non-empty bounds seed the union and later items are merged with
			// Rectangle2.union; with no items the result stays an empty rectangle.
			if (union.isEmpty()) {
				element.getItem().getBounds().copyTo(union);
			} else {
				Rectangle2.union(union.copy(), element.getItem().getBounds().copy()).copyTo(union);
			}
		}

		return union;
	}

	/**
	 * Labels are joined in sorted order with no separator, and the text is rebuilt on every
	 * getLabel call instead of cached.
	 */
	private String buildText() {
		TextBuilder2 builder = new TextBuilder2();
		this.items.sortBy(0, false);
		Iterator<ElementRef> iterator = this.items.iterator();

		while (iterator.hasNext()) {
			ElementRef element = iterator.next();
			builder.append(element.getItem().getLabel());
		}

		return builder.toString();
	}

	@Override
	public void dump() {
		System.out.println("<bTextGR>");
		Iterator<ElementRef> iterator = this.items.iterator();

		while (iterator.hasNext()) {
			iterator.next().getItem().dump();
		}

		System.out.println("</bTextGR>");
	}

	@Override
	public FloatPoint getAnchor() {
		if (this.dirty) {
			this.recompute();
		}

		return this.origin;
	}

	@Override
	public Rectangle2 getBounds() {
		if (this.dirty) {
			this.recompute();
		}

		return this.bounds;
	}

	@Override
	public String getLabel() {
		return this.buildText();
	}


	/**
	 * Returns the cached value from NodeGroup.computeExtent; getOffsetX, getLevel and getScale
	 * below likewise return the cached ascent, line count and baseline.
	 */
	@Override
	public FloatPoint getCenter() {
		if (this.dirty) {
			this.recompute();
		}

		return this.extent;
	}

	@Override
	public float getOffsetX() {
		if (this.dirty) {
			this.recompute();
		}

		return this.ascent;
	}

	@Override
	public int getLevel() {
		if (this.dirty) {
			this.recompute();
		}

		return this.lineCount;
	}

	@Override
	public float getScale() {
		if (this.dirty) {
			this.recompute();
		}

		return this.baseline;
	}

	@Override
	public float getWeight() {
		float total = 0.0F;
		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			total += ((ElementRef) iterator.next()).getItem().getWeight();
		}


		// Mean of the item weights, for example 2 and 4 give 3; an empty group gives 0 instead of
		// dividing by zero. The loop above resets the shared cursor.
		return this.itemCount() == 0 ? 0.0F : total / (float) this.itemCount();
	}

	/**
	 * Every call returns the same object, so two loops over one grouping cannot run at once: an
	 * inner loop restarts the outer loop's cursor.
	 */
	public CellIterator<ElementRef> iterator() {
		CellIterator self = this;
		self.reset();
		return self;
	}

	@Override
	public void reset() {
		this.cursor = this.items.iterator();
	}

	/**
	 * cursor stays null until reset or iterator has run, so hasNext and next need one of them
	 * first.
	 */
	@Override
	public boolean hasNext() {
		return this.cursor.hasNext();
	}

	@Override
	public Object next() {
		return this.getCurrentItem();
	}


	@Override
	public boolean isHidden() {
		return true;
	}

	@Override
	public String getDescription() {
		throw new NotSupportedException3();
	}

	@Override
	public float getAngle() {
		throw new NotSupportedException3();
	}

	@Override
	public ElementRef getCurrentItem() {
		return this.cursor.next();
	}

	public int itemCount() {
		return this.items.count();
	}

	public ElementRef getItem(int position) {
		return this.items.elementAt(position);
	}
	@Override
	public boolean isEditable() {
		throw new InvalidOperationException2("Please report exception.");
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	private Table2 currentRow;
	/**
	 * Must run before isCurrentSplit, isCurrentBreak and current, which read currentRow and fail
	 * while it is null.
	 */
	public void computeSize() {
		this.currentRow = this.items.prepare();
		this.currentRow.computeSize();
	}
	public boolean isCurrentSplit() {
		return this.currentRow.isCurrentSplit();
	}
	public boolean isCurrentBreak() {
		return this.currentRow.isCurrentBreak();
	}
	public ElementRef current() {
		return this.currentRow.current();
	}


}
