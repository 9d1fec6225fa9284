/*
 * Begins and fully closes an image state in one call, adding the alt text when there is one and
 * otherwise possibly moving a CSS image into the style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssNames.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ImageHandler2 extends ImageElementHandler
{
	/** 
 Begins the image; without an alt attribute, the style takes over whichever of background image or content is set.
 */
	@Override
	public boolean processImage(HTMLImageElement element, StyleBuilder style)
	{
		if (!element.hasAttribute("alt"))
		{
			if (element.hasAttribute("src"))
			{
				CSSValue backgroundImage = CssValues.getCssValue(element, PropertyId.BACKGROUND_IMAGE);
				CSSValue contentImage = CssValues.getCssValue(element, PropertyId.CONTENT);
				// Exactly one of the two must be set. A NONE background with a set content copies
				// the content, and the reverse copies the background; if both are set or both are
				// NONE, the style stays unchanged.
				if (CSSValue.op_Equality(backgroundImage, Keywords.NONE) && CSSValue.op_Inequality(contentImage, Keywords.NONE))
				{
					style.setContent(contentImage);
				}
				else if (CSSValue.op_Inequality(backgroundImage, Keywords.NONE) && CSSValue.op_Equality(contentImage, Keywords.NONE))
				{
					style.setBackgroundImage(backgroundImage);
				}
			}
			// The state is begun and then closed twice here, so nothing stays open for a later
			// finish; without src, the style is used just as passed in.
			getContext().getStateFactory().beginImage(element).withStyle(style).content().close().close();
		}
		else
		{
			getContext().getStateFactory().beginImage(element).withStyle(style).content().alt(element.getAlt()).close().close();
		}
		return false;
	}
}
