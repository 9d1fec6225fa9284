package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;

class PictureElement extends TemplateElement {
	private String source;

	/**
	 * <p>Gets the value read from the element.</p>
	 *
	 * @return The value read from the element.
	 */
	public String getSource() {
		return source;
	}

	/**
	 * <p>Sets the value of the element.</p>
	 *
	 * @param value The new value.
	 */
	public void setSource(String value) {
		source = value;
	}

	/**
	 * The base duplicate must return a PictureElement because the result is cast. Source is
	 * private to this class, so it is copied here.
	 */
	@Override
	public Object duplicate() {
		PictureElement clone = (PictureElement) super.duplicate();
		clone.source = source;
		return clone;
	}

	@Override
	void applyAttributes(RenderContext2 context, XmlNode elem) {
		// The element's value becomes the source before the base attributes are applied.
		source = context.readValue(elem);

		super.applyAttributes(context, elem);
	}

	/**
	 * <p>Returns this element copy.</p>
	 *
	 * @return New instance of this element.
	 */
	@Override
	public TemplateElement createCopy() {
		// Unlike duplicate, this starts empty, with a null source.
		return new PictureElement();
	}

	/**
	 * <p>Returns element name.</p>
	 *
	 * @return Element name.
	 */
	static String elementName() {
		return "picture";
	}

	/**
	 * <p>Returns name of tag.</p>
	 *
	 * @return The name of tag.
	 */
	@Override
	public String getTagName() {
		return elementName();
	}
}
