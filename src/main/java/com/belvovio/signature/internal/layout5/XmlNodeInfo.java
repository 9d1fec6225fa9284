package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Holds information about an XML node: its URI, its local name and the
 * shape data attached to it.
 */
final class XmlNodeInfo implements Cloneable
{
	private String uri;
	private String localName;
	/**
	 * This map is created here and has no setter, so getBinaryData never returns null.
	 */
	private AttributeMap<byte[]> binaryData = new AttributeMap<byte[]>();
	private PropertyDescriptor2 geometry;
	private FillFormat2 properties;
	private LineFormat3 formatting;
	private PageSize2 effects;
	private LabelProperties transform;
	private ShapeProperties10 extraData;
	private ListStateHolder variables;
	private boolean hidden;
	private String title;
	private ImageData3 blob;
	private ClassId colorSpace = ClassId.DEFAULT;
	private boolean changed;

	/**
	 * Creates a node info with the given URI and local name.
	 *
	 * @param uri       the node URI
	 * @param localName the local name
	 */
	XmlNodeInfo(String uri, String localName)
	{
		this.uri = uri;
		this.localName = localName;
	}

	final XmlNodeInfo copy()
	{
		XmlNodeInfo copy;

		// The clone is shallow. Only the non-null members below are given copies; binaryData,
		// extraData and colorSpace stay shared with the original.
		copy = (XmlNodeInfo) memberwiseClone();

		if (geometry != null)
		{
			copy.geometry = geometry.copy();
		}
		if (properties != null)
		{
			copy.properties = properties.copy();
		}
		if (formatting != null)
		{
			copy.formatting = formatting.deepCopy();
		}
		if (effects != null)
		{
			copy.effects = effects.copy();
		}
		if (transform != null)
		{
			copy.transform = transform.copy();
		}
		if (variables != null)
		{
			copy.variables = variables.deepCopy();
		}
		if (blob != null)
		{
			copy.blob = blob.deepCopy();
		}

		return copy;
	}

	/**
	 * Gets the info stored for the URI, creating and storing one if absent.
	 */
	static XmlNodeInfo getOrCreate(ExtensionList<XmlNodeInfo> extensions, String uri)
	{
		// The new info is stored before it is returned, so later calls with the same uri return
		// the same instance. Its local name is null.
		XmlNodeInfo info = extensions.get(uri);

		if (info == null)
		{
			extensions.set(uri, info = new XmlNodeInfo(uri, null));
		}

		return info;
	}

	/**
	 * Creates an info holding the given bytes as its blob.
	 */
	static XmlNodeInfo fromBytes(byte[] imageBytes, DocumentBase doc)
	{
		ImageData3 blob = new ImageData3();

		blob.setDocument(doc);
		blob.setImageBytes(imageBytes);

		// Every info built here carries this same fixed URI.
		XmlNodeInfo info = new XmlNodeInfo("{96DAC541-7B7A-43D3-8B79-37D633B846F1}", null);

		info.blob = blob;

		return info;
	}

	/**
	 * Qualifies the local name as an element or an attribute name.
	 *
	 * @param mode 2 to qualify as an attribute, any other value as an element
	 * @return the local name unchanged when no conversion is needed,
	 *         otherwise the converted name
	 */
	final String qualifyName(int mode)
	{
		SimpleXmlReader name = new SimpleXmlReader(localName, null);

		boolean isAttribute = mode == 2;
		// The name is returned unchanged when its namespace equals exactly one of its standard and
		// purl forms, and that form suits the mode. For attributes (mode 2) that is the purl form;
		// for elements it is the standard form. Every other case is converted.
		boolean differsFromStandard = !StringUtil.sameNamespace(name.getNamespaceURI(),
				OoxmlNamespaces.toStandardUri(name.getNamespaceURI()));

		if (differsFromStandard != !StringUtil.sameNamespace(name.getNamespaceURI(),
				OoxmlNamespaces.toPurlUri(name.getNamespaceURI()))
				&& differsFromStandard == isAttribute)
		{
			return localName;
		}

		return name.convert(new CaseConverter(isAttribute), null);
	}

	final String getLocalName()
	{
		return localName;
	}

	final void setLocalName(String value)
	{
		localName = value;
	}

	final String getUri()
	{
		return uri;
	}

	final FillFormat2 getProperties()
	{
		return properties;
	}

	final void setProperties(FillFormat2 value)
	{
		properties = value;
	}

	final ShapeProperties10 getExtraData()
	{
		return extraData;
	}

	final void setExtraData(ShapeProperties10 value)
	{
		extraData = value;
	}

	final LineFormat3 getFormatting()
	{
		return formatting;
	}

	final void setFormatting(LineFormat3 value)
	{
		formatting = value;
	}

	final PropertyDescriptor2 getGeometry()
	{
		return geometry;
	}

	final void setGeometry(PropertyDescriptor2 value)
	{
		geometry = value;
	}

	final boolean isHidden()
	{
		return hidden;
	}

	final void setHidden(boolean value)
	{
		hidden = value;
	}

	final PageSize2 getEffects()
	{
		return effects;
	}

	final void setEffects(PageSize2 value)
	{
		effects = value;
	}

	final LabelProperties getTransform()
	{
		return transform;
	}

	final void setTransform(LabelProperties value)
	{
		transform = value;
	}

	/**
	 * Gets the variables, creating them on first use.
	 */
	final ListStateHolder getVariables()
	{
		// Created lazily, so this getter never returns null; copy() still copies the field only
		// once it exists.
		if (variables == null)
		{
			variables = new ListStateHolder();
		}

		return variables;
	}

	final ClassId getColorSpace()
	{
		return colorSpace;
	}

	final void setColorSpace(ClassId value)
	{
		colorSpace = value;
	}

	final String getTitle()
	{
		return title;
	}

	final void setTitle(String value)
	{
		title = value;
	}

	final ImageData3 getBlob()
	{
		return blob;
	}

	final void setBlob(ImageData3 value)
	{
		blob = value;
	}

	final AttributeMap<byte[]> getBinaryData()
	{
		return binaryData;
	}

	final boolean isChanged()
	{
		return changed;
	}

	final void setChanged(boolean value)
	{
		changed = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
