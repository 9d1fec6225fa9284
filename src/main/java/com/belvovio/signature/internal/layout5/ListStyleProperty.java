/*
 * Builds the value of the CSS list-style shorthand from a style's list-style-type,
 * list-style-image and list-style-position declarations, and reports those three longhands as its
 * sub-properties. The base class is given the shorthand name and a true flag.
 */
package com.belvovio.signature.internal.layout5;

final class ListStyleProperty extends StyleListBuilder
{
	private NamedHandle[] properties;
	
	ListStyleProperty()
	{
		super("list-style", true);
	}
	
	@Override
	protected final ItemSet createValue(CssStyle style)
	{
		Declaration listTypeProp = style.getDeclaration("list-style-type");
		Declaration listImageProp = style.getDeclaration("list-style-image");
		Declaration listPosition = style.getDeclaration("list-style-position");
		// A missing longhand declaration passes null in its slot, so the collection always
		// receives type, image and position, in that order.
		return new CompositeCollection((listTypeProp != null) ? listTypeProp.getValue().getText() : null, (listImageProp != null) ? listImageProp.getValue().getText() : null, (listPosition != null) ? listPosition.getValue().getText() : null);
	}
	
	@Override
	protected final NamedHandle[] getSubProperties()
	{
		// The array is built on first request and the same instance is returned afterwards.
		if (this.properties == null)
		{
			this.properties = new NamedHandle[]
			{
				new NamedHandle("list-style-type", false),
				new NamedHandle("list-style-image", false),
				new NamedHandle("list-style-position", false)
			};
		}

		return this.properties;
	}
}
