/*
 * A tree node for one parsed shape element. It keeps the element name, an optional handler,
 * attributes, text, ordered child nodes and a separate list of named PathElement entries. Lookups
 * by name scan in insertion order and return the first match or null, while findChildren and
 * getEntries build new lists. Each scan disposes its iterator if that iterator is Disposable.
 * dispose drops children, entries, handler and attributes, after which hasChildren reports false
 * and the other list methods meet null lists.
 */
package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.annotation.export.ElementHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Shape node
 */
public class ShapeNode implements Disposable {

    private String name;
    private ElementHandler handler;
    private AttributeMap attributes;
    /**
     * Entries pair a name with a PathElement and are kept apart from children, for attached
     * resources.
     */
    private ItemList2<ChildEntry> entries = new ItemList2<ChildEntry>();
    private ItemList2<ShapeNode> children = new ItemList2<ShapeNode>();
    private String text;

    public ShapeNode(String name, ElementHandler handler, AttributeMap attributes) {
        // Delegates to the two-argument constructor and then sets the handler; the other
        // constructor leaves the handler null.
        this(name, attributes);
        this.handler = handler;
    }

    public ShapeNode(String name, AttributeMap attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public ElementHandler getHandler() {
        return handler;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public String getAttribute(String name) {
        // Needs non-null attributes; hasAttributes is the null-aware check.
        return this.attributes.getValue(name);
    }

    public boolean hasAttributes() {
        // False both when attributes is null and when the map is empty.
        return this.attributes != null && this.attributes.count() != 0;
    }

    public void addChild(ShapeNode node) {
        this.children.addItem(node);
    }

    public boolean hasChildren() { return this.children != null && this.children.size() != 0; }

    public ShapeNode getChild(int index) {
        // An index at or past the end gives null; a negative index goes straight to get_Item.
        if (index >= this.children.size())
            return null;
        else
            return this.children.get_Item(index);
    }

    public ShapeNode findChild(String name) {
        Iterator<ShapeNode> it = this.children.createIterator();
        try {
            while (it.hasNext()) {
                ShapeNode child = it.next();

                // Returns the first child whose name matches through StringUtils.stringsEqual, in
                // insertion order.
                if (StringUtils.stringsEqual(child.name, name))
                    return child;
            }
        }
        finally {
            // Runs on an early return as well as at the end of the loop, so a match still disposes
            // the iterator.
            if (TypeUtils.isType(it, Disposable.class))
                ((Disposable) it).dispose();
        }

        return null;
    }

    public Collection2<ShapeNode> getChildren() {
        return children;
    }

    public Collection2<ShapeNode> findChildren(String name) {
        // Matches are collected into a new list, so a name with no match gives an empty list, not
        // null.
        ItemList2<ShapeNode> result = new ItemList2<ShapeNode>();

        Iterator<ShapeNode> it = this.children.createIterator();
        try {
        while (it.hasNext()) {
            ShapeNode child = it.next();

            if (StringUtils.stringsEqual(child.name, name))
                result.add(child);
        }
        }
        finally {
            if (TypeUtils.isType(it, Disposable.class))
                ((Disposable) it).dispose();
        }

        return result;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Adds path entry for attached resources purpose
     * @param name Entry name
     * @param element Entry value
     */
    public void addEntry(String name, PathElement element) {
        this.entries.addItem(new ChildEntry(name, element));
    }

    /**
     * Gets child entry value
     * @param name Entry name
     * @return Entry value or null
     */
    public PathElement getEntry(String name) {
        Iterator<ChildEntry> it = this.entries.createIterator();

        try {
            while (it.hasNext()) {
                ChildEntry entry = it.next();

                // When names repeat, the entry added first wins.
                if (StringUtils.stringsEqual(name, entry.getName()))
                    return entry.getElement();
            }
        }
        finally {
            if (TypeUtils.isType(it, Disposable.class))
                ((Disposable) it).dispose();
        }

        return null;
    }

    public boolean hasEntries() {
        return this.entries.size() != 0;
    }

    public Collection2<PathElement> getEntries() {
        // Copies only the element of each entry, in insertion order, and drops the names.
        ItemList2<PathElement> result = new ItemList2<PathElement>();
        Iterator<ChildEntry> it = this.entries.createIterator();

        try {
            while (it.hasNext())
                result.add(it.next().getElement());
        }
        finally {
            if (TypeUtils.isType(it, Disposable.class))
                ((Disposable) it).dispose();
        }
        return result;
    }

    public PathElement getFirstEntryElement() {
        // Null when there are no entries, otherwise the element of the first entry added.
        return this.entries.size() != 0 ? this.entries.get_Item(0).getElement() : null;
    }

    @Override
    public void dispose() {
        // The null checks let dispose run again without touching the cleared lists; child nodes
        // are cleared from the list but are not disposed themselves.
        if (this.children != null) {
            this.children.clear();
            this.children = null;
        }

        if (this.entries != null) {
            this.entries.clear();
            this.entries = null;
        }

        this.handler = null;
        this.attributes = null;
    }


    /**
     * The name and element pair stored by addEntry and searched by getEntry.
     */
    public static class ChildEntry {

        private String name;
        private PathElement element;

        public ChildEntry(String name, PathElement element) {
            this.name = name;
            this.element = element;
        }

        public String getName() {
            return this.name;
        }

        public PathElement getElement() {
            return this.element;
        }
    } // ChildEntry
}
