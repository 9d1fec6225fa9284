/*
 * Reads and writes a shape-lock element whose eleven boolean attributes each forbid one kind of
 * edit, plus an optional extLst child held as an ExtensionList4. The reader constructor maps each
 * attribute name through ATTRIBUTE_NAMES to a field, then hands child elements to a handler that
 * builds the extension list. writeElement emits only the flags that are true, and then the
 * extension list under the "a" prefix; flags that are false, whether read as false or never set,
 * are left out. Getters and setters give direct access to the fields, with the extension list
 * exposed as CopyableElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeLocks3 extends ElementBase
{
	/**
	 * Null unless an extLst child was read or setExtensionList was called; writeElement skips it
	 * when null.
	 */
	private ExtensionList4 extensionList;

	private boolean noGroup;
	private boolean noSelect;
	private boolean noRotation;
	private boolean noChangeAspect;
	private boolean noMove;
	private boolean noResize;
	private boolean noEditPoints;
	private boolean noAdjustHandles;
	private boolean noChangeArrowheads;
	private boolean noChangeShapeType;
	private boolean noTextEdit;

	public ShapeLocks3(XmlReader reader)
	{
		initFields();
		// Extract attributes
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Cases 0 to 10 follow the first eleven names in ATTRIBUTE_NAMES; "extLst" at
				// index 11 is matched only by the child handler below.
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						noGroup = LongFormatter.parseBoolean(value);
						return true;
					case 1:
						noSelect = LongFormatter.parseBoolean(value);
						return true;
					case 2:
						noRotation = LongFormatter.parseBoolean(value);
						return true;
					case 3:
						noChangeAspect = LongFormatter.parseBoolean(value);
						return true;
					case 4:
						noMove = LongFormatter.parseBoolean(value);
						return true;
					case 5:
						noResize = LongFormatter.parseBoolean(value);
						return true;
					case 6:
						noEditPoints = LongFormatter.parseBoolean(value);
						return true;
					case 7:
						noAdjustHandles = LongFormatter.parseBoolean(value);
						return true;
					case 8:
						noChangeArrowheads = LongFormatter.parseBoolean(value);
						return true;
					case 9:
						noChangeShapeType = LongFormatter.parseBoolean(value);
						return true;
					case 10:
						noTextEdit = LongFormatter.parseBoolean(value);
						return true;
				}
				return false;
			}
		});
		// Extract child elements
		readChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child)
			{
				// Index 11 is "extLst" in the same table used for attributes, so this lookup
				// depends on that name keeping its position; any other child name returns false
				// and is left to readChildren.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
				{
					case 11:
						// The reader is positioned on the extLst element, so ExtensionList4 reads
						// it from there.
						extensionList = new ExtensionList4(reader);
						return true;
				}
				return false;
			}
		});
	}

	public ShapeLocks3()
	{
		initFields();
	}

	/**
	 * false is also the value writeElement treats as absent, so a default-constructed instance
	 * writes no attributes.
	 */
	private void initFields()
	{
		noGroup = false;
		noSelect = false;
		noRotation = false;
		noChangeAspect = false;
		noMove = false;
		noResize = false;
		noEditPoints = false;
		noAdjustHandles = false;
		noChangeArrowheads = false;
		noChangeShapeType = false;
		noTextEdit = false;
	}

	/**
	 * When the writer does not already map the DrawingML main namespace to the prefix "a", the
	 * namespace URI is passed with the start tag; otherwise the tag is started with no namespace.
	 */
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		// Write the start tag and namespaces
		if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
			writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
		else
			writer.writeStartElement(prefix, name, null);
		// Write the attributes
		if (noGroup)
			writer.writeAttributeString("noGrp", noGroup ? "1" : "0");
		// Inside each guard the flag is true, so the value written is always "1" and a false flag
		// leaves the attribute out.
		if (noSelect)
			writer.writeAttributeString("noSelect", noSelect ? "1" : "0");
		if (noRotation)
			writer.writeAttributeString("noRot", noRotation ? "1" : "0");
		if (noChangeAspect)
			writer.writeAttributeString("noChangeAspect", noChangeAspect ? "1" : "0");
		if (noMove)
			writer.writeAttributeString("noMove", noMove ? "1" : "0");
		if (noResize)
			writer.writeAttributeString("noResize", noResize ? "1" : "0");
		if (noEditPoints)
			writer.writeAttributeString("noEditPoints", noEditPoints ? "1" : "0");
		if (noAdjustHandles)
			writer.writeAttributeString("noAdjustHandles", noAdjustHandles ? "1" : "0");
		if (noChangeArrowheads)
			writer.writeAttributeString("noChangeArrowheads", noChangeArrowheads ? "1" : "0");
		if (noChangeShapeType)
			writer.writeAttributeString("noChangeShapeType", noChangeShapeType ? "1" : "0");
		if (noTextEdit)
			writer.writeAttributeString("noTextEdit", noTextEdit ? "1" : "0");
		// Write child elements
		if (extensionList != null)
			extensionList.writeElement("a", writer, "extLst");
		// End the element
		writer.writeEndElement();
	}

	/**
	 * The cast requires an ExtensionList4, so any other CopyableElement throws ClassCastException;
	 * null clears the list.
	 */
	public final void setExtensionList(CopyableElement value)
	{
		extensionList = (ExtensionList4) value;
	}

	public final boolean getNoGroup()
	{
		return noGroup;
	}

	public final void setNoGroup(boolean value)
	{
		noGroup = value;
	}

	public final boolean getNoSelect()
	{
		return noSelect;
	}

	public final void setNoSelect(boolean value)
	{
		noSelect = value;
	}

	public final boolean getNoRotation()
	{
		return noRotation;
	}

	public final void setNoRotation(boolean value)
	{
		noRotation = value;
	}

	public final boolean getNoChangeAspect()
	{
		return noChangeAspect;
	}

	public final void setNoChangeAspect(boolean value)
	{
		noChangeAspect = value;
	}

	public final boolean getNoMove()
	{
		return noMove;
	}

	public final void setNoMove(boolean value)
	{
		noMove = value;
	}

	public final boolean getNoResize()
	{
		return noResize;
	}

	public final void setNoResize(boolean value)
	{
		noResize = value;
	}

	public final boolean getNoEditPoints()
	{
		return noEditPoints;
	}

	public final void setNoEditPoints(boolean value)
	{
		noEditPoints = value;
	}

	public final boolean getNoAdjustHandles()
	{
		return noAdjustHandles;
	}

	public final void setNoAdjustHandles(boolean value)
	{
		noAdjustHandles = value;
	}

	public final boolean getNoChangeArrowheads()
	{
		return noChangeArrowheads;
	}

	public final void setNoChangeArrowheads(boolean value)
	{
		noChangeArrowheads = value;
	}

	public final boolean getNoChangeShapeType()
	{
		return noChangeShapeType;
	}

	public final void setNoChangeShapeType(boolean value)
	{
		noChangeShapeType = value;
	}

	public final boolean getNoTextEdit()
	{
		return noTextEdit;
	}

	public final void setNoTextEdit(boolean value)
	{
		noTextEdit = value;
	}

	/**
	 * Returns the instance held by this element, or null when there is none.
	 */
	public final CopyableElement getExtensionList()
	{
		return extensionList;
	}

	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
			//
			"noGrp", "noSelect", "noRot", "noChangeAspect", "noMove", "noResize", "noEditPoints", "noAdjustHandles", "noChangeArrowheads", "noChangeShapeType", "noTextEdit", "extLst");
}
