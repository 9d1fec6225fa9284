package com.belvovio.signature.internal.dom2;

public class TextNode extends XmlNode 
	implements com.belvovio.signature.internal.c.a.s.internal.nodes.BooleanNode
{
	private String text;
	
	public TextNode(String str, XmlDocument2 creator)
	{
		super(creator);
		// The text is stored through the document's name table, and both the name and the value
		// return it.
		this.text = this.getContext().getNameTable().add(str);
	}

	// Gets the node name.
	// @return The name of the node.
	@Override
	public String getNodeName()
	{
		return text;
	}

	// Gets the value of the node.
	// @return The value of the node.
	@Override
	public String getNodeValue()
	{
		return text;
	}

	// Gets the type of the current node.
	// @return The node type for the current node.
	@Override
	public byte getNodeType()
	{
		return 5;
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 cloneNode(boolean deep)
	{
		// deep is ignored; the copy carries only the text.
		return getContext().createCharacterData(text);
	}
}
