package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.NamedResolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

/**
 * CDATA section.
 */
public class CDataNode extends CharacterData implements NamedResolver
{
    /**
     * Initializes a new instance of the {@link CDataNode} class with the specified data and a document context.
     *
     * @param data  Node data.
     * @param context The context.
     */
    public CDataNode(String data, XmlDocument2 context)
    {
        super(data, context);
    }

    @Override
    public String getNodeName()
    {
        return getContext().cdataSectionNodeName;
    }

    @Override
    public byte getNodeType()
    {
        // Type 4 is the CDATA type that XmlNode.getTextContent counts as contributing text.
        return 4; // CDATA section node
    }

    @Override
    public Node2 cloneNode(boolean deep)
    {
        // The deep flag has no effect because a CDATA section has no children. The copy is created
        // through the same document.
        return getContext().createCDataSection(getData());
    }
}
