/*
 * Holds one custom XML part: its bytes in a blob from the presentation's factory, an item
 * identifier, the namespaces found in the XML, and the list of collections that contain it.
 * Constructing a part parses the namespaces when none are given and adds the part to the
 * presentation's collection. addToCollection and removeFromCollection keep both sides of each
 * membership in step. A part left only in the presentation-level collection is dropped from it as
 * well, and remove detaches the part everywhere and marks it removed by clearing the presentation
 * reference.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlException;
import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.internal.openxml.CustomXmlPartType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

import java.util.UUID;

public class CustomXmlPart implements ICustomXmlPart
{
	private Presentation presentation;
	private Blob xmlDocument;

	private ClassType itemIdHolder = new ClassType();
	private String[] namespaceSchemas;

	// parent collections this part currently belongs to
	private List<CustomXmlPartCollection> parentCollections;

	/**
	 * Xml data of custom data part.
	 */
	@Override
	public final byte[] getXmlData()
	{
		return this.xmlDocument.getBytes();
	}
	/**
	 * Xml data of custom data part.
	 */
	@Override
	public final void setXmlData(byte[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("Xml data can't be null");
		}

		// Namespaces are parsed first so that invalid XML throws ArgumentException before the
		// stored blob is replaced.
		this.namespaceSchemas = CustomXmlPart.parseNamespaceSchemas(this.presentation, value);
		this.xmlDocument = this.presentation.getBlobFactory().createBlob(value);
	}

	/**
	 * Xml data as a string.
	 */
	@Override
	public final String getXmlAsString()
	{
		// Decodes with the same default encoding that setXmlAsString uses to encode, so a string
		// round-trips through the byte form.
		return Encoding2.getDefault().getString(this.xmlDocument.getBytes());
	}
	/**
	 * Xml data as a string.
	 */
	@Override
	public final void setXmlAsString(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("Xml string can't be null");
		}
		if (StringHelper.isEqual(value, StringHelper.EMPTY))
		{
			throw new ArgumentException("Xml string can't be empty");
		}

		this.setXmlData(Encoding2.getDefault().getBytes(value));
	}

	/**
	 * Unique identifier for custom data part.
	 */
	@Override
	public final UUID getItemId()
	{
		return ClassType.toUuid(this.getItemIdHolder());
	}

	ClassType getItemIdHolder()
	{
		return this.itemIdHolder;
	}

	/**
	 * Unique identifier for custom data part.
	 */
	@Override
	public final void setItemId(UUID value)
	{
		this.assignItemId(ClassType.fromUuid(value));
	}

	void assignItemId(ClassType value)
	{
		// Copies into the existing holder instead of replacing it, so the object returned by
		// getItemIdHolder stays current.
		value.copyTo(this.itemIdHolder);
	}

	/**
	 * A set of namespaces extracted from given Xml data.
	 */
	@Override
	public final String[] getNamespaceSchemas()
	{
		return this.namespaceSchemas;
	}

	final void setNamespaceSchemas(String[] value)
	{
		this.namespaceSchemas = value;
	}

	/**
	 * Removes current CustomXmlPart instance from all its parent collections.
	 */
	@Override
	public final void remove()
	{
		// A null presentation marks a part as already removed, so a second call throws.
		if (this.presentation == null)
		{
			throw new PptxEditException("Custom xml part is already removed from parent collection");
		}

		this.presentation = null;
		// Iterates a snapshot because removeFromCollection changes parentCollections, including
		// dropping the presentation-level entry.
		CustomXmlPartCollection[] parentCollectionsCopy = this.parentCollections.toArray(new CustomXmlPartCollection[0]);
		for (CustomXmlPartCollection xmlPartCollectionCopy : parentCollectionsCopy)
		{
			this.removeFromCollection(xmlPartCollectionCopy);
		}
	}

	CustomXmlPart(Presentation presentation, byte[] xmlData)
	{
		// A fresh identifier is generated for each part built from raw XML.
		this(presentation, xmlData, ClassType.createNew().duplicate(), CustomXmlPart.parseNamespaceSchemas(presentation, xmlData));
	}

	CustomXmlPart(Presentation presentation, byte[] xmlData, ClassType itemId, String[] availNamespaces)
	{
		this.presentation = presentation;
		this.xmlDocument = this.presentation.getBlobFactory().createBlob(xmlData);

		itemId.copyTo(this.itemIdHolder);
		this.namespaceSchemas = availNamespaces;

		this.parentCollections = new List<CustomXmlPartCollection>();
		this.addToCollection(presentation.getCustomXmlParts());
	}

	final void addToCollection(CustomXmlPartCollection parentCollection)
	{
		parentCollection.getItems().addItem(this);
		this.parentCollections.addItem(parentCollection);
	}

	final boolean removeFromCollection(CustomXmlPartCollection parentCollection)
	{
		parentCollection.getItems().removeItem(this);
		boolean result = this.parentCollections.removeItem(parentCollection);

		// For example, take a part in the presentation's collection and one other collection:
		// removing it from the other leaves one entry whose parent is the Presentation, so that
		// entry goes too and the part ends in no collection. The result still reports only on the
		// collection passed in.
		if (this.parentCollections.size() == 1)
		{
			CustomXmlPartCollection lastCollection = this.parentCollections.get_Item(0);
			if (TypeHelper.isInstanceOf(lastCollection.getParent_Immediate(), Presentation.class))
			{
				lastCollection.getItems().removeItem(this);
				this.parentCollections.removeItem(lastCollection);
			}
		}
		return result;
	}

	private static String[] parseNamespaceSchemas(IPresentation presentation, byte[] xmlData)
	{
		// The XML is wrapped in a temporary part with a fixed name only so the namespace collector
		// can read it; that part is held only in this local variable.
		RelationshipPart tempXmlPart = new PresentationPartCollection().createPart(
				"/customXml/item1.xml",
				null,
				new CustomXmlPartType(),
				xmlData);

		XmlNamespaceCollector namespaceCollector = new XmlNamespaceCollector(
				tempXmlPart,
				new PresentationContext(presentation, InterruptionToken.getNone()));

		List<String> collectedList = new List<String>();
		try
		{
			namespaceCollector.collectNamespaces(collectedList);
		}
		catch (XmlException ex)
		{
			throw new ArgumentException("Xml data is not valid", ex);
		}

		return collectedList.toArray(new String[0]);
	}
}
