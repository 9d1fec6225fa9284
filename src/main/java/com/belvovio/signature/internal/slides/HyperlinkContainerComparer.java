/*
 * Compares hyperlink containers by their click and mouse-over hyperlinks, handing both equality
 * and hashing to HyperlinkComparer, so containers match only when both pairs match.
 */
package com.belvovio.signature.internal.slides;

class HyperlinkContainerComparer extends ObjectComparer<IHyperlinkContainer, HyperlinkContainerComparer>
{
	public static final HyperlinkContainerComparer instance = new HyperlinkContainerComparer();

	@Override
	protected boolean equalsValues(IHyperlinkContainer x, IHyperlinkContainer y)
	{
		return HyperlinkComparer.INSTANCE.equals(x.getHyperlinkClick(), y.getHyperlinkClick()) &&
			HyperlinkComparer.INSTANCE.equals(x.getHyperlinkMouseOver(), y.getHyperlinkMouseOver());
	}

	@Override
	protected int hashValue(IHyperlinkContainer obj)
	{
		// Folding the click hash in before the mouse-over hash keeps their order significant.
		return (-324743029 + HyperlinkComparer.INSTANCE.getHashCode(obj.getHyperlinkClick())) * 486187739
			+ HyperlinkComparer.INSTANCE.getHashCode(obj.getHyperlinkMouseOver());
	}
}
