/*
 * Models one named markup element that holds children and attributes, and writes itself to an
 * HtmlWriter by opening the element, applying its attributes, visiting every child in order and
 * then closing it. Type 1 elements get an EmptyCollection for children; any other type gets a
 * NodeCollection4 owned by this element. Style, class and plain attribute lookups all go through
 * findByName on the same PropertyCollection. Among the navigation queries, only the parent is
 * answered from real state, using the owner link; sibling and child queries return null, and the
 * state flags return false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

class Element2 extends LinkedTreeNode implements ElementContract, FlagsProvider {
    /**
     * A single shared array is returned for every element with no class names, so callers must not
     * write into it.
     */
    private static String[] EMPTY_CLASSES = new String[0];
    private String name;
    private int type;
    private ItemCollection2 children;
    private PropertyCollection attributes;
    private int index;
    private double weight;

    Element2(String name) {
        this(name, 0);
    }

    Element2(String name, int type) {
        StringUtil2.validateName(name);
        this.name = name;
        this.type = type;
        // The type picks the child collection once, at construction, and the collection is never
        // replaced afterwards.
        if (type == 1) {
            this.children = new EmptyCollection();
        } else {
            this.children = new NodeCollection4(this);
        }

        this.attributes = new PropertyCollection();
    }

    @Override
    void accept(HtmlWriter writer) throws Exception {
        // The element is pushed before its attributes are applied, so they attach to it, and it is
        // closed only after all children, so nested output closes inner elements first.
        writer.pushElement(this.name, this.type);
        this.attributes.applyAll(writer);

        for (LinkedTreeNode child : this.children) {
            child.accept(writer);
        }

        writer.endElement();
    }

    final String getName() {
        return this.name;
    }

    final ItemCollection2 getChildNodes() {
        return this.children;
    }

    final PropertyCollection getAttributes() {
        return this.attributes;
    }

    @Override
    final LinkedTreeNode cloneNode() {
        // The clone is made through the constructor, so it gets a fresh, empty child collection of
        // the same kind. Children are not copied, and weight keeps its default of 0. Each
        // attribute object is passed to add on the clone's collection.
        Element2 clone = new Element2(this.name, this.type);
        clone.index = this.index;

        for (NamedAttribute attr : this.attributes) {
            clone.attributes.add(attr);
        }

        return clone;
    }

    final Element2[] getAncestors() {
        ArrayList list = new ArrayList<>();

        // Owner links are followed upward until one is null, so a root element yields an empty
        // array.
        for (Element2 ancestor = this.getOwner(); ancestor != null; ancestor = ancestor.getOwner()) {
            ListUtil.add(list, ancestor);
        }

        // The list runs from the nearest ancestor outwards; the array runs from the root down.
        Element2[] ancestors = new Element2[list.size()];

        // Example: with parent P and grandparent G, the list is [P, G] and the array becomes [G,
        // P].
        for (int i = 0; i < list.size(); ++i) {
            ancestors[ancestors.length - i - 1] = (Element2) list.get(i);
        }

        return ancestors;
    }

    final void clear() {
        this.attributes.trimToSize();
        this.children.clear();
    }

    final int getIndex() {
        return this.index;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    final double getWeight() {
        return this.weight;
    }

    final void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public final CssStyle getStyle() {
        StyleAttribute styleAttr;
        // The attribute named style is cast to StyleAttribute. When there is none, the shared
        // CssStyle.empty is returned.
        if ((styleAttr = (StyleAttribute) this.attributes.findByName("style")) != null) {
            return styleAttr.getStyle();
        }
        return CssStyle.empty;
    }

    @Override
    public final XmlElementNode getParentNode() {
        return this.getOwner();
    }

    @Override
    public final XmlElementNode getFirstChild() {
        return null;
    }

    @Override
    public final XmlElementNode getNextSibling() {
        return null;
    }

    @Override
    public final XmlElementNode getPreviousSibling() {
        return null;
    }

    @Override
    public final XmlElementNode[] getChildren() {
        return null;
    }

    @Override
    public final boolean isHidden() {
        return false;
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean isSelected() {
        return false;
    }

    @Override
    public final boolean isDirty() {
        return false;
    }

    @Override
    public final String getNamespaceUri() {
        return null;
    }

    @Override
    public final String getAttribute(String name) {
        // An absent attribute yields null, because null is the default passed on.
        return this.getAttributeValue(name, null);
    }

    @Override
    public final String getAttributeValue(String name, String defaultValue) {
        NamedAttribute attr;
        // The value comes from the match that findByName returns; the default is used only when
        // there is no match.
        if ((attr = this.attributes.findByName(name)) != null) {
            return attr.getValue();
        }

        return defaultValue;
    }

    @Override
    public final String[] getClassNames() {
        String attributeValue;
        // A missing class attribute and an empty one are treated alike, since the lookup defaults
        // to the empty string.
        if (StringUtil.isEqual(attributeValue = this.getAttributeValue("class", ""), "")) {
            return EMPTY_CLASSES;
        }
        // A value with no space character is returned whole as a single name. For example, "a b"
        // goes on to the split and gives ["a", "b"].
        if (attributeValue.indexOf(32) < 0) {
            return new String[] {attributeValue};
        }
        // The attribute value is split on runs of whitespace; leading and trailing whitespace is ignored.
        return attributeValue.trim().split("\\s+");
    }

    @Override
    public final String getLocalName() {
        return null;
    }

    @Override
    public final String getTextContent() {
        return null;
    }

    @Override
    public final String getTagName() {
        return this.name;
    }

    @Override
    public final boolean hasChildren() {
        return false;
    }

}
