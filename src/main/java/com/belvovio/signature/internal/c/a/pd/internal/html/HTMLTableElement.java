package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The Class HTMLTableElement.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableElement")
public class HTMLTableElement extends HTMLElement {

    /**
     * Cache for getBody. It is assigned only there, and only once a tbody has been found.
     */
    private HTMLTableSectionElement body;

    /**
     * Instantiates a new HTML table element.
     *
     * @param qualifiedName the qualified name
     * @param ownerDocument the owner document
     */
    public HTMLTableElement(NodeName qualifiedName, Document2 ownerDocument) {
        super(qualifiedName, ownerDocument);
    }

    /**
     * Gets the caption.
     *
     * @return the caption
     */
    @DOMNameAttribute(name = "caption")
    public HTMLTableCaptionElement getCaption() {
        return (HTMLTableCaptionElement) getChildOfType(HTMLTableCaptionElement.class);
    }

    /**
     * Gets the t head.
     *
     * @return the t head
     */
    @DOMNameAttribute(name = "tHead")
    @DOMNullableAttribute
    public HTMLTableSectionElement getTHead() {
        return (HTMLTableSectionElement) getTableSection("THEAD");
    }

    /**
     * Gets the t foot.
     *
     * @return the t foot
     */
    @DOMNameAttribute(name = "tFoot")
    @DOMNullableAttribute
    public HTMLTableSectionElement getTFoot() {
        return (HTMLTableSectionElement) getTableSection("TFOOT");
    }

    /**
     * Gets the table section.
     *
     * @param tagName the tag name for t head or tfoot
     * @return the table section
     */
    private HTMLTableSectionElement getTableSection(String tagName) {
        // Returns the first matching section in collection order, or null when the collection is
        // empty.
        ElementCollection sections = new ElementCollection(this, new NodeNameFilter(tagName));
        if (sections.getLength() > 0) {
            return TypeConverter.as(sections.get_Item(0), HTMLTableSectionElement.class);
        }
        return null;
    }

    /**
     * Gets the rows.
     *
     * @return the rows
     */
    @DOMNameAttribute(name = "rows")
    public HTMLCollection getRows() {
        // The filter is by node name only, so every TR the collection reaches counts, whichever
        // section holds it.
        HTMLCollection result = new ElementCollection(this, new NodeNameFilter("TR"));
        return result;
    }

    /**
     * Gets the t bodies.
     *
     * @return the t bodies
     */
    @DOMNameAttribute(name = "tBodies")
    public HTMLCollection getTBodies() {
        return new ElementCollection(this, new NodeNameFilter("TBODY"));
    }
    
