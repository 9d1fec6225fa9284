/*
 * Maps an image element's attributes to typed properties over HtmlElement's attribute store: text
 * attributes default to the empty string, height and width are parsed as floats, hspace and vspace
 * as ints, and ismap by presence. It also implements IDocumentHolder by keeping the element node
 * given to setOwner. During traversal the image is a leaf, and the visitor gets a single start
 * callback.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ImageElement extends HtmlElement
        implements IDocumentHolder {
    private ElementNode owner;

    public ImageElement(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    public final String getName() {
        return getAttribute("name", StringHelper.Empty);
    }

    public final void setName(String value) {
        setAttribute("name", value);
    }

    @Override
    public final void setOwner(ElementNode value) {
        owner = value;
    }

    public final String getAlign() {
        return getAttribute("align", StringHelper.Empty);
    }

    public final void setAlign(String value) {
        setAttribute("align", value);
    }

    public final String getAlt() {
        return getAttribute("alt", StringHelper.Empty);
    }

    public final void setAlt(String value) {
        setAttribute("alt", value);
    }

    public final String getBorder() {
        return getAttribute("border", StringHelper.Empty);
    }

    public final void setBorder(String value) {
        setAttribute("border", value);
    }

    public final float getHeight() {
        // Passes a 0.0f default and the pattern \d+(.\d+)? to getTypedAttribute, which admits
        // values such as 120 or 12.5; the setter writes the float back directly.
        return getTypedAttribute("height", 0.0f, Float.class, "\\d+(.\\d+)?");
    }

    public final void setHeight(float value) {
        setAttribute("height", value);
    }

    public final int getHspace() {
        // A missing hspace yields 0; vspace below follows the same rule.
        return getTypedAttribute("hspace", 0, Integer.class);
    }

    public final void setHspace(int value) {
        setAttribute("hspace", value);
    }

    /**
     * ismap is a presence flag: any value, even an empty one, counts as true, and setIsmap toggles
     * it through setBooleanAttribute.
     */
    public final boolean isIsmap() {
        return hasAttribute("ismap");
    }

    public final void setIsmap(boolean value) {
        setBooleanAttribute("ismap", value);
    }

    public final String getLongdesc() {
        return getAttribute("longdesc", StringHelper.Empty);
    }

    public final void setLongdesc(String value) {
        setAttribute("longdesc", value);
    }

    public final String getSrc() {
        String src = getAttribute("src", StringHelper.Empty);
        return src;
    }

    public final void setSrc(String value) {
        setAttribute("src", value);
    }

    public final String getUsemap() {
        return getAttribute("usemap", StringHelper.Empty);
    }

    public final void setUsemap(String value) {
        setAttribute("usemap", value);
    }

    public final int getVspace() {
        return getTypedAttribute("vspace", 0, Integer.class);
    }

    public final void setVspace(int value) {
        setAttribute("vspace", value);
    }

    public final float getWidth() {
        return getTypedAttribute("width", 0.0f, Float.class, "\\d+(.\\d+)?");
    }

    public final void setWidth(float value) {
        setAttribute("width", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Only visitStart is called; children are not visited and no matching end callback
        // follows, unlike option or paragraph elements.
        visitor.visitStart(this);
    }
}
