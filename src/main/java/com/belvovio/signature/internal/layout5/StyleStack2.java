/*
 * Tracks, for each open element frame, which background-colour styles bound the current range.
 * push derives new start and end anchors from the frame's first child and from the range on top,
 * and popStyle drops the latest entry. currentRange exposes the top entry only while that entry
 * reports it is not visible; otherwise it returns the empty marker.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class StyleStack2
{
	private Stack2<RangeMarker> stack;

	StyleStack2()
	{
		this.stack = new Stack2<RangeMarker>();
	}

	final void push(ElementFrame f)
	{
		if (f == null)
		{
			return;
		}

		StyledElementWriter style = ObjectUtil.castTo(f.getChild(0).getStyleProperty("background-color"), StyledElementWriter.class);

		// A transparent background counts as no background.
		if (style != null && style.getValue().sameAs(CssValue.transparent))
		{
			style = null;
		}

		boolean isRootStyle = "html".equals(f.element.getName()) || "body".equals(f.element.getName());
		StyledElementWriter start = this.currentRange().getStartAnchor();
		StyledElementWriter end = this.currentRange().getEndAnchor();

		// html and body keep the enclosing anchors. A floating frame starts a new range at its
		// colour and clears the end, while other frames move only the end.
		if (!isRootStyle && style != null)
		{
			if (f.floating)
			{
				start = style;
				end = null;
			}
			else
			{
				end = style;
			}
		}

		RangeMarker anchors = new RangeMarker(start, end, isRootStyle, this.currentRange(), isBodyLike(f));
		this.stack.push(anchors);
	}

	final void popStyle()
	{
		// Popping an empty stack does nothing, so unmatched pops are tolerated.
		if (this.stack.size() == 0)
		{
			return;
		}
		this.stack.pop();
	}

	private static boolean isBodyLike(ElementFrame f)
	{
		return "body".equals(f.element.getName()) || f.kind == 5 || f.kind == 13;
	}

	final RangeMarker currentRange()
	{
		if (this.stack.size() != 0)
		{
			if (!this.stack.peek().isVisible())
			{
				return this.stack.peek();
			}
		}
		return RangeMarker.getEmpty();
	}
}
