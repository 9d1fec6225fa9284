/*
 * Models a node that reports a fixed node type of 12, takes its node name from the publicId field,
 * and refuses cloning with NotImplementedException.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

public class EntityNode extends XmlNode implements com.belvovio.signature.internal.c.a.s.internal.nodes.ObjectNode
{
	private String publicId;
	private String systemId;
	private String notation;
	
	/**
	 * Reads the systemId field.
	 */
	public final String getPublicId() 
	{ 
		return this.systemId;
	}
	/**
	 * Reads the notation field.
	 */
	public final String getSystemId() 
	{ 
		return this.notation; 
	}
	
	@Override
	public String getNodeName()
	{
		return publicId;
	}

	@Override
	public byte getNodeType()
	{
		return 12;
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 cloneNode(boolean deep)
	{
		throw new NotImplementedException();
	}

}
