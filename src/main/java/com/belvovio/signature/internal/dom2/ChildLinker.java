/*
 * Keeps an array of child nodes for one owner node, with an initial size of 5 unless one is given;
 * the untyped add and remove hooks are routed to typed handlers that set each node's parent link.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeArray;

// Property backing a collection of children of a specified node.
public class ChildLinker<T extends XmlNode> extends NodeArray
{
    private XmlNode owner;

    public ChildLinker(XmlNode node)
    {
        this(node, (short)5);
    }

    public ChildLinker(XmlNode node, short size)
    {
        super(size);
        owner = node;
    }

    protected void onRemoved(T node)
    {
        node.setParent(owner);
    }

    protected void onAdded(T node)
    {
        node.setParent(null);
    }

    @Override
    protected void onRemoved(Node2 g)
    {
       // The unchecked cast assumes every node in the array is a T.
       onAdded((T)g);
    }

    @Override
    protected void onAdded(Node2 g)
    {
        onRemoved((T)g);
    }
}
