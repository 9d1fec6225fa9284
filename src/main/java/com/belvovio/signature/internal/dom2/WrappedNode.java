/*
 * Defines a node with a fixed node type of 11 that takes its name from the context's
 * documentFragmentNodeName and clones into a new document fragment from the context whatever the
 * deep flag. It also carries one settable reference to another XmlNode.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

public class WrappedNode
	extends XmlNode 
	implements com.belvovio.signature.internal.c.a.s.internal.nodes.TextNode
{
	private XmlNode wrapped;
	
	public WrappedNode(XmlDocument2 creator)
	{
		super();
		// A null creator is rejected before it is set as the parent, so each instance starts with
		// a parent.
		if (creator == null)
		{
			throw new ArgumentException();
		}
		super.setParent(creator);
	}

	@Override
	public String getNodeName()
	{
		return getContext().documentFragmentNodeName;
	}

	@Override
	public byte getNodeType()
	{
		return 11;
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 cloneNode(boolean deep)
	{
		return getContext().createDocumentFragment();
	}

	@Override
	public XmlNode getWrapped() 
	{ 
		return this.wrapped; 
	}
	
	@Override
	public void setWrapped(XmlNode value)
	{
		this.wrapped = value;
	}
}
