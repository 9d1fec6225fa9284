/*
 * Stores an array of element containers and an extension list on top of AbstractFormatBase. The
 * elements array starts empty, so getElements returns a non-null value until null is explicitly
 * set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementContainer2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;

class ShapeElementHolder extends AbstractFormatBase
{
	private ElementContainer2[] elements = new ElementContainer2[0];
	private ExtensionList props;

	public final ElementContainer2[] getElements()
	{
		return elements;
	}

	public final void setElements(ElementContainer2[] value)
	{
		elements = value;
	}

	public final ExtensionList getProps()
	{
		return props;
	}

	public final void setProps(ExtensionList value)
	{
		props = value;
	}
}
