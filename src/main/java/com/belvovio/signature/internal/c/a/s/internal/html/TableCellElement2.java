/*
 * Represents a table cell, used for both header and data cells, with its HTML attributes as
 * properties. Text attributes default to the empty string, colspan and rowspan to 1, and nowrap is
 * a presence flag. The cell index is found through the enclosing row. Traversal chooses a
 * different pair of visitor callbacks depending on whether the tag name is TH.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TableCellElement2 extends HtmlElement {
    public TableCellElement2(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    /**
     * Looks up the enclosing row and asks for this cell's position among that row's cells; a cell
     * with no row ancestor reports -1.
     */
    public final int getCellIndex() {
        TableRowElement row = findAncestor(TableRowElement.class);
        if (row != null) {
            return indexIn(row.getCells());
        } else {
            return -1;
        }
    }

    public final String getAbbr() {
        return getAttribute("abbr", StringHelper.Empty);
    }

    public final void setAbbr(String value) {
        setAttribute("abbr", value);
    }

    public final String getAlign() {
        return getAttribute("align", StringHelper.Empty);
    }

    public final void setAlign(String value) {
        setAttribute("align", value);
    }

    public final String getAxis() {
        return getAttribute("axis", StringHelper.Empty);
    }

    public final void setAxis(String value) {
        setAttribute("axis", value);
    }

    public final String getBgcolor() {
        return getAttribute("bgcolor", StringHelper.Empty);
    }

    public final void setBgcolor(String value) {
        setAttribute("bgcolor", value);
    }

    public final String getChar() {
        return getAttribute("char", StringHelper.Empty);
    }

    public final void setChar(String value) {
        setAttribute("char", value);
    }

    public final String getCharoff() {
        return getAttribute("charoff", StringHelper.Empty);
    }

    public final void setCharoff(String value) {
        setAttribute("charoff", value);
    }

    public final int getColspan() {
        // A missing colspan gives 1, matching a cell that spans one column; rowspan below uses the
        // same default.
        return getTypedAttribute("colspan", 1, Integer.class);
    }

    public final void setColspan(int value) {
        setAttribute("colspan", value);
    }

    public final String getHeaders() {
        return getAttribute("headers", StringHelper.Empty);
    }

    public final void setHeaders(String value) {
        setAttribute("headers", value);
    }

    /**
     * Height and width stay strings here, so values like 50% or 120 are kept as written.
     */
    public final String getHeight() {
        return getAttribute("height", StringHelper.Empty);
    }

    public final void setHeight(String value) {
        setAttribute("height", value);
    }

    /**
     * Presence decides nowrap, so nowrap="" still reads as true.
     */
    public final boolean isNowrap() {
        return hasAttribute("nowrap");
    }

    public final void setNowrap(boolean value) {
        setBooleanAttribute("nowrap", value);
    }

    public final int getRowspan() {
        return getTypedAttribute("rowspan", 1, Integer.class);
    }

    public final void setRowspan(int value) {
        setAttribute("rowspan", value);
    }

    public final String getScope() {
        return getAttribute("scope", StringHelper.Empty);
    }

    public final void setScope(String value) {
        setAttribute("scope", value);
    }

    public final String getValign() {
        return getAttribute("valign", StringHelper.Empty);
    }

    public final void setValign(String value) {
        setAttribute("valign", value);
    }

    public final String getWidth() {
        return getAttribute("width", StringHelper.Empty);
    }

    public final void setWidth(String value) {
        setAttribute("width", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // The comparison is case-sensitive against upper-case TH, so the branch depends on
        // getTagName returning upper-case names. For a TH the visitor gets visitMedia before the
        // children and visitInline after; for any other tag it gets visitForm and visitList.
        if ("TH".equals(getTagName())) {
            visitor.visitMedia(this);
            visitChildren(visitor);
            visitor.visitInline(this);
        } else {
            visitor.visitForm(this);
            visitChildren(visitor);
            visitor.visitList(this);
        }
    }
}
