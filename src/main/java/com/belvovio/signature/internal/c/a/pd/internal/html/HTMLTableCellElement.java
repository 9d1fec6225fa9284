package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The HTMLTableCellElement interface provides special properties (beyond the regular Element object interface it also
 * has available to it by inheritance) for manipulating table cells, either TH or TD, in HTML documents.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableCellElement")
public class HTMLTableCellElement extends HTMLElement
{
    /**
     * Initializes a new instance of the {@link HTMLTableCellElement} class.
     *
     * @param nodeName      Name of the node.
     * @param ownerDocument The owner document.
     */
    public HTMLTableCellElement(NodeName nodeName, Document2 ownerDocument) {
        super(nodeName, ownerDocument);
    }

    /**
     * Gets the position of the cell in the ROW element's cells collection. This also determines the cell's position in
     * the row that the COL element defines.
     */
    @DOMNameAttribute(name = "cellIndex")
    public int getCellIndex() {
        // Finds the nearest HTMLTableRowElement ancestor. A cell outside any row reports -1.
        HTMLTableRowElement row = this.<HTMLTableRowElement>getParentOfType(HTMLTableRowElement.class);
        int cellIndex = -1;
        if (row != null) {
            // The position is counted within the row's cells collection, not among all of the
            // row's child nodes.
            cellIndex = getRowIndexInScopeOfCollection(row.getCells());
        }

        return cellIndex;
    }

    /**
     * Gets the abbreviation for the header cell.
     */
    @DOMNameAttribute(name = "abbr")
    public String getAbbr() {
        // String attributes on this element read as an empty string when absent, never null.
        return (String) this.getAttributeOrDefault("abbr", StringHelper.Empty);
    }

    /**
     * Sets the abbreviation for the header cell.
     */
    @DOMNameAttribute(name = "abbr")
    public void setAbbr(String value) {
        this.setAttribute("abbr", value);
    }

