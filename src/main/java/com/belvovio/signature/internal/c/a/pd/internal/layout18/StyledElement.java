/*
 * Wraps a DOM element with its visibility, layout bounds and font appearance for the PDF visitor.
 * Bounds are copied on both get and set, so callers never share the stored rectangle. deepClone
 * builds the copy through newInstance and then carries over the appearance, bounds and properties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

public class StyledElement extends PdfVisitor implements DeepCloneable
{
	private Element element;
	private boolean visible;
	private Rectangle2 bounds = new Rectangle2();
	private FontMetrics2 appearance;

	/// <summary>
	/// Initializes a new instance of the <see cref="StyledElement"/> class.
	/// </summary>
	public StyledElement(Element element, boolean visible)
	{
		setElement(element);
		setVisible(visible);
	}

	/**
	* Gets the Element`s Element object.
	*/
	public Element getElement()
	{
		return element;
	}

	private void setElement(Element value)
	{
		element = value;
	}

	/**
	* Gets the Element's visibility.
	*/
	public boolean isVisible()
	{
		return visible;
	}

	private void setVisible(boolean value)
	{
		visible = value;
	}

	/**
	* Gets the Element`s location in the document.
	*/
	public Rectangle2 getBounds()
	{
		return bounds.copy();
	}

	public void setBounds( Rectangle2 value)
	{
		bounds = value.copy();
	}

	/**
	* Gets the Element`s appearance.
	*/
	public FontMetrics2 getAppearance()
	{
		return appearance;
	}

	public void setAppearance(FontMetrics2 value)
	{
		appearance = value;
	}

	protected StyledElement newInstance()
	{
		// Subclasses override this so that deepClone returns their own type; only the element and
		// visibility are set here.
		return new StyledElement(getElement(), isVisible());
	}

	@Override
	public Object deepClone()
	{
		StyledElement clone = newInstance();
		// The clone shares the same appearance object as the original, while bounds get a fresh
		// copy through getBounds and setBounds.
		clone.setAppearance(getAppearance());
		clone.setBounds(getBounds());
		clone.setProperties(getProperties());

        return clone;
	}
}
