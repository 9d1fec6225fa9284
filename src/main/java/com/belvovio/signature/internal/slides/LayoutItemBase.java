/*
 * Abstract layout item that pairs a slide context with an HTML element, both fixed at
 * construction; subclasses supply the length, positioning and disposal.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;

abstract class LayoutItemBase {
	private final SlideContext2 slideContext;
	private final HtmlElement element;

	protected LayoutItemBase(SlideContext2 slideContext, HtmlElement element) {
		this.slideContext = slideContext;
		this.element = element;
	}

	/**
	 * Returns the slide context given at construction.
	 */
	public final SlideContext2 getItem() {
		return this.slideContext;
	}

	public abstract void dispose12();

	public abstract float getLength();

	public abstract void setPosition(PointF2 position);

	public final HtmlElement getLayoutData() {
		return this.element;
	}
}
