/*
 * Base for XFA-tree nodes that carry an attribute map keyed by name, an element name, and
 * preserved and cloned flags. duplicate builds a deep copy through the subclass hook
 * createEmptyCopy. It copies the identity fields, registers the copy in the XFA root's element
 * table under the element name, copies every attribute and recursively duplicates every child,
 * reparenting each one to the copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public abstract class XslNodeBase extends SomNode {
    private boolean preserved;
    private String elementName;
    private Dictionary2<String, Bindable> attributes;
    private boolean cloned;

    public XslNodeBase() {
        preserved = false;
        attributes = new Dictionary2<String, Bindable>();
        cloned = false;
    }

    public boolean isPreserved() {
        return preserved;
    }

    public void setPreserved(boolean value) {
        preserved = value;
    }

    public Dictionary2<String, Bindable> getAttributes() {
        return attributes;
    }

    /**
     * Returns null for an absent name instead of looking it up.
     */
    protected Bindable findAttribute(String name) {
        if (!attributes.containsKey(name)) {
            return null;
        }
        return attributes.get_Item(name);
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String value) {
        elementName = value;
    }

    public boolean isCloned() {
        return cloned;
    }

    boolean allowsChildren() {
        return true;
    }

    public boolean isEmptyNode() {
        return false;
    }

    XslNodeBase getOwnerNode() {
        return null;
    }

    public Object duplicate() {
        XslNodeBase result = createEmptyCopy();
        result.setNamespace(getNamespace());
        result.setName(getName());
        result.setElementName(getElementName());
        // The copy shares the original's parent but is not added to that parent's children here.
        result.setParent(getParent());
        result.cloned = true;
        cloned = true;
        if (!StringHelper.isNullOrEmpty(getElementName())) {
            // Replaces the table entry for this element name with the copy, so later lookups by
            // that name find the copy. The copy must be a TemplateElement or the cast fails.
            getXfaRoot().getElements().set_Item(getElementName(), (TemplateElement) result);
        }
        result.attributes.clear();
        for (KeyValuePair2<String, Bindable> kvp : this.attributes) {
            result.attributes.addItem(kvp.getKey(), (Bindable) ((Bindable) kvp.getValue()).copy());
        }

        Iterator iterator = getChildren().getItems().iterator();
        while (iterator.hasNext()) {
            // Each child's own duplicate call repeats the registration and the cloned marking, so
            // the whole subtree is handled the same way.
            final XslNodeBase duplicate = (XslNodeBase) ((XslNodeBase) iterator.next()).duplicate();
            duplicate.setParent((SomNode) result);
            result.getChildren().add(duplicate);
        }
        return result;
    }

    public abstract XslNodeBase createEmptyCopy();
}
