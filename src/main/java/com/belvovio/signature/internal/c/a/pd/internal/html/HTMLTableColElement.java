package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The HTMLTableColElement interface provides special properties (beyond the regular HTMLElement interface it also has
 * available to it by inheritance) for manipulating single or grouped table column elements.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableColElement")
public class HTMLTableColElement extends HTMLElement
{
    /**
     * Initializes a new instance of the {@link HTMLTableColElement} class.
     *
     * @param nodeName      Name of the node.
     * @param ownerDocument The owner document.
     */
    public HTMLTableColElement(NodeName nodeName, Document2 ownerDocument) {
        super(nodeName, ownerDocument);
    }

    /**
     * Gets the POSITION of the COL element relative to the table.
     */
    @DOMNameAttribute(name = "align")
    public String getAlign() {
        // A missing align reads as an empty string.
        return (String) this.getAttributeOrDefault("align", StringHelper.Empty);
    }

    /**
     * Sets the POSITION of the COL element relative to the table.
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        this.setAttribute("align", value);
    }

    /**
     * Gets alignment character for cells in a column.
     */
    @DOMNameAttribute(name = "ch")
    public String getCh() {
        // The DOM name ch maps to the HTML attribute "char". The getter and setter must use the
        // same name.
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
     * Gets the number of columns the COL element spans.
     */
    @DOMNameAttribute(name = "span")
    public int getSpan() {
        // A missing span reads as 1, so a COL without span counts as one column. The setter stores
        // any int unchanged.
        return (int) this.getAttributeOrDefault("span", 1);
    }

    /**
     * Sets the number of columns the COL element spans.
     */
    @DOMNameAttribute(name = "span")
    public void setSpan(int value) {
        this.setAttribute("span", value);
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
        // The width is returned as the raw attribute string, or empty when absent.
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
