/*
 * Models a table element: it finds its caption, head, foot, body sections and rows, creates and
 * removes those parts, and controls traversal. Sections are located on demand through
 * NamedElementCollection and rows through an HtmlCollection filtered on TR, so each lookup
 * reflects the current children. The ensure methods return an existing part or insert a new one,
 * caption first and then head. Row insertion picks or creates a body section before placing the
 * new TR.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.api.IHtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class TableElement2 extends HtmlElement {
    public TableElement2(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    public final CaptionElement2 getCaption() {
        // Returns the first collected CAPTION; with none, the result is null.
        NamedElementCollection captions = new NamedElementCollection(this, "CAPTION");
        if (captions.getLength() > 0) {
            return (CaptionElement2) TypeHelper.as(captions.item(0), CaptionElement2.class);
        }
        return null;
    }

    public final TableSectionElement getTHead() {
        return findSection("THEAD");
    }

    public final TableSectionElement getTFoot() {
        return findSection("TFOOT");
    }

    /**
     * Shared by getTHead and getTFoot: returns the first element collected under the given tag
     * name, or null when there is none.
     */
    private TableSectionElement findSection(String tagName) {
        NamedElementCollection sections = new NamedElementCollection(this, tagName);
        if (sections.getLength() > 0) {
            return (TableSectionElement) TypeHelper.as(sections.item(0), TableSectionElement.class);
        }
        return null;
    }

    public final HtmlCollection getRows() {
        return new HtmlCollection(this, createTagFilter("TR"));
    }

    public final HtmlFormControlsBase getTBodies() {
        return new NamedElementCollection(this, "TBODY");
    }

    public final String getAlign() {
        return getAttribute("align", StringHelper.Empty);
    }

    public final void setAlign(String value) {
        setAttribute("align", value);
    }

    public final String getBgcolor() {
        return getAttribute("bgcolor", StringHelper.Empty);
    }

    public final void setBgcolor(String value) {
        setAttribute("bgcolor", value);
    }

    public final String getBorder() {
        return getAttribute("border", StringHelper.Empty);
    }

    public final void setBorder(String value) {
        setAttribute("border", value);
    }

    public final String getCellpadding() {
        return getAttribute("cellpadding", StringHelper.Empty);
    }

    public final void setCellpadding(String value) {
        setAttribute("cellpadding", value);
    }

    public final String getCellspacing() {
        return getAttribute("cellspacing", StringHelper.Empty);
    }

    public final void setCellspacing(String value) {
        setAttribute("cellspacing", value);
    }

    public final String getFrame() {
        return getAttribute("frame", StringHelper.Empty);
    }

    public final void setFrame(String value) {
        setAttribute("frame", value);
    }

    public final String getRules() {
        return getAttribute("rules", StringHelper.Empty);
    }

    public final void setRules(String value) {
        setAttribute("rules", value);
    }

    public final String getSummary() {
        return getAttribute("summary", StringHelper.Empty);
    }

    public final void setSummary(String value) {
        setAttribute("summary", value);
    }

    public final String getWidth() {
        return getAttribute("width", StringHelper.Empty);
    }

    public final void setWidth(String value) {
        setAttribute("width", value);
    }

    public final Element2 ensureTHead() {
        TableSectionElement head = getTHead();
        if (head != null) {
            return head;
        }
        // A new head goes right after an existing caption, otherwise before the first child, so
        // the caption stays first and the head precedes bodies and rows.
        IHtmlElement newHead = (IHtmlElement) TypeHelper.as(getOwnerDocument().createElement("THEAD"), IHtmlElement.class);
        CaptionElement2 caption = getCaption();
        if (caption != null) {
            return (IHtmlElement) TypeHelper.as(insertAfter(newHead, caption), IHtmlElement.class);
        } else {
            return (IHtmlElement) TypeHelper.as(insertBefore(newHead, (XmlNode) TypeHelper.as(getFirstChild(), XmlNode.class)), IHtmlElement.class);
        }
    }

    public final void deleteTHead() {
        hasNoChildrenMatching(getTHead());
    }

    public final Element2 ensureTFoot() {
        if (getTFoot() != null) {
            return getTFoot();
        }
        return (IHtmlElement) TypeHelper.as(appendChild((XmlNode) TypeHelper.as(getOwnerDocument().createElement("TFOOT"), XmlNode.class)), IHtmlElement.class);
    }

    public final void deleteTFoot() {
        hasNoChildrenMatching(getTFoot());
    }

    public final Element2 ensureCaption() {
        if (getCaption() != null) {
            return getCaption();
        }
        // A new caption is inserted before the current first child, keeping it at the top of the
        // table.
        return (IHtmlElement) TypeHelper.as(insertBefore((XmlNode) TypeHelper.as(getOwnerDocument().createElement("CAPTION"), XmlNode.class), (XmlNode) TypeHelper.as(getFirstChild(), XmlNode.class)), IHtmlElement.class);
    }

    public final void deleteCaption() {
        hasNoChildrenMatching(getCaption());
    }

    /**
     * Removes the given part from this table when it exists; a null argument means there is no
     * such part and is ignored, so the delete methods do nothing on a table without that part.
     */
    private void hasNoChildrenMatching(IHtmlElement element) {
        if (element != null) {
            removeChild(element);
        }
    }

    /**
     * Creates a new TR and inserts it rather than fetching one. Valid indexes run from -1 to the
     * row count inclusive, and anything else throws SettingsException.
     */
    public final Node2 getRow(int index) {
        HtmlCollection rows = getRows();
        if ((index < -1) || (index > rows.getLength())) {
            throw new SettingsException((byte) 1);
        }
        // A reference row exists only for an index inside the current rows. For example, with 3
        // rows, index 1 takes rows.item(1) and its section, while index 3 or -1 leaves both
        // references null.
        HtmlElement refRow = ((rows.getLength() > index) && (index != -1))
                ? (HtmlElement) TypeHelper.as(rows.item(index), HtmlElement.class)
                : null;
        HtmlElement refSection = refRow != null ? (TableSectionElement) refRow.findAncestor(TableSectionElement.class) : null;

        HtmlFormControlsBase bodies = getTBodies();
        HtmlElement section;
        if (bodies.getLength() == 0) {
            // A new TBODY goes after THEAD or CAPTION, or first when neither exists
            HtmlElement anchor = getTHead();
            if (anchor == null) {
                anchor = getCaption();
            }

            HtmlElement body = (HtmlElement) TypeHelper.as(getOwnerDocument().createElement("TBODY"), HtmlElement.class);

            if (anchor != null) {
                section = (HtmlElement) TypeHelper.as(insertAfter(body, anchor), HtmlElement.class);
            } else {
                section = (HtmlElement) TypeHelper.as(insertBefore(body, (XmlNode) TypeHelper.as(getFirstChild(), XmlNode.class)), HtmlElement.class);
            }
        } else {
            // With bodies present, the new row goes into the reference row's own section, which
            // may be a THEAD or TFOOT, or into the last TBODY when there is no reference section.
            section = refSection != null ? refSection : (HtmlElement) TypeHelper.as(bodies.item(bodies.getLength() - 1), HtmlElement.class);
        }
        Element2 row = getOwnerDocument().createElement("TR");
        // Inserting before the reference row applies only when it lives in the chosen section;
        // otherwise, including when a fresh TBODY was just created, the row is appended. Example:
        // with 3 rows in one TBODY, index 1 inserts before the second row and index 3 appends.
        if ((refSection == section) && (index != -1))
            return (IHtmlElement) TypeHelper.as(section.insertBefore((XmlNode) TypeHelper.as(row, XmlNode.class), refRow), IHtmlElement.class);
        else
            return (IHtmlElement) TypeHelper.as(section.appendChild((XmlNode) TypeHelper.as(row, XmlNode.class)), IHtmlElement.class);
    }

    public final void deleteRow(int index) {
        HtmlCollection rows = getRows();
        // Here the upper bound is exclusive: with 3 rows, indexes -1 to 2 are accepted.
        if ((index < -1) || (index >= rows.getLength())) {
            throw new SettingsException((byte) 1);
        }
        // With no rows, -1 passes the bounds check, so this returns quietly instead of reading a
        // row that does not exist.
        if ((index == -1) && (rows.getLength() == 0)) {
            return;
        }
        HtmlElement row = (HtmlElement) TypeHelper.as((index != -1)
                ? rows.item(index) : rows.item(rows.getLength() - 1), HtmlElement.class);

        // The row is removed from its own parent, which may be a section rather than this table.
        row.getParentElement().removeChild(row);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // A render mode of 1 suppresses the whole table.
        if (getStyleContext().getRenderMode() == 1)
            return;
        // beginElement returns the visitor that the bodies and the closing visitStyled callback
        // use, so callbacks after this point go to it rather than to the original visitor.
        NodeVisitor bodyVisitor = visitor.beginElement(this);

        Iterator iterator = getTBodies().iterator();
        try {
            while (iterator.hasNext()) {
                TableSectionElement body = (TableSectionElement) iterator.next();
                body.accept(bodyVisitor);
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, so disposal
            // happens even if a body's accept throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        bodyVisitor.visitStyled(this);
    }
}
