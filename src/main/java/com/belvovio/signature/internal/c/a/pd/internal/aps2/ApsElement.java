/*
 * Builds a tree node for parsed APS content: a name, an optional serializer, an attribute map, a
 * text value, child elements kept in insertion order and a list of named ApsNode entries. Lookups
 * by name scan in order with StringHelper.equals and return the first match. Dispose drops the
 * child, node, serializer and attribute references but keeps the name and value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.c.a.pd.internal.serialization.NodeSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;

import java.util.LinkedList;
import java.util.List;

public class ApsElement implements Disposable
{
    private String name;
    private NodeSerializer document;
    private AttributeMap attributes;
    private List<NodeEntry> nodes = new LinkedList<NodeEntry>();
    /**
     * Created on the first addChild, so it stays null for an element that never gets a child.
     */
    private List<ApsElement> children;
    private String value;

    public ApsElement(String s, NodeSerializer document, AttributeMap attributeMap)
    {
        this(s, attributeMap);
        this.document = document;
    }

    public ApsElement(String s, AttributeMap attributeMap)
    {
        this.name = s;
        this.attributes = attributeMap;
    }

    public String getName()
    {
        return name;
    }

    public NodeSerializer getDocument()
    {
        return document;
    }

    public boolean hasDocument()
    {
        return document != null;
    }

    public AttributeMap getAttributes()
    {
        return this.attributes;
    }

    /**
     * Needs a non-null attribute map, since unlike hasAttributes it does not check for null; a
     * missing key yields null.
     */
    public String getAttribute(String key)
    {
        return this.attributes.getValueOrNull(key);
    }

    public boolean hasAttributes()
    {
        return this.attributes != null && this.attributes.count() != 0;
    }

    public void addChild(ApsElement apsElement)
    {
        if (children == null)
            children = new LinkedList<ApsElement>();
        children.add(apsElement);
    }

    public boolean hasChildren()
    {
        return children != null && children.size() != 0;
    }

    /**
     * Returns null when no children exist or when index is at or past the end, e.g. index 2 with
     * two children.
     */
    public ApsElement getChild(int index)
    {
        if (children == null || index >= children.size())
            return null;
        return children.get(index);
    }

    public ApsElement findChild(String str)
    {
        if (this.children == null)
            return null;
        for (ApsElement aps : this.children)
        {
            if (StringHelper.equals(aps.getName(), str))
                return aps;
        }

        return null;
    }

    /**
     * Returns the live list, or null if no child was ever added, whereas findChildren returns an
     * empty list in that case.
     */
    public Iterable<ApsElement> getChildren()
    {
        return children;
    }

    public Iterable<ApsElement> findChildren(String str)
    {
        List<ApsElement> nodes = new LinkedList<ApsElement>();
        if (children == null)
            return nodes;
        for (ApsElement node : children)
        {
            if (StringHelper.equals(node.getName(), str))
                nodes.add(node);
        }
        return nodes;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String text)
    {
        this.value = text;
    }

    /**
     * Entries with the same name are all kept, but getNode returns only the earliest one added.
     */
    public void addNode(String name, ApsNode entry)
    {
        NodeEntry nodeEntry = new NodeEntry(name, entry);
        nodes.add(nodeEntry);
    }

    public ApsNode getNode(String str)
    {
        for (NodeEntry node : nodes)
        {
            if (StringHelper.equals(str, node.getName()))
                return node.getNode();
        }
        return null;
    }

    public boolean hasNodes()
    {
        return nodes.size() != 0;
    }

    /**
     * Builds a fresh list in insertion order on each call, so changing the result does not affect
     * the element.
     */
    public Iterable<ApsNode> getNodes()
    {
        List<ApsNode> entry = new LinkedList<ApsNode>();
        for (NodeEntry node : nodes)
        {
            entry.add(node.getNode());
        }
        return entry;
    }

    public ApsNode getFirstNode()
    {
        if (nodes.size() != 0)
        {
            return nodes.get(0).getNode();
        }
        else
        {
            return null;
        }
    }

    /**
     * The element cannot be reused afterwards, because node methods such as hasNodes and addNode
     * rely on nodes being non-null.
     */
    public void dispose()
    {
        if (children != null)
        {
            children.clear();
            children = null;
        }
        if (nodes != null)
        {
            nodes.clear();
            nodes = null;
        }
        this.document = null;
        this.attributes = null;
    }

    /**
     * Pairs a lookup name with an ApsNode so that several nodes can be stored in order and found
     * by name.
     */
    public static class NodeEntry
    {
        private String name;
        private ApsNode node;

        public NodeEntry(String name, ApsNode node)
        {
            this.name = name;
            this.node = node;
        }

        public String getName()
        {
            return this.name;
        }

        public ApsNode getNode()
        {
            return this.node;
        }
    }
}
