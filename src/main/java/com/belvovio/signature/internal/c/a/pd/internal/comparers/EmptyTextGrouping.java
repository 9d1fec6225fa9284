/*
 * Stands in as an element with no content: every geometry getter returns a shared empty point or
 * rectangle, numeric metrics are constants, and the label and description are empty. Its
 * enumeration methods throw InvalidOperationException2 with a message ending in toString(), so
 * code that walks groupings must not iterate this one. It reports itself as detached, not hidden
 * and not editable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class EmptyTextGrouping extends GraphicElement2 {

	// Fields
	private static final FloatPoint EMPTY_ORIGIN = new FloatPoint();
	/**
	 * Likewise returned as-is by getBounds for every instance.
	 */
	private static final Rectangle2 EMPTY_BOUNDS = new Rectangle2();

	@Override
	public FloatPoint getAnchor() {
		return EMPTY_ORIGIN;
	}

	/**
	 * Ignored, so the anchor stays EMPTY_ORIGIN whatever is passed.
	 */
	@Override
	public void setAnchor(FloatPoint value) {
	}

	@Override
	public Rectangle2 getBounds() {
		return EMPTY_BOUNDS;
	}

	@Override
	public void applyStyle(Page2 page) {
	}

	@Override
	public String getLabel() {
		return "";
	}

	@Override
	public float getAngle() {
		return 0;
	}

	@Override
	public FloatPoint getCenter() {
		return EMPTY_ORIGIN;
	}

	@Override
	public float getOffsetX() {
		return 1;
	}

	@Override
	public int getLevel() {
		return 0;
	}

	@Override
	public float getScale() {
		return 0;
	}

	public CellIterator<ElementRef> enumerate(){

		throw new InvalidOperationException2(StringHelper.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
	}

	@Override
	public boolean hasNext(){

		throw new InvalidOperationException2(StringHelper.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
	}

	/**
	 * Delegates to getCurrentItem, which throws, so next fails the same way as hasNext and reset.
	 */
	@Override
	public Object next(){
		return this.getCurrentItem();
	}
	@Override
	public void reset(){
		throw new InvalidOperationException2(StringHelper.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public void dump() {
		System.out.println("</deleted>");
	}

	@Override
	public ElementRef getCurrentItem() {
		throw new InvalidOperationException2(StringHelper.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
	}
	@Override
	public float getWeight(){
		return 0;
	}
	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public String getDescription() {
		return "";
	}
	@Override
	public boolean isDetached() {
		return true;
	}
}