	/**
	 * Returns the last tbody and caches it after the first lookup that finds one. While the table
	 * has no tbody it returns null and searches again on the next call.
	 */
	public HTMLTableSectionElement getBody()
	{
		if (body == null)
		{
			HTMLCollection bodies = getTBodies();
			if (bodies.getLength() != 0)
			{
				// The last item is at length minus one, e.g. with three tbodies this takes item 2.
				body = TypeConverter.as(bodies.get_Item(bodies.getLength() - 1), HTMLTableSectionElement.class);
			}
		}
		
		return body;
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
     * Gets the bg color.
     *
     * @return the bg color
     */
    @DOMNameAttribute(name = "bgColor")
    public String getBgColor() {
        return getAttributeOrDefault("bgcolor", StringHelper.Empty);
    }

    /**
     * Sets the bg color.
     *
     * @param value the new bg color
     */
    @DOMNameAttribute(name = "bgColor")
    public void setBgColor(String value) {
        setAttribute("bgcolor", value);
    }

    /**
     * Gets the border.
     *
     * @return the border
     */
    @DOMNameAttribute(name = "border")
    public String getBorder() {
        return getAttributeOrDefault("border", StringHelper.Empty);
    }

    /**
     * Sets the border.
     *
     * @param value the new border
     */
    @DOMNameAttribute(name = "border")
    public void setBorder(String value) {
        setAttribute("border", value);
    }

    /**
     * Gets the cell padding.
     *
     * @return the cell padding
     */
    @DOMNameAttribute(name = "cellPadding")
    public String getCellPadding() {
        return getAttributeOrDefault("cellpadding", StringHelper.Empty);
    }

    /**
     * Sets the cell padding.
     *
     * @param value the new cell padding
     */
    @DOMNameAttribute(name = "cellPadding")
    public void setCellPadding(String value) {
        setAttribute("cellpadding", value);
    }

    /**
     * Gets the cell spacing.
     *
     * @return the cell spacing
     */
    @DOMNameAttribute(name = "cellSpacing")
    public String getCellSpacing() {
        return getAttributeOrDefault("cellspacing", StringHelper.Empty);
    }

    /**
     * Sets the cell spacing.
     *
     * @param value the new cell spacing
     */
    @DOMNameAttribute(name = "cellSpacing")
    public void setCellSpacing(String value) {
        setAttribute("cellspacing", value);
    }

    /**
     * Gets the frame.
     *
     * @return the frame
     */
    @DOMNameAttribute(name = "frame")
    public String getFrame() {
        return getAttributeOrDefault("frame", StringHelper.Empty);
    }

    /**
     * Sets the frame.
     *
     * @param value the new frame
     */
    @DOMNameAttribute(name = "frame")
    public void setFrame(String value) {
        setAttribute("frame", value);
    }

    /**
     * Gets the rules.
     *
     * @return the rules
     */
    @DOMNameAttribute(name = "rules")
    public String getRules() {
        // Unlike the other attributes here, a missing rules attribute reads as "none" rather than
        // empty.
        return getAttributeOrDefault("rules", "none");
    }

    /**
     * Sets the rules.
     *
     * @param value the new rules
     */
    @DOMNameAttribute(name = "rules")
    public void setRules(String value) {
        setAttribute("rules", value);
    }

    /**
     * Gets the summary.
     *
     * @return the summary
     */
    @DOMNameAttribute(name = "summary")
    public String getSummary() {
        return getAttributeOrDefault("summary", StringHelper.Empty);
    }

    /**
     * Sets the summary.
     *
     * @param value the new summary
     */
    @DOMNameAttribute(name = "summary")
    public void setSummary(String value) {
        setAttribute("summary", value);
    }

    /**
     * Gets the width.
     *
     * @return the width
     */
    @DOMNameAttribute(name = "width")
    public String getWidth() {
        return getAttributeOrDefault("width", StringHelper.Empty);
    }

    /**
     * Sets the width.
     *
     * @param value the new width
     */
    @DOMNameAttribute(name = "width")
    public void setWidth(String value) {
        setAttribute("width", value);
    }

    /**
     * Creates the t head.
     *
     * @return the element
     */
    @DOMNameAttribute(name = "createTHead")
    public Element createTHead() {
        // An existing thead is returned as is, so repeated calls never add a second one.
        HTMLElement res = (HTMLElement) TypeConverter.as(getTHead(), HTMLElement.class);
        if (res != null) {
            return res;
        }
        HTMLElement ret = TypeConverter.as(getOwnerDocument().createElement("THEAD"), HTMLElement.class);
        HTMLElement cap = TypeConverter.as(getCaption(), HTMLElement.class);
        if (cap != null) {
            // The thead goes right after the caption. If the caption is the last child, next is
            // null and, by DOM insertBefore rules, the thead is appended.
            Node next = (Node) cap.getNextSibling();
            return TypeConverter.as(insertBefore(ret, next), HTMLElement.class);
        } else {
            // With no caption the thead goes before the first element child, or is appended when
            // the table has no element children.
            return TypeConverter.as(insertBefore(ret, TypeConverter.as(getFirstElementChild(), Element.class)), HTMLElement.class);
        }
    }

    /**
     * Delete t head.
     */
    @DOMNameAttribute(name = "deleteTHead")
    public void deleteTHead() {
        HTMLElement tHead = (HTMLElement) TypeConverter.as(getTHead(), HTMLElement.class);
        removeSectionElement(tHead);
    }

    /**
     * Creates the t foot.
     *
     * @return the element
     */
    @DOMNameAttribute(name = "createTFoot")
    public Element createTFoot() {
        // The new tfoot is appended as the last child. The result comes from a fresh lookup, so an
        // existing tfoot wins.
        if (getTFoot() == null) {
            appendChild(getOwnerDocument().createElement("TFOOT"));
        }
        return getTFoot();
    }

    /**
     * Delete t foot.
     */
    @DOMNameAttribute(name = "deleteTFoot")
    public void deleteTFoot() {
        HTMLElement tHead = (HTMLElement) TypeConverter.as(getTFoot(), HTMLElement.class);
        removeSectionElement(tHead);
    }

    /**
     * Creates the caption.
     *
     * @return the element
     */
    @DOMNameAttribute(name = "createCaption")
    public Element createCaption() {
        if (getCaption() == null) {
            // The caption is placed before the first element child, or appended to an empty table.
            insertBefore(getOwnerDocument().createElement("CAPTION"), getFirstElementChild());
        }
        return getCaption();
    }

    /**
     * Delete caption.
     */
    @DOMNameAttribute(name = "deleteCaption")
    public void deleteCaption() {
        HTMLElement tHead = (HTMLElement) TypeConverter.as(getCaption(), HTMLElement.class);
        removeSectionElement(tHead);
    }

    /**
     * Removes the section element.
     *
     * @param section the section
     */
    private void removeSectionElement(HTMLElement section) {
        // A null section is ignored, so each delete method does nothing when its section is
        // absent.
        if (section != null) {
            removeChild(section);
        }
    }

    /**
     * Insert row.
     *
     * @param index the index
     * @return the node
     */
    @DOMNameAttribute(name = "insertRow")
    public Node insertRow(int index) {
        HTMLCollection rows = getRows();
        // The valid range is -1 to the row count inclusive. Both -1 and the count mean "after the
        // last row".
        if ((index < -1) || (index > rows.getLength())) {
            throw DomExceptions.createIndexSizeError();
        }

        // refRow is null for -1 and for index equal to the row count, e.g. insertRow(3) on three
        // rows.
        HTMLElement refRow = ((rows.getLength() > index) && (index != -1))
                ? TypeConverter.as(rows.get_Item(index), HTMLElement.class) : null;
        // refSection is the section that actually holds refRow. It decides whether the new row
        // goes before refRow or at the end of a body.
        HTMLElement refSection = ((refRow != null)
                ? (HTMLTableSectionElement) refRow.getParentOfType(HTMLTableSectionElement.class) : null);
        HTMLElement parentSection;

        HTMLCollection section = getTBodies();
        // With no tbody, a new empty one is placed after the thead, else after the caption, else
        // at the front. The row then goes into it.
        if (section.getLength() == 0) {
            HTMLElement refNode = (HTMLElement) TypeConverter.as(getTHead(), HTMLElement.class) != null
                    ? (HTMLElement) TypeConverter.as(getTHead(), HTMLElement.class)
                    : (HTMLElement) TypeConverter.as(getCaption(), HTMLElement.class);
            HTMLElement body = TypeConverter.as(getOwnerDocument().createElement("TBODY"), HTMLElement.class);

            if (refNode != null) {
                parentSection = TypeConverter.as(insertBefore(body, refNode.getNextSibling()), HTMLElement.class);
            } else {
                parentSection = TypeConverter.as(insertBefore(body, TypeConverter.as(getFirstElementChild(), Element.class)), HTMLElement.class);
            }
        } else {
            // With tbodies present, the row goes into refRow's section, or into the last tbody
            // when there is no refRow.
            parentSection = ((refSection != null) ? refSection
                    : TypeConverter.as(section.get_Item(section.getLength() - 1), HTMLElement.class));
        }
        Element tr = getOwnerDocument().createElement("TR");

        // The new row is put before refRow only when refRow sits in the chosen section. Otherwise
        // it is appended. E.g. two rows in one tbody: insertRow(1) lands between them,
        // insertRow(2) after them.
        if ((parentSection != null) && (refSection == parentSection) && (index != -1)) {
            return TypeConverter.as(parentSection.insertBefore(TypeConverter.as(tr, Element.class), refRow), HTMLElement.class);
        } else if (parentSection != null) {
            return TypeConverter.as(parentSection.appendChild(TypeConverter.as(tr, Element.class)), HTMLElement.class);
        } else {
            return null;
        }
    }

    /**
     * Delete row.
     *
     * @param index the index
     */
    @DOMNameAttribute(name = "deleteRow")
    public void deleteRow(int index) {
        HTMLCollection rows = getRows();
        // The valid range is -1 to count minus one. -1 selects the last row.
        if ((index < -1) || (index >= rows.getLength())) {
            throw DomExceptions.createIndexSizeError();
        }

        if ((index == -1) && (rows.getLength() == 0)) {
            return;
        }
        HTMLElement row = TypeConverter.as((index != -1) ? rows.get_Item(index)
                : rows.get_Item(rows.getLength() - 1), HTMLElement.class);
        // The row is removed from its own parent, which may be a thead, tbody or tfoot rather than
        // this table.
        row.getParentElement().removeChild(row);
    }
}
