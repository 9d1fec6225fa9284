package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.NamedNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

/**
 * Represents a node which is a comment <c>&lt;!-- comment --&gt;</c>.
 */
public class CommentNode extends CharacterData implements NamedNode
{
    /**
     * Initializes a new instance of the {@link CommentNode} class with the specified data and a document context.
     *
     * @param data  Node data.
     * @param context The context.
     */
    public CommentNode(String data, XmlDocument2 context)
    {
        super(data, context);
    }

    @Override
    public String getNodeName()
    {
        return getContext().commentNodeName;
    }

    @Override
    public byte getNodeType()
    {
        // Type 8 makes XmlNode.getTextContent return this node's value directly rather than
        // walking children.
        return 8; // comment node
    }

    @Override
    public Node2 cloneNode(boolean deep)
    {
        // The deep flag is ignored because a comment has no children. The copy is made by the same
        // document, so it shares its context.
        return getContext().createComment(getData());
    }
}
