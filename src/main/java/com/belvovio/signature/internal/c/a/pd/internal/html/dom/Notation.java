/*
 * Represents a notation declaration as a DOM node holding a name, a public identifier and a system
 * identifier, all fixed when it is constructed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "Notation")
public class Notation extends Node
{
	private String name;

	private String publicId;
	private String systemId;

	public Notation(String name, String publicId, String systemId, Document2 doc2)
	{
		super(doc2);
		// The name goes through the owning document's name table. The stored result, not the raw
		// argument, is what getNodeName returns.
		this.name = doc2.getNameTable().add(name);
		this.setPublicId(publicId);
		this.setSystemId(systemId);
	}

	@DOMNameAttribute(name = "publicId")
	public String getPublicId()
	{
		return publicId;
	}

	/**
	 * Because the setters are private, neither identifier can change after the constructor runs.
	 */
	@DOMNameAttribute(name = "publicId")
	private void setPublicId(String publicId)
	{
		this.publicId = publicId;
	}

	@DOMNameAttribute(name = "systemId")
	public String getSystemId()
	{
		return systemId;
	}

	@DOMNameAttribute(name = "systemId")
	private void setSystemId(String systemId)
	{
		this.systemId = systemId;
	}

	@Override
	public String getNodeName()
	{
		return this.name;
	}

	@Override
	public int getNodeType()
	{
		// 12 is the standard DOM NOTATION_NODE type code.
		return 12;
	}
}
