/*
 * Moves custom document properties between an XML part and an IDocumentProperties object, which
 * must be a DocumentProperties at run time. Reading scans the part's XML for Properties elements
 * and stores each parsed property by name. Writing builds a new CustomProperties list from the
 * object and serializes it as one Properties element. saveCustomProperties empties the owned part
 * before writing, and each read or write is bracketed by the base class's begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomProperty;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipOwnerBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;

class CustomPropertiesHandler extends RelationshipOwnerBase
{
	/**
	 * Each property is stored under its name. A property whose conversion or store throws is
	 * skipped, and the remaining ones still load.
	 */
	final void readCustomProperties(IDocumentProperties customProperties)
	{
		// beginRead has to run before getReader is used, and endRead closes the pass once the
		// reader has no more nodes.
		beginRead();
		while (getReader().read())
		{
			// node type 1 is an element
			if (getReader().getNodeType() == 1
					&& "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties".equals(getReader().getNamespaceURI())
					&& "Properties".equals(getReader().getLocalName()))
			{
				// Only elements named Properties in that namespace are parsed and every other node
				// is stepped over; if several match, the properties of each are stored in turn.
				CustomProperty[] currentProperties = new CustomProperties(getReader()).getProperties();
				for (int i = 0; i < currentProperties.length; i++)
				{
					try
					{
						((DocumentProperties)customProperties).setCustomProperty(currentProperties[i].getName(), currentProperties[i].getValue().toObject());
					}
					catch (RuntimeException ex)
					{
						// A null value or a failed cast to DocumentProperties also ends up here,
						// so that property is dropped without notice.
						PptHelper.ignore(ex);
					}
				}
			}
		}
		endRead();
	}

	final void writeCustomProperties(IDocumentProperties customProperties)
	{
		beginWrite();
		CustomProperties newCustomProperties = new CustomProperties();
		for (int i = 0; i < customProperties.getCountOfCustomProperties(); i++)
		{
			CustomProperty newProperty = newCustomProperties.addProperty();
			// Every property is written with this same fixed format id.
			String stringTest = "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}";
			newProperty.setFmtId(stringTest);
			// Property ids start at 2, so the first property (i = 0) gets pid 2 and the third gets
			// pid 4.
			newProperty.setPid(i + 2);
			newProperty.setName(customProperties.getCustomPropertyName(i));
			Object objectTest = ((DocumentProperties)customProperties).getCustomProperty(customProperties.getCustomPropertyName(i));
			// A null value still leaves the property written, with its name and pid but no value
			// set.
			if (objectTest != null)
			{
				newProperty.setValue(objectTest);
			}
		}
		// The whole list is written as a single Properties root element on the writer that
		// beginWrite prepared.
		newCustomProperties.writeXml(null, getWriter(), "Properties");
		endWrite();
	}

	final void saveCustomProperties(IDocumentProperties customProperties)
	{
		// Empties the owned part before the new list is written into it.
		this.getPart().clear();
		writeCustomProperties(customProperties);
	}

	public CustomPropertiesHandler(RelationshipPart relationshipPart, RelationshipsOwnerPart sourcePart)
	{
		super(relationshipPart, sourcePart);
	}

	public CustomPropertiesHandler(RelationshipPart relationshipPart, OwnedPackageItem sourcePart)
	{
		super(relationshipPart, sourcePart);
	}
}
