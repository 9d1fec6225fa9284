package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Applet element that also acts as a document holder. Its owner element is found lazily among its
 * ancestors unless one is set explicitly.
 */
public class HtmlAppletElement extends HtmlElement implements IDocumentHolder {

    /// <summary>
    /// Initializes a new instance of <see cref="HtmlAppletElement"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlAppletElement(QualifiedName tagName, XmlDocument2 ownerDocument)
    {
        super(tagName, ownerDocument);
    }

    private HtmlDocument ownerDocument;
    public final HtmlDocument getOwnerDocument() {
        return ownerDocument;
    }

    /**
     * Cached owner. Null means it has not been resolved yet or was cleared through setOwner.
     */
    private OwnerElement owner;
    
    /// <summary>
    /// Gets the owner element, looking it up among the ancestors on first access.
    /// </summary>
    public final OwnerElement getOwner() {
        // When no ancestor is an OwnerElement the field stays null. The ancestor search then
        // repeats on every call until one appears or setOwner supplies a value.
        if (owner == null)
            owner = findAncestor(OwnerElement.class);
        return owner;
    }
    
    @Override
    public final void setOwner(OwnerElement owner) {
        // Passing null clears the cache, so the next getOwner call searches the ancestors again.
        this.owner = owner;
    }

    /// <summary>
    /// Gets or sets the Code attribute.
    /// </summary>
    public final String getCode() {
        // A missing code attribute reads as an empty string, never null. Every string getter in
        // this class uses the same default.
        return getStringAttribute("code", StringHelper.EMPTY);
    }

    public final void setCode(String value) {
        setStringAttribute("code", value);
    }

    /// <summary>
    /// Gets or sets the Align attribute.
    /// </summary>
    public final String getAlign() {
        return getStringAttribute("align", StringHelper.EMPTY);
    }

    public final void setAlign(String value) {
        setStringAttribute("align", value);
    }

    /// <summary>
    /// Gets or sets the Archive attribute.
    /// </summary>
    public final String getArchive() {
        return getStringAttribute("archive", StringHelper.EMPTY);
    }

    public final void setArchive(String value) {
        setStringAttribute("archive", value);
    }

    /// <summary>
    /// Gets or sets the Border attribute.
    /// </summary>
    public final String getBorder() {
        return getStringAttribute("border", StringHelper.EMPTY);
    }

    public final void setBorder(String value) {
        setStringAttribute("border", value);
    }

    /// <summary>
    /// Gets or sets the Codebase attribute.
    /// </summary>
    public final String getCodebase() {
        return getStringAttribute("codebase", StringHelper.EMPTY);
    }

    public final void setCodebase(String value) {
        setStringAttribute("codebase", value);
    }

    /// <summary>
    /// Gets or sets the Codetype attribute.
    /// </summary>
    public final String getCodetype() {
        return getStringAttribute("codetype", StringHelper.EMPTY);
    }

    public final void setCodetype(String value) {
        setStringAttribute("codetype", value);
    }

    /// <summary>
    /// Gets or sets the Classid attribute.
    /// </summary>
    public final String getClassid() {
        return getStringAttribute("classid", StringHelper.EMPTY);
    }

    public final void setClassid(String value) {
        setStringAttribute("classid", value);
    }

    /// <summary>
    /// Gets or sets the Data attribute.
    /// </summary>
    public final String getData() {
        return getStringAttribute("data", StringHelper.EMPTY);
    }

    public final void setData(String value) {
        setStringAttribute("data", value);
    }

    /// <summary>
    /// Gets or sets the Declare attribute.
    /// </summary>
    public final boolean isDeclare() {
        return getBooleanAttribute("declare");
    }

    public final void setDeclare(boolean value) {
        setStyleClass("declare", value);
    }

    /// <summary>
    /// Gets or sets the Height attribute.
    /// </summary>
    public final String getHeight() {
        return getStringAttribute("height", StringHelper.EMPTY);
    }

    public final void setHeight(String value) {
        setStringAttribute("height", value);
    }

    /// <summary>
    /// Gets or sets the Hspace attribute.
    /// </summary>
    public final int getHspace() {
        // An absent hspace attribute reads as 0. Tabindex and vspace behave the same way.
        return getAttributeValue("hspace", 0, Integer.class);
    }

    public final void setHspace(int value) {
        setIntAttribute("hspace", value);
    }

    /// <summary>
    /// Gets or sets the Name attribute.
    /// </summary>
    public final String getName() {
        return getStringAttribute("name", StringHelper.EMPTY);
    }

    public final void setName(String value) {
        setStringAttribute("name", value);
    }

    /// <summary>
    /// Gets or sets the Standby attribute.
    /// </summary>
    public final String getStandby() {
        return getStringAttribute("standby", StringHelper.EMPTY);
    }

    public final void setStandby(String value) {
        setStringAttribute("standby", value);
    }

    /// <summary>
    /// Gets or sets the Tabindex attribute.
    /// </summary>
    public final int getTabindex() {
        return getAttributeValue("tabindex", 0, Integer.class);
    }

    public final void setTabindex(int value) {
        setIntAttribute("tabindex", value);
    }

    /// <summary>
    /// Gets or sets the Type attribute.
    /// </summary>
    public final String getType() {
        return getStringAttribute("type", StringHelper.EMPTY);
    }

    public final void setType(String value) {
        setStringAttribute("type", value);
    }

    /// <summary>
    /// Gets or sets the UseMap attribute.
    /// </summary>
    public final String getUsemap() {
        return getStringAttribute("usemap", StringHelper.EMPTY);
    }

    public final void setUsemap(String value) {
        setStringAttribute("usemap", value);
    }

    /// <summary>
    /// Gets or sets the Vspace attribute.
    /// </summary>
    public final int getVspace() {
        return getAttributeValue("vspace", 0, Integer.class);
    }

    public final void setVspace(int value) {
        setIntAttribute("vspace", value);
    }

    /// <summary>
    /// Gets or sets the Width attribute.
    /// </summary>
    public final String getWidth() {
        return getStringAttribute("width", StringHelper.EMPTY);
    }

    public final void setWidth(String value) {
        setStringAttribute("width", value);
    }

    /// <summary>
    /// Accepts a visitor to transverse and transform the element and all its descendants.
    /// </summary>
    /// <param name="visitor">The visitor.</param>
    @Override
    public void accept(NodeVisitor visitor)
    {
        // Children are visited only when visitStart returns false. A true result skips the whole
        // subtree.
        if (!visitor.visitStart(this))
        {
            visitChildren(visitor);
        }

        // visitEnd runs whether or not the children were visited, so every visitStart here gets a
        // matching end call.
        visitor.visitEnd(this);
    }
}
