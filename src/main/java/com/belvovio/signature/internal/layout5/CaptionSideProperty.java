package com.belvovio.signature.internal.layout5;

final class CaptionSideProperty extends AbstractValueFilter
{
	/**
	 * caption-side property (top/bottom), inherited, defaults to top.
	 */
    CaptionSideProperty()
    {
        super("caption-side", true, CssValue.top,
            PropertyConditions.ofValues(CssValue.top, CssValue.bottom));
    }
}
