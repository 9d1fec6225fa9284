/*
 * Models a select-style HTML element whose options are its OPTION descendants, gathered anew by
 * getOptions on each call. The selected index lives in a field, not an attribute, and -1 means no
 * selection. setSelectedIndex and setValue write it, and getValue reads the selected option's text
 * content. setLength removes options from the end or appends new OPTION elements to reach a target
 * count. Other properties are attribute-backed, and visiting runs the children under a nested
 * visitor obtained from beginNested.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.lib.ported.markup.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.lib.ported.markup.Collections.Generic.List;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

import java.util.Iterator;

public class SelectElement extends HtmlElement implements IDocumentHolder {
    private ElementNode owner;
    /**
     * The index is not changed when options are later added or removed.
     */
    private int selectedIndex = -1;

    public SelectElement(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
    }

    public final String getType() {
        return isMultiple() ? "select-multiple" : "select-one";
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int value) {
        // Any out-of-range value clears the selection rather than throwing. With 3 options, 3 and
        // -5 both give -1 while 2 is kept; with no options every value gives -1.
        if (value < 0 || value > getLength() - 1) {
            this.selectedIndex = -1;
            return;
        }
        this.selectedIndex = value;
    }

    public final String getValue() {
        // With no selection the value is the empty string.
        if (this.selectedIndex == -1) {
            return StringHelper.EMPTY;
        }
        return getOptions().item(this.selectedIndex).getTextContent();
    }

    /**
     * Selects the first option whose text content equals value, or clears the selection when none
     * matches. For options "a", "b", "b" and value "b", the index becomes 1.
     */
    public final void setValue(String value) {
        HtmlSelectElementBase options = getOptions();
        int index = -1;
        int i = 0;
        IGenericEnumerator<Node2> enumerator = options.iterator();
        while (true) {
            if (!enumerator.hasNext()) {
                this.selectedIndex = index;
                return;
            } else if (StringHelper.equals(enumerator.next().getTextContent(), value)) {
                index = i;
                this.selectedIndex = index;
                return;
            } else {
                i++;
            }
        }
    }

    public final int getLength() {
        return getOptions().getLength();
    }

    /**
     * An equal length does nothing, and negative targets count as 0. For example, 5 options and
     * value 2 keep the first 2 and remove the last 3, while 2 options and value 5 append 3 new
     * OPTION elements.
     */
    public final void setLength(int value) {
        if (value != getOptions().getLength()) {
            if (value < 0) {
                value = 0;
            }
            int i = value;
            if (i < getOptions().getLength()) {
                // Skip the first options that are kept, then collect the rest for removal.
                IGenericEnumerator<Node2> enumerator = getOptions().iterator();
                // The nodes to remove are collected first, so the enumeration finishes before any
                // child is removed.
                List<Node2> toRemove = new List<>();
                while (enumerator.hasNext()) {
                    if (i != 0) {
                        enumerator.next();
                        i--;
                    } else {
                        toRemove.addItem(enumerator.next());
                    }
                }
                Iterator<Node2> itr = toRemove.iterator();
                try {
                    while (itr.hasNext()) {
                        Node2 node = itr.next();
                        removeChild((XmlNode) node);
                    }
                } finally {
                    if (TypeHelper.isInstance(itr, IDisposable.class)) {
                        ((IDisposable) itr).dispose();
                    }
                }
            } else {
                // i2 is the number of missing options. Each new OPTION is created by the owner
                // document and added as a child of this element.
                int i2 = i - getOptions().getLength();
                while (i2 != 0) {
                    addChild(getOwnerDocument().createElement("OPTION"));
                    i2--;
                }
            }
        }
    }

    public final ElementNode getOwner() {
        // A null search result is not stored, so the lookup repeats until an ancestor is found or
        // setOwner supplies one.
        if (this.owner == null) {
            this.owner = findAncestor(ElementNode.class);
        }
        return this.owner;
    }

    @Override
    public final void setOwner(ElementNode value) {
        this.owner = value;
    }

    /**
     * A new view and tag search are made on every call, so getLength and setLength repeat the
     * search each time they run.
     */
    public final HtmlSelectElementBase getOptions() {
        return new RenderOptions(getElementsByTagName("OPTION"));
    }

    public final boolean isDisabled() {
        return getBooleanAttribute("disabled");
    }

    public final void setDisabled(boolean value) {
        setStyleClass("disabled", value);
    }

    public final boolean isMultiple() {
        return getBooleanAttribute("multiple");
    }

    public final void setMultiple(boolean value) {
        setStyleClass("multiple", value);
    }

    public final String getName() {
        return getStringAttribute("name", StringHelper.EMPTY);
    }

    public final void setName(String value) {
        setAttribute("name", value);
    }

    public final int getSize() {
        // Size defaults to 1 when the attribute is absent.
        Integer defaultInt = 1;
        return getAttributeValue("size", defaultInt, Integer.class);
    }

    public final void setSize(int value) {
        setIntAttribute("size", value);
    }

    public final int getTabindex() {
        return getAttributeValue("tabindex", Integer.valueOf(0), Integer.class).intValue();
    }

    public final void setTabindex(int value) {
        setIntAttribute("tabindex", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // A null nested visitor skips the whole subtree, including visitNested. Otherwise the
        // children are visited with the inner visitor, which is then handed back to the outer one.
        NodeVisitor innerVisitor = visitor.beginNested(this);
        if (innerVisitor == null) {
            return;
        }
        visitChildren(innerVisitor);
        visitor.visitNested(this, innerVisitor);
    }
}
