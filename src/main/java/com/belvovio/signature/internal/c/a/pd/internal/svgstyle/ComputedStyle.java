package com.belvovio.signature.internal.c.a.pd.internal.svgstyle;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Resolution;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.RenderNode;

/**
 * Style of an element as used while rendering.
 */
public interface ComputedStyle extends com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleBase {
	/**
	 * Gets the parent cascading style.
	 *
	 * @return The parent cascading style.
	 */
	ComputedStyle getParent();

	/**
	 * Gets the owner document.
	 *
	 * @return The owner document.
	 */
	Document2 getDocument();

	/**
	 * Gets the viewport css.
	 *
	 * @return The viewport css.
	 */
	IViewCSS getViewCss();

	/**
	 * Gets the associated element.
	 *
	 * @return The associated element.
	 */
	Element getElement();

	/**
	 * Gets the associated style declaration.
	 *
	 * @return The associated style declaration.
	 */
	ICSSStyleDeclaration getStyleDeclaration();

	/**
	 * Gets the font metrics for the style.
	 *
	 * @return The font metrics for the style.
	 */
	FontMetrics2 getFontMetrics();

	/**
	 * Gets a value indicating whether this style is displayed.
	 *
	 * @return true if this style is displayed.
	 */
	boolean isDisplayed();

	/**
	 * Sets a value indicating whether this style is displayed.
	 *
	 * @param value The value.
	 */
	void setDisplayed(boolean value);

	/**
	 * Gets the style values.
	 *
	 * @return The style values.
	 */
	ICSSStyleValues getStyleValues();

	/**
	 * Gets the options.
	 * 
	 * @return The options.
	 */
	RenderingOptions getOptions();
	
	/**
	 * Sets the options.
	 * 
	 * @param value The options.
	 */
	void setOptions(RenderingOptions value);

	/**
	 * Gets the resolution.
	 * 
	 * @return The resolution.
	 */
	Resolution getResolution();

	/**
	 * Gets the target resolution.
	 * 
	 * @return The target resolution.
	 */
	Resolution getTargetResolution();

	/**
	 * Gets the render node.
	 *
	 * @return The render node.
	 */
	RenderNode getRenderNode();

	/**
	 * Sets the render node.
	 *
	 * @param value The render node.
	 */
	void setRenderNode(RenderNode value);
}
