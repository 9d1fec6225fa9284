/*
 * Represents a table section, one of TBODY, THEAD or TFOOT by tag name, with its alignment
 * attributes and its own rows, which it can insert and delete. Rows are gathered on demand through
 * a CollectionLookup filtered on TR. Traversal picks a pair of visitor callbacks by tag name and
 * visits the children between them.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.api.IHtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TableSectionElement extends HtmlElement {
    public TableSectionElement(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    public final String getAlign() {
        return getAttribute("align", StringHelper.Empty);
    }

    public final void setAlign(String value) {
        setAttribute("align", value);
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

    public final String getValign() {
        return getAttribute("valign", StringHelper.Empty);
    }

    public final void setValign(String value) {
        setAttribute("valign", value);
    }

    public final HtmlFormControlsBase getRows() {
        return new CollectionLookup(this, createTagFilter("TR"));
    }

    public final IHtmlElement getRow(int index) {
        HtmlFormControlsBase rows = getRows();
        // Accepts -1 up to the row count inclusive and throws SettingsException otherwise; unlike
        // the table-level version, no section has to be chosen or created.
        if ((index < -1) || (index > rows.getLength())) {
            throw new SettingsException((byte) 1);
        }

        IHtmlElement row = (IHtmlElement) TypeHelper.as(getOwnerDocument().createElement("TR"), IHtmlElement.class);

        // Example: with 2 rows, index 2 or -1 appends the new TR, while index 0 inserts it before
        // the first row.
        if ((index == -1) || (index == rows.getLength())) {
            return (IHtmlElement) TypeHelper.as(appendChild(row), IHtmlElement.class);
        }
        XmlNode refRow = (XmlNode) TypeHelper.as(rows.item(index), XmlNode.class);
        return (IHtmlElement) TypeHelper.as(insertBefore(row, refRow), IHtmlElement.class);
    }

    public final void deleteRow(int index) {
        HtmlFormControlsBase rows = getRows();
        // The upper bound is exclusive here, and -1 on an empty section passes the check, so the
        // next test returns without removing anything.
        if ((index < -1) || (index >= rows.getLength())) {
            throw new SettingsException((byte) 1);
        }
        if ((index == -1) && (rows.getLength() == 0)) {
            return;
        }
        HtmlElement row = (HtmlElement) TypeHelper.as((index != -1)
                ? rows.item(index) : rows.item(rows.getLength() - 1), HtmlElement.class);

        row.getParentElement().removeChild(row);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Tag names are compared case-sensitively in upper case; a section whose tag matches none
        // of TBODY, THEAD or TFOOT makes no callback and its children are not visited.
        if ("TBODY".equals(getTagName())) {
            visitor.visitBlock(this);
            visitChildren(visitor);
            visitor.visitHeading(this);
            return;
        }
        if ("THEAD".equals(getTagName())) {
            visitor.visitPreformatted(this);
            visitChildren(visitor);
            visitor.visitLabel(this);
            return;
        }
        if ("TFOOT".equals(getTagName())) {
            visitor.visitImage(this);
            visitChildren(visitor);
            visitor.visitRule(this);
            return;
        }
    }
}
