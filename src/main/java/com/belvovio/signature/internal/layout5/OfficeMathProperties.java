/*
 * Keeps math-object properties in their own PropertyStore and reports object type 19. It accepts
 * as children only OfficeMath nodes whose math object reports type 20. Each setter passes its
 * value to setOrRemove together with a per-property comparison against a fixed value.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Properties of a math object; accepts OfficeMath nodes whose math object
 * type is 20.
 */
final class OfficeMathProperties extends ChildNode
{
	private PropertyStore properties = new PropertyStore();

	@Override
	final boolean acceptsNode(Node node)
	{
		if (node.getNodeType() == 35)
		{
			// The cast relies on node type 35 being an OfficeMath. Any other node type is rejected
			// without inspecting it.
			return ((OfficeMath) node).getMathObject().getMathObjectType() == 20;
		}
		return false;
	}

	@Override
	final InheritableAttributes deepClone()
	{
		OfficeMathProperties clone = (OfficeMathProperties) super.deepClone();

		// Gives the clone its own copy of the store, so later property edits through either object
		// stay separate.
		clone.properties = properties.copy();

		return clone;
	}

	@Override
	final int getMathObjectType()
	{
		return 19;
	}

	final void setColumnSpacing(int value)
	{
		setOrRemove(15230, value, value != 2);
	}

	final int getDepth()
	{
		return (Integer) getValueOrDefault(15500);
	}

	final void setDepth(int value)
	{
		setOrRemove(15500, value, value != 0);
	}

	final int getOffset()
	{
		return (Integer) getValueOrDefault(15490);
	}

	final void setOffset(int value)
	{
		setOrRemove(15490, value, value != 0);
	}

	final int getHeight()
	{
		return (Integer) getValueOrDefault(15480);
	}

	final void setHeight(int value)
	{
		// Values above 31680 are capped before storing, so setHeight(40000) stores 31680. The
		// comparison value is 0, as in the other setters.
		if (value > 31680)
		{
			value = 31680;
		}
		setOrRemove(15480, value, value != 0);
	}

	final void setHidden(boolean value)
	{
		setOrRemove(15470, value, value);
	}

	final int getWidth()
	{
		return (Integer) getValueOrDefault(15270);
	}

	final void setWidth(int value)
	{
		setOrRemove(15270, value, value != 0);
	}

	final int getRowSpacing()
	{
		return (Integer) getValueOrDefault(15260);
	}

	final void setRowSpacing(int value)
	{
		setOrRemove(15260, value, value != 0);
	}

	final PropertyStore getProperties()
	{
		return properties;
	}
}
