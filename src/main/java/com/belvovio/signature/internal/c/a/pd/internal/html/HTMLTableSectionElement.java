package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The Class HTMLTableSectionElement.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableSectionElement")
public class HTMLTableSectionElement extends HTMLElement {

    /**
     * Instantiates a new HTML table section element.
     *
     * @param qualifiedName the qualified name
     * @param ownerDocument the owner document
     */
    public HTMLTableSectionElement(NodeName qualifiedName, Document2 ownerDocument) {
        super(qualifiedName, ownerDocument);
    }

    /**
     * Gets the align.
     *
     * @return the align
     */
    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return getAttributeOrDefault("align", StringHelper.Empty);
    }

    /**
     * Sets the align.
     *
     * @param value the new align
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        setAttribute("align", value);
    }

    /**
     * Gets the ch.
     *
     * @return the ch
     */
    @DOMNameAttribute(name = "ch")
    public String getCh() {
        return getAttributeOrDefault("char", StringHelper.Empty);
    }

    /**
     * Sets the ch.
     *
     * @param value the new ch
     */
    @DOMNameAttribute(name = "ch")
    public void setCh(String value) {
        setAttribute("char", value);
    }

    /**
     * Gets the ch off.
     *
     * @return the ch off
     */
    @DOMNameAttribute(name = "chOff")
    public String getChOff() {
        return getAttributeOrDefault("charoff", StringHelper.Empty);
    }

    /**
     * Sets the ch off.
     *
     * @param value the new ch off
     */
    @DOMNameAttribute(name = "chOff")
    public void setChOff(String value) {
        setAttribute("charoff", value);
    }

    /**
     * Gets the v align.
     *
     * @return the v align
     */
    @DOMNameAttribute(name = "vAlign")
    public String getVAlign() {
        return getAttributeOrDefault("valign", StringHelper.Empty);
    }

    /**
     * Sets the v align.
     *
     * @param value the new v align
     */
    @DOMNameAttribute(name = "vAlign")
    public void setVAlign(String value) {
        setAttribute("valign", value);
    }

    /**
     * Gets the rows.
     *
     * @return the rows
     */
    @DOMNameAttribute(name = "rows")
    public HTMLCollection getRows() {
        // Only TR elements reached from this section are counted, so indexes are local to the
        // section.
        HTMLCollection result = new ElementCollection(this, new NodeNameFilter("TR"));
        return result;
    }

    /**
     * Insert row.
     *
     * @param index the index
     * @return the HTML element
     */
    @DOMNameAttribute(name = "insertRow")
    public HTMLElement insertRow(int index) {
        HTMLCollection rows = getRows();
        // The valid range is -1 to the row count inclusive.
        if ((index < -1) || (index > rows.getLength())) {
            throw DomExceptions.createIndexSizeError();
        }
        HTMLElement tr = TypeConverter.as(getOwnerDocument().createElement("TR"), HTMLElement.class);
        // Both -1 and the count append after the last row.
        if ((index == -1) || (index == rows.getLength())) {
            return TypeConverter.as(appendChild((Node) tr), HTMLElement.class);
        }
        // Inserting before the row now at index gives the new row that index, e.g. insertRow(0)
        // makes it the first row.
        return TypeConverter.as(insertBefore((Node) tr, TypeConverter.as(rows.get_Item(index), Node.class)), HTMLElement.class);
    }

    /**
     * Delete row.
     *
     * @param index the index
     */
    @DOMNameAttribute(name = "deleteRow")
    public void deleteRow(int index) {
        HTMLCollection rows = getRows();
        // -1 removes the last row, and other indexes must be below the count.
        if ((index < -1) || (index >= rows.getLength())) {
            throw DomExceptions.createIndexSizeError();
        }
        if ((index == -1) && (rows.getLength() == 0)) {
            return;
        }
        HTMLElement row = TypeConverter.as((index != -1) ? rows.get_Item(index)
                : rows.get_Item(rows.getLength() - 1), HTMLElement.class);
        // The row is removed from its own parent element.
        row.getParentElement().removeChild(row);
    }
}
