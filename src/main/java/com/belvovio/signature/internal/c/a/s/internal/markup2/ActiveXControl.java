/*
 * Reads an ActiveX control element from an XmlReader into fields plus a list of ocxPr children,
 * and writes it back out. The reading constructor matches attributes against a keyword table and
 * throws on unknown ones, then readChildren builds one ActiveXControl2 per ocxPr child.
 * writeContent emits the element under the ax prefix with its attributes, then each property in
 * list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * An ActiveX control.
 */
public final class ActiveXControl extends XmlElementBase
{
	private String classId;
	private String license;
	private String relationshipId;
	/**
	 * -1 marks a persistence that was neither read nor set.
	 */
	private int persistence = -1;
	private List<ActiveXControl2> properties = new List<ActiveXControl2>();

	/**
	 * Indices 0 to 3 are attributes and 4 is a child element, so an attribute named ocxPr reaches
	 * the default case and throws.
	 */
	private static final KeywordTable propertyNames = new KeywordTable("classid", "license", "r:id", "persistence", "ocxPr");

	public ActiveXControl()
	{
	}

	public ActiveXControl(XmlReader reader)
	{
		this();
		final XmlReader reader_final = reader;
		String ns = reader.getNamespaceUri();
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getPrefix()))
				// namespace definitions are treated as attributes.
				continue;

			// attributes in the element's own namespace are matched by local name
			String name = StringHelper.isEqual(reader.lookupNamespace(reader.getPrefix()), ns) ? reader.getLocalName() : reader.getName();
			// For example, an r:id attribute whose prefix maps to another namespace is looked up
			// by its full name "r:id" and lands in case 2.
			switch (propertyNames.indexOf(name))
			{
				case 0:
					this.classId = reader.getValue();
					break;
				case 1: 
					this.license = reader.getValue();
					break;
				case 2: 
					this.relationshipId = reader.getValue();
					break;
				case 3:
					this.persistence = PersistTypes.parse(reader.getValue());
					break;
				default: throw new Exception(StringHelper.concat(new String[] { "Unknown attribute \"", reader.getName(), "\"" }));
			}
		}
		// Moves the reader back from the last attribute to the element itself before its children
		// are read.
		reader.moveToElement();

		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader__)
			{
				// Any child other than ocxPr returns false and adds no property.
				switch (propertyNames.indexOf(reader_final.getLocalName()))
				{
					case 4: 
						properties.addItem(new ActiveXControl2(reader_final));
						return true;
					default:
						return false;
				}
			}
		});
	}

	/**
	 * Writes our content.
	 */
	@Override
	public void writeContent(String prefix, XmlWriter writer, String ln)
	{
		// The prefix argument is not used: the element goes out as ax, and the r prefix is
		// declared only when the writer cannot already resolve the relationships namespace.
		writer.writeStartElement("ax", ln, "http://schemas.microsoft.com/office/2006/activeX");
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
			writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		writer.writeAttributeString("ax:classid", classId);
		if (license != null)
			writer.writeAttributeString("license", license);
		if (relationshipId != null)
			writer.writeAttributeString("r:id", relationshipId);
		writer.writeAttributeString("ax:persistence", PersistTypes.nameOf(persistence));

		Iterator<ActiveXControl2> property = properties.iterator();
		try
		{
			while (property.hasNext())
			{
				ActiveXControl2 property_item = (ActiveXControl2)property.next();
				// Each property is written as ax:ocxPr, in the order it was read or added.
				property_item.writeContent("ax", writer, "ocxPr");
			}
		}
		finally
		{
			// Disposes the iterator only if it implements IDisposable, even when a property write
			// throws.
			if (TypeHelper.isInstance(property, IDisposable.class))
				((IDisposable)property).dispose();
		}

		writer.writeEndElement();
	}

	/**
	 * Appends an empty property and returns it so the caller can fill it in place.
	 */
	public final ActiveXControl2 addProperty()
	{
		ActiveXControl2 p = new ActiveXControl2();
		properties.addItem(p);
		return p;
	}

	public final String getClassId()
	{
		return classId;
	}

	public final void setClassId(String value)
	{
		classId = value;
	}

	public final String getLicense()
	{
		return license;
	}

	public final void setLicense(String value)
	{
		license = value;
	}

	/**
	 * Optional relationship id.
	 */
	public final String getRelationshipId()
	{
		return relationshipId;
	}

	/**
	 * Optional relationship id.
	 */
	public final void setRelationshipId(String value)
	{
		relationshipId = value;
	}

	public final int getPersistence()
	{
		return persistence;
	}

	public final void setPersistence(int value)
	{
		persistence = value;
	}

	/**
	 * Our properties.
	 */
	public final ActiveXControl2[] getProperties()
	{
		return properties.toArray(new ActiveXControl2[0]);
	}
}