    /**
     * Gets the horizontal alignment of data in cells.
     */
    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return (String) this.getAttributeOrDefault("align", StringHelper.Empty);
    }

    /**
     * Sets the horizontal alignment of data in cells.
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        this.setAttribute("align", value);
    }

    /**
     * Gets the group of related headers.
     */
    @DOMNameAttribute(name = "axis")
    public String getAxis() {
        return (String) this.getAttributeOrDefault("axis", StringHelper.Empty);
    }

    /**
     * Sets the group of related headers.
     */
    @DOMNameAttribute(name = "axis")
    public void setAxis(String value) {
        this.setAttribute("axis", value);
    }

    /**
     * Gets the background color for the cell.
     */
    @DOMNameAttribute(name = "bgColor")
    public String getBgColor() {
        // The DOM name bgColor maps to the lowercase attribute bgcolor.
        return (String) this.getAttributeOrDefault("bgcolor", StringHelper.Empty);
    }

    /**
     * Sets the background color for the cell.
     */
    @DOMNameAttribute(name = "bgColor")
    public void setBgColor(String value) {
        this.setAttribute("bgcolor", value);
    }

    /**
     * Gets alignment character for cells in a column.
     */
    @DOMNameAttribute(name = "ch")
    public String getCh() {
        // The DOM name ch maps to the HTML attribute "char", not "ch". Renaming either side breaks
        // round-tripping.
        return (String) this.getAttributeOrDefault("char", StringHelper.Empty);
    }

    /**
     * Sets alignment character for cells in a column.
     */
    @DOMNameAttribute(name = "ch")
    public void setCh(String value) {
        this.setAttribute("char", value);
    }

    /**
     * Gets offset of alignment character.
     */
    @DOMNameAttribute(name = "chOff")
    public String getChOff() {
        // The DOM name chOff maps to the attribute "charoff".
        return (String) this.getAttributeOrDefault("charoff", StringHelper.Empty);
    }

    /**
     * Sets offset of alignment character.
     */
    @DOMNameAttribute(name = "chOff")
    public void setChOff(String value) {
        this.setAttribute("charoff", value);
    }

    /**
     * Gets the number columns spanned by the cell.
     */
    @DOMNameAttribute(name = "colSpan")
    public int getColSpan() {
        // A missing colspan reads as 1, the HTML default span. The setter passes any int to
        // setAttribute unchanged.
        return (int) this.getAttributeOrDefault("colspan", 1);
    }

    /**
     * Sets the number columns spanned by the cell.
     */
    @DOMNameAttribute(name = "colSpan")
    public void setColSpan(int value) {
        this.setAttribute("colspan", value);
    }

    /**
     * Gets identifiers to associate header cells and the data cells in the table.
     */
    @DOMNameAttribute(name = "headers")
    public String getHeaders() {
        return (String) this.getAttributeOrDefault("headers", StringHelper.Empty);
    }

    /**
     * Sets identifiers to associate header cells and the data cells in the table.
     */
    @DOMNameAttribute(name = "headers")
    public void setHeaders(String value) {
        this.setAttribute("headers", value);
    }

    /**
     * Gets the height of the cell.
     */
    @DOMNameAttribute(name = "height")
    public String getHeight() {
        return (String) this.getAttributeOrDefault("height", StringHelper.Empty);
    }

    /**
     * Sets the height of the cell.
     */
    @DOMNameAttribute(name = "height")
    public void setHeight(String value) {
        this.setAttribute("height", value);
    }

    /**
     * Gets control to the browser that the text should not be wrapped.
     */
    @DOMNameAttribute(name = "noWrap")
    public boolean getNoWrap() {
        // nowrap is a presence attribute: it is true whenever it exists, regardless of its text.
        return this.hasAttribute("nowrap");
    }

    /**
     * Sets control to the browser that the text should not be wrapped.
     */
    @DOMNameAttribute(name = "noWrap")
    public void setNoWrap(boolean value) {
        // With true the attribute is added, and with false it is removed.
        this.toggleAttribute("nowrap", value);
    }

    /**
     * Gets the number rows spanned by the cell.
     */
    @DOMNameAttribute(name = "rowSpan")
    public int getRowSpan() {
        // A missing rowspan reads as 1, the same as colspan.
        return (int) this.getAttributeOrDefault("rowspan", 1);
    }

    /**
     * Sets the number rows spanned by the cell.
     */
    @DOMNameAttribute(name = "rowSpan")
    public void setRowSpan(int value) {
        this.setAttribute("rowspan", value);
    }

    /**
     * Gets the scope covered by header cells.
     */
    @DOMNameAttribute(name = "scope")
    public String getScope() {
        return (String) this.getAttributeOrDefault("scope", StringHelper.Empty);
    }

    /**
     * Sets the scope covered by header cells.
     */
    @DOMNameAttribute(name = "scope")
    public void setScope(String value) {
        this.setAttribute("scope", value);
    }

    /**
     * Gets the vertical alignment of data in the cell.
     */
    @DOMNameAttribute(name = "vAlign")
    public String getVAlign() {
        // The DOM name vAlign maps to the lowercase attribute valign.
        return (String) this.getAttributeOrDefault("valign", StringHelper.Empty);
    }

    /**
     * Sets the vertical alignment of data in the cell.
     */
    @DOMNameAttribute(name = "vAlign")
    public void setVAlign(String value) {
        this.setAttribute("valign", value);
    }

    /**
     * Gets the width for the cell.
     */
    @DOMNameAttribute(name = "width")
    public String getWidth() {
        // Width and height stay raw attribute strings and are not parsed into numbers.
        return (String) this.getAttributeOrDefault("width", StringHelper.Empty);
    }

    /**
     * Sets the width for the cell.
     */
    @DOMNameAttribute(name = "width")
    public void setWidth(String value) {
        this.setAttribute("width", value);
    }
}
