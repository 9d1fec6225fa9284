/*
 * Holds an element's attributes on a ChildLinker list and offers lookups by name, by namespace
 * plus local name, and by reference for removal. Every typed result is passed through
 * TypeHelper.cast to AttributeNode. Both ways of inserting (replaceItem or setItem, and
 * setNamedItem) first hand the incoming attribute to removeXmlns, so an attribute named xmlns has
 * its namespace registered with its context's node factory before it is stored.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeCollection2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * NamedAttributeMap
 */
public class AttributeMap extends ChildLinker<AttributeNode> implements NodeCollection2 {
    /**
     * AttributeMap constructor
     */
    AttributeMap(final ElementNode node) {
        // The owning element and a fixed short are handed to the base list; the constructor is
        // package-private, so only code in this package can create a map.
        super(node, (short) 5);
    }

    @Override
    public final boolean contains(final String name) {
        // True exactly when findNode locates a node for the name; no cast is needed because only
        // presence matters.
        return findNode(name) != null;
    }

    /**
     * Get attributes by name
     */
    @Override
    public final Attribute2 getNamedItem(final String name) {
        return TypeHelper.cast(findNode(name), AttributeNode.class);
    }

    /**
     * Replace attribute in map with node <strong>n</strong>
     */
    public final AttributeNode replaceItem(final AttributeNode n) {
        removeXmlns(n);
        // Namespace registration happens before replaceNode runs. The base call's returned node is
        // cast back to AttributeNode.
        return TypeHelper.cast(replaceNode((Node2) n), AttributeNode.class);
    }

    /**
     * Replace attribute in map with node <strong>n</strong>
     */
    @Override
    public final Attribute2 setItem(final Attribute2 attribute) {
        // Goes through replaceItem, so setItem gets the same xmlns handling.
        return replaceItem(TypeHelper.cast(attribute, AttributeNode.class));
    }

    public final Attribute2 getItemByName(final String uri) {
        return TypeHelper.cast(findItem(uri), AttributeNode.class);
    }

    /**
     * Remove Attribute from Map
     */
    public final Attribute2 removeItem(final Attribute2 arg) {
        for (int i = 0; i < getCount(); i++) {
            // Matches by reference, not by name: an equal but distinct attribute object is not
            // found and null is returned. On a match the argument itself is returned.
            if (getItem(i) == arg) {
                removeAt(i);
                return arg;
            }
        }
        return null;
    }

    /**
     * Get item by namespace and local name
     */
    public final Attribute2 getItemByNs(final String namespace, final String localname) {
        return TypeHelper.cast(findItemNs(namespace, localname), AttributeNode.class);
    }

    public final Attribute2 setNamedItem(final Attribute2 arg) {
        removeXmlns(TypeHelper.cast(arg, AttributeNode.class));
        // Unlike replaceItem, this path stores through setNode, and its result is cast straight to
        // Attribute2.
        return (Attribute2) setNode(TypeHelper.cast(arg, AttributeNode.class));
    }

    public final Attribute2 getNamedItemNs(final String namespace, final String localname) {
        return TypeHelper.cast(findNodeNs(namespace, localname), AttributeNode.class);
    }

    /**
     * Registers the namespace declared by an xmlns attribute.
     */
    private void removeXmlns(final AttributeNode n) {
        // Only an attribute whose name is exactly xmlns triggers registration. Its namespace URI
        // is paired with its value.
        if (StringHelper.isEqual(n.getName(), "xmlns")) {
            n.getContext().getNodeFactory().addNamespace(n.getNamespaceUri(),
                    n.getNodeValue());
        }
    }
}
