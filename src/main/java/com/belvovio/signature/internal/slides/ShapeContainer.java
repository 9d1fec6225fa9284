/*
 * Holds a shape container's data: a factory delegate for layout slides, two anchor elements with
 * plain getters and setters, and a TextStyleState created with the object.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate;

class ShapeContainer extends ShapeFormatBase {
	/**
	 * Delegate type whose createLayoutSlide turns a byte into an ILayoutSlide.
	 */
	abstract static class LayoutSlideFactory extends MulticastDelegate {
	    public abstract ILayoutSlide createLayoutSlide(byte obj);
	}

	LayoutSlideFactory slideFactory;

	private CopyableElement firstAnchor;

	public final CopyableElement getFirstAnchor() {
		return firstAnchor;
	}

	public final void setFirstAnchor(CopyableElement value) {
		firstAnchor = value;
	}

	private CopyableElement secondAnchor;

	public final CopyableElement getSecondAnchor() {
		return secondAnchor;
	}

	public final void setSecondAnchor(CopyableElement value) {
		secondAnchor = value;
	}

	/**
	 * Created along with the object and never reassigned in this class, so getItems returns the
	 * same non-null instance every time.
	 */
	private TextStyleState items = new TextStyleState();

	public final TextStyleState getItems() {
		return items;
	}
}
