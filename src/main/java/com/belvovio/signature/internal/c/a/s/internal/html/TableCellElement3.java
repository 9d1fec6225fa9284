package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Table cell-part element. Alignment values are strings, while abbr is handled as an integer.
 */
public class TableCellElement3 extends HtmlElement {
    public TableCellElement3(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value indicating the horizontal alignment of data within cells.
     */
    public final String getAlign() {
        // Each string getter passes StringHelper.Empty as the fallback for an absent attribute.
        return getStringAttribute("align", StringHelper.Empty);
    }


    public final void setAlign(String value) {
        setStringAttribute("align", value);
    }

    /**
     * Gets or sets a value indicating the alignment character for cells in a column.
     */
    public final String getChar() {
        return getStringAttribute("char", StringHelper.Empty);
    }


    public final void setChar(String value) {
        setStringAttribute("char", value);
    }

    /**
     * Gets or sets a value indicating the offset to the first alignment character on a line.
     */
    public final String getCharOff() {
        // The offset is kept as a string, so no numeric check is applied on read or write.
        return getStringAttribute("charoff", StringHelper.Empty);
    }


    public final void setCharOff(String value) {
        setStringAttribute("charoff", value);
    }

    /**
     * Gets or sets the abbr attribute as an integer; 1 when not set.
     */
    public final int getAbbr() {
        // This fallback differs from the 0 used for tabindex, hspace and vspace. An explicit 1
        // reads the same as an absent attribute.
        return getAttributeValue("abbr", 1, Integer.class);
    }


    public final void setAbbr(int value) {
        setIntAttribute("abbr", value);
    }

    /**
     * Gets or sets a value indicating the vertical alignment of data within cells.
     */
    public final String getVAlign() {
        return getStringAttribute("valign", StringHelper.Empty);
    }


    public final void setVAlign(String value) {
        setStringAttribute("valign", value);
    }

    /**
     * Gets or sets a value indicating the width.
     */
    public final String getWidth() {
        return getStringAttribute("width", StringHelper.Empty);
    }


    public final void setWidth(String value) {
        setStringAttribute("width", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // The children are visited between visitStart and visitEnd.
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
