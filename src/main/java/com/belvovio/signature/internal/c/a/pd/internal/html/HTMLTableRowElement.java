package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.TagNamesFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The Class HTMLTableRowElement.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableRowElement")
public class HTMLTableRowElement extends HTMLElement {

    /**
     * Instantiates a new HTML table row element.
     *
     * @param qualifiedName the qualified name
     * @param ownerDocument the owner document
     */
    public HTMLTableRowElement(NodeName qualifiedName, Document2 ownerDocument) {
        super(qualifiedName, ownerDocument);
    }

    /**
     * Gets the row index.
     *
     * @return the row index
     */
    @DOMNameAttribute(name = "rowIndex")
    public int getRowIndex() {
        // Index among all rows of the nearest enclosing table, or -1 when the row is not inside a
        // table.
        HTMLTableElement ancestor = getParentOfType(HTMLTableElement.class);
        if (ancestor != null) {
            return getRowIndexInScopeOfCollection(ancestor.getRows());
        }
        return -1;
    }

    /**
     * Gets the section row index.
     *
     * @return the section row index
     */
    @DOMNameAttribute(name = "sectionRowIndex")
    public int getSectionRowIndex() {
        // Index relative to the nearest enclosing section only, or -1 when no section encloses the
        // row, e.g. a TR placed directly in a table.
        HTMLTableSectionElement ancestor = getParentOfType(HTMLTableSectionElement.class);
        if (ancestor != null) {
            return getRowIndexInScopeOfCollection(ancestor.getRows());
        }
        return -1;
    }

    /**
     * Gets the cells.
     *
     * @return the cells
     */
    @DOMNameAttribute(name = "cells")
    public HTMLCollection getCells() {
        // Both TH and TD count as cells, in collection order.
        return new ElementCollection(this, new TagNamesFilter("TH", "TD"));
    }

    /**
     * Gets the align.
     *
     * @return the align
     */
    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return this.getAttributeOrDefault("align", StringHelper.Empty);
    }

    /**
     * Sets the align.
     *
     * @param value the new align
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        this.setAttribute("align", value);
    }

    /**
     * Gets the bg color.
     *
     * @return the bg color
     */
    @DOMNameAttribute(name = "bgColor")
    public String getBgColor() {
        return this.getAttributeOrDefault("bgcolor", StringHelper.Empty);
    }

    /**
     * Sets the bg color.
     *
     * @param value the new bg color
     */
    @DOMNameAttribute(name = "bgColor")
    public void setBgColor(String value) {
        this.setAttribute("bgcolor", value);
    }

    /**
     * Gets the ch.
     *
     * @return the ch
     */
    @DOMNameAttribute(name = "ch")
    public String getCh() {
        return this.getAttributeOrDefault("char", StringHelper.Empty);
    }

    /**
     * Sets the ch.
     *
     * @param value the new ch
     */
    @DOMNameAttribute(name = "ch")
    public void setCh(String value) {
        this.setAttribute("char", value);
    }

    /**
     * Gets the ch off.
     *
     * @return the ch off
     */
    @DOMNameAttribute(name = "chOff")
    public String getChOff() {
        return this.getAttributeOrDefault("charoff", StringHelper.Empty);
    }

    /**
     * Sets the ch off.
     *
     * @param value the new ch off
     */
    @DOMNameAttribute(name = "chOff")
    public void setChOff(String value) {
        this.setAttribute("charoff", value);
    }

    /**
     * Gets the v align.
     *
     * @return the v align
     */
    @DOMNameAttribute(name = "vAlign")
    public String getVAlign() {
        return this.getAttributeOrDefault("valign", StringHelper.Empty);
    }

    /**
     * Sets the v align.
     *
     * @param value the new v align
     */
    @DOMNameAttribute(name = "vAlign")
    public void setVAlign(String value) {
        this.setAttribute("valign", value);
    }

    /**
     * Insert cell.
     *
     * @param index the index
     * @return the HTML element
     */
    @DOMNameAttribute(name = "insertCell")
    public HTMLElement insertCell(int index) {
        HTMLCollection cells = getCells();
        // The valid range is -1 to the cell count inclusive.
        if ((index < -1) || (index > cells.getLength())) {
            throw DomExceptions.createIndexSizeError();
        }
        // A new cell is always a TD, even in a row of TH cells.
        HTMLElement cell = TypeConverter.as(getOwnerDocument().createElement("TD"), HTMLElement.class);
        // Both -1 and the count append the cell after the last one.
        if ((index == -1) || (index == cells.getLength())) {
            return TypeConverter.as(appendChild(cell), HTMLElement.class);
        }
        // The new cell takes the given index: cells [A,B,C] with insertCell(1) become [A,new,B,C].
        return TypeConverter.as(insertBefore(cell, cells.get_Item(index)), HTMLElement.class);
    }

    /**
     * Delete cell.
     *
     * @param index the index
     */
    @DOMNameAttribute(name = "deleteCell")
    public void deleteCell(int index) {
        HTMLCollection cells = getCells();
        // -1 removes the last cell, and other indexes must be below the count.
        if ((index < -1) || (index >= cells.getLength())) {
            throw DomExceptions.createIndexSizeError();
        }
        if ((index == -1) && (cells.getLength() == 0)) {
            return;
        }
        HTMLElement cell = TypeConverter.as((index != -1) ? cells.get_Item(index)
                : cells.get_Item(cells.getLength() - 1), HTMLElement.class);
        // The cell is removed from its actual parent element.
        cell.getParentElement().removeChild(cell);
    }
}
