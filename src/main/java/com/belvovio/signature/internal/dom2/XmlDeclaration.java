package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

// Represents the XML document node declaration.
public class XmlDeclaration extends XmlNode
{
	private String version;
	private String standalone;
	private String encoding;
	
	public XmlDeclaration(String encoding, String version, String standalone, XmlDocument2 creator)
	{
		super(creator);
		// Sets the version, mapping null to empty. Because setStandalone runs next and can throw,
		// a bad standalone value fails construction.
		this.indexOfAttribute(version);
		this.setStandalone(standalone);
		this.setEncoding(encoding);
	}

	// Gets the version of the xml document.
	// @return The version number of the xml document
	public final String getVersion() 
	{ 
		return this.version;
	}
	
	public final void indexOfAttribute(String value)
	{
		String val = value;
		if (val == null)
		{
			val = StringHelper.EMPTY;
		}
		this.version = val;
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 cloneNode(boolean deep)
	{
		// deep is ignored; the copy is rebuilt from the three declaration values only.
		return getContext().createXmlDeclaration(getEncoding(), getVersion(), getStandalone());
	}

	// Gets the value of the XML declaration.
	@Override
	public String getNodeValue()
	{
		// The value is the node name "xml", not the declaration text.
		return getNodeName();
	}

	// Gets the name of the node.
	// @return The name of the node.
	@Override
	public String getNodeName()
	{
		return "xml";
	}

	@Override
	public byte getNodeType()
	{
		return 13;
	}

	// Represents the standalone value in an XML document.
	// @return The value of standalone field,
	// which can be <c>yes</c>, <c>no</c> or empty string.
	// The default value denoted by empty string.
	public final String getStandalone() 
	{ 
		return this.standalone; 
	}
	
	public final void setStandalone(String value)
	{
		// Only null, empty, "yes" or "no" are accepted, compared case-sensitively. Null is stored
		// as empty, and anything else throws ArgumentException.
		String val = value;
		if (val == null)
		{
			this.standalone = StringHelper.EMPTY;
		}
		else if (val.length() == 0 ||
			"yes".equals(val) ||
			"no".equals(val))
		{
			this.standalone = val;
		}
		else
		{
			throw new ArgumentException();
		}
	}

	// Represents the encoding value in an xml document.
	// @return The value of encoding field.
	public final String getEncoding() 
	{ 
		return this.encoding; 
	}
	
	public final void setEncoding(String value)
	{
		// Unlike version and standalone, encoding is stored as given, null included.
		this.encoding = value;
	}
}
