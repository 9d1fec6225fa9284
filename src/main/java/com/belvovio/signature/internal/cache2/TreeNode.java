package com.belvovio.signature.internal.cache2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.common.ported.library.internal.annotationappearance.ElementDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.common.ported.library.system.IDisposable;
import com.belvovio.signature.internal.common.ported.library.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.common.ported.library.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Tree node class representing hierarchy of the tree
 */
public class TreeNode implements IDisposable {
    private final String name;
    private ElementDescriptor payload;
    private AttributeCollection attributes;
    private List<Property> properties = new List<Property>();
    private List<TreeNode> children = new List<TreeNode>();
    private String text;

    /**
     * Name and attributes come from the other constructor; the payload is set afterwards.
     */
    public TreeNode(String name, ElementDescriptor payload, AttributeCollection attributes) {
        this(name, attributes);
        this.payload = payload;
    }

    /**
     * Attributes may be null. hasAttributes allows for that; getAttribute does not.
     */
    public TreeNode(String name, AttributeCollection attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    /**
     * Gets the name of the node.
     *
     * @return The name of the node.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets payload attached to the node.
     *
     * @return ElementDescriptor object.
     */
    public ElementDescriptor getPayload() {
        return payload;
    }

    /**
     * Gets indicator of attached payload presence.
     *
     * @return True if payload is attached.
     */
    public boolean hasPayload() {
        return payload != null;
    }

    /**
     * Gets attributes of the node.
     *
     * @return AttributeCollection reference to collection of attributes.
     */
    public AttributeCollection getAttributes() {
        return attributes;
    }

    /**
     * Gets a computed value of an specific attribute.
     *
     * @param name Name of the attribute whose value must be returned.
     * @return String with an attribute's value.
     */
    public String getAttribute(String name) {
        // Returns null when the node has no attribute with this name.
        return attributes.findValue(name);
    }

    /**
     * Gets a value indicating whether the attributes collection contains any
     * {@link AttributeEntry} entries.
     *
     * @return True if the node contains an attributes.
     */
    public boolean hasAttributes() {
        return attributes != null && attributes.count() != 0;
    }

    /**
     * Adds a new-child node to the list.
     *
     * @param child The child node to add.
     */
    public void addChild(TreeNode child) {
        // Children keep insertion order, and duplicate names are allowed.
        children.addItem(child);
    }

    /**
     * Indicates whether the node has children.
     *
     * @return true in case node has children.; otherwise, false.
     */
    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    /**
     * Gets the child node of this node with a specific index.
     *
     * @param index Index positioning in the list of children nodes.
     * @return TreeNode object.
     */
    public TreeNode getChild(int index) {
        // Returns null for an index at or past the end rather than failing.
        if (index >= children.size()) {
            return null;
        } else {
            return children.get_Item(index);
        }
    }

    /**
     * Gets first child of this node with a specific name.
     *
     * @param name The name of the first child with the specific node name.
     * @return TreeNode object.
     */
    public TreeNode findChild(String name) {
        // Returns the first match in insertion order, or null when none matches.
        Iterator<TreeNode> iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                TreeNode node = (TreeNode) iterator.next();
                if (StringFormatter.areEqual(node.name, name))
                    return node;
            }
            return null;
        } finally {
            // The finally block disposes the iterator even when a match returns early.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Gets all child nodes.
     *
     * @return Enumeration with TreeNode objects.
     */
    public IGenericEnumerable<TreeNode> getChildren() {
        // Returns the node's own list, so changes made through it change this node.
        return children;
    }

    /**
     * Gets all child nodes with a specific name.
     *
     * @param name The name of the children nodes with the specific name.
     * @return IGenericEnumerable list of children nodes.
     */
    public IGenericEnumerable<TreeNode> findChildren(String name) {
        // Builds a new list, which is empty, not null, when nothing matches.
        List<TreeNode> enumerable = new List<TreeNode>();
        Iterator<TreeNode> iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                TreeNode node = (TreeNode) iterator.next();
                if (StringFormatter.areEqual(node.name, name))
                    enumerable.add(node);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return enumerable;
    }

    /**
     * Gets a text value of this node.
     *
     * @return The text value of the node.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets a string text to the node.
     *
     * @param value The text value of the node.
     */
    public void setText(String value) {
        text = value;
    }

    /**
     * Creates a new property with a required name and adds this property to the properties list.
     *
     * @param name  The name of the property.
     * @param value The Element2-object with the property.
     */
    public void addProperty(String name, Element2 value) {
        // Duplicate names are kept; getProperty returns the first one added.
        properties.addItem(new Property(name, value));
    }

    /**
     * Gets property value node of the node.
     *
     * @param name Name of the property.
     * @return Element object.
     */
    public Element2 getProperty(String name) {
        Iterator<Property> iterator = properties.iterator();
        try {
            while (iterator.hasNext()) {
                Property property = (Property) iterator.next();
                if (StringFormatter.areEqual(name, property.getName()))
                    return property.getValue();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return null;
    }

    public boolean hasProperties() {
        return !properties.isEmpty();
    }

    /**
     * Gets the list of properties attached to the node.
     *
     * @return IGenericEnumerable object.
     */
    public IGenericEnumerable<Element2> getPropertyValues() {
        // Values come back in insertion order, in a new list.
        List<Element2> values = new List<Element2>();
        Iterator<Property> iterator = properties.iterator();
        try {
            while (iterator.hasNext()) {
                values.add(iterator.next().getValue());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return values;
    }

    /**
     * Gets the first property attached to the node.
     *
     * @return Element object.
     */
    public Element2 getFirstProperty() {
        if (!properties.isEmpty()) {
            return properties.get_Item(0).getValue();
        }
        return null;
    }

    @Override
    public void dispose() {
        // Clears and drops the lists, payload and attributes. A second call does nothing more.
        // Child nodes themselves are not disposed.
        if (children != null) {
            children.clear();
            children = null;
        }
        if (properties != null) {
            properties.clear();
            properties = null;
        }
        payload = null;
        attributes = null;
    }

    /**
     * Fixed name and value pair; neither changes after construction.
     */
    public static class Property {
        private final String name;
        private final Element2 value;

        public Property(String name, Element2 value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Element2 getValue() {
            return value;
        }
    }
}
