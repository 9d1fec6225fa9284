/*
 * Models an HTML element whose tag name is reported as textarea. It has attribute accessors for
 * access key, columns, disabled, name, read-only, rows and tab index. Its value is kept apart from
 * its text content: the first value read or the first setText snapshots the current text into a
 * cache. Later value reads return that cache, and setValue overwrites only the cache. The owner
 * element is found lazily among ancestors and can be replaced through setOwner, and visiting hands
 * the element to the visitor as a nested table.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

public class EventNameSet extends HtmlElement implements IDocumentHolder {

    private ElementNode owner;

    public EventNameSet(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
    }

    public final String readText() {
        return getTextContent();
    }

    /**
     * The snapshot is taken before the text changes, so after the first setText the value still
     * holds the earlier text. For example, with text "a", setText("b") leaves getValue() returning
     * "a".
     */
    public final void setText(String value) {
        cacheValue();
        setTextContent(value);
    }

    private String cachedValue;
    private boolean valueCached;

    /**
     * Takes the snapshot at most once per element. After any earlier snapshot or a setValue call
     * the flag is set, and later text changes no longer reach the value.
     */
    private void cacheValue() {
        if (valueCached) {
            return;
        }

        cachedValue = readText();
        valueCached = true;
    }

    /**
     * Gets the owner element, looked up among the ancestors on first use.
     */
    public final ElementNode getOwner() {
        // A null search result is not remembered, so the ancestor search repeats on every call
        // until an owner is found. setOwner(null) also re-enables the lookup.
        if (owner == null) {
            owner = findAncestor(ElementNode.class);
        }

        return owner;
    }

    /**
     * Sets owner of the element.
     */
    @Override
    public final void setOwner(ElementNode value) {
        owner = value;
    }

    public final String getAccessKey() {
        return getStringAttribute("accesskey", StringHelper.EMPTY);
    }

    public final void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    public final int getCols() {
        // Columns default to 20 when the attribute is absent.
        Integer defaultInt = 20;
        return getAttributeValue("cols", defaultInt, Integer.class);
    }

    public final void setCols(int value) {
        setIntAttribute("cols", value);
    }

    public final boolean isDisabled() {
        return getBooleanAttribute("disabled");
    }

    public final void setDisabled(boolean value) {
        setStyleClass("disabled", value);
    }

    public final String getName() {
        return getStringAttribute("name", StringHelper.EMPTY);
    }

    public final void setName(String value) {
        setAttribute("name", value);
    }

    public final boolean isReadonly() {
        return getBooleanAttribute("readonly");
    }

    public final void setReadonly(boolean value) {
        setStyleClass("readonly", value);
    }

    public final int getRows() {
        // Rows default to 2 when the attribute is absent.
        Integer defaultInt = 2;
        return getAttributeValue("rows", defaultInt, Integer.class);
    }

    public final void setRows(int value) {
        setIntAttribute("rows", value);
    }

    public final int getTabindex() {
        Integer defaultInt = 0;
        return getAttributeValue("tabindex", defaultInt, Integer.class);
    }

    public final void setTabindex(int value) {
        setIntAttribute("tabindex", value);
    }

    public final String getTagName() {
        return "textarea";
    }

    public final String getValue() {
        cacheValue();

        return cachedValue;
    }

    public final void setValue(String value) {
        this.cachedValue = value;
        this.valueCached = true;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // beginTable runs first because its result is the second argument to visitTableNested.
        // Children are not visited here.
        visitor.visitTableNested(this, visitor.beginTable(this));
    }
}
