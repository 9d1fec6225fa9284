/*
 * Node of a parsed SVG tree that stands for both elements and text nodes, where a node with no tag
 * name but some text counts as text. Children sit in one ordered list; the navigation methods skip
 * text nodes, while getChildren and getChildList keep them. Attributes live in a map of
 * NameValuePair3 entries that the constructor keeps by reference. Style, geometry, viewBox, clip
 * and document are filled in through setters after construction. Upward queries such as the
 * language lookup and the defs and use checks go through getParentElement.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class SvgElement implements XmlElementNode {
    private double width;
    private double xCoord;
    private double height;
    private double yCoord;
    private double strokeWidth;
    private double opacity;
    private HashMap<String, NameValuePair3> attributes;
    /**
     * Holds element and text children together in document order.
     */
    private ArrayList<SvgElement> children;
    private String tagName;
    private String namespace;
    private String text;
    /**
     * These sibling links are only set through the setters and are what getNextSibling and
     * getPreviousSibling walk.
     */
    private SvgElement previousSibling;
    private SvgElement nextSibling;
    private CssStyle style;
    private CssStyle inheritedStyle;
    private FloatRectangle viewBox;
    private ShapeFormat4 clip;
    private HashMap<String, String> stringResources;
    private HashMap<String, byte[]> binaryResources;
    private XmlElementNode parent;
    /**
     * Cache for getAttributeNames, null until its first call.
     */
    private String[] classNames;
    /**
     * A single shared empty result, returned when there is no class attribute.
     */
    private static String[] EMPTY = new String[0];
    private ShapeProperties9 document;

    /**
     * The attributes and stringResources maps are stored as given, not copied. Both styles start
     * as CssStyle.empty, so getVisible can query the style before any style is assigned.
     */
    SvgElement(String name, String namespaceString, HashMap<String, NameValuePair3> attributes, HashMap<String, String> stringResources, XmlElementNode parent) {
        this.tagName = name;
        this.namespace = namespaceString;
        this.children = new ArrayList();
        this.attributes = attributes;
        this.stringResources = stringResources;
        this.parent = parent;
        this.style = CssStyle.empty;
        this.inheritedStyle = CssStyle.empty;
    }

    @Override
    public final XmlElementNode getParentNode() {
        return this.parent;
    }

    @Override
    public final XmlElementNode getFirstChild() {
        // Returns the first child that is not a text node, or null when every child is text or the
        // list is empty.
        Iterator<SvgElement> childIterator = this.children.iterator();
        while (childIterator.hasNext()) {
            SvgElement n = childIterator.next();
            if (!n.isTextNode()) {
                return n;
            }
        }
        return null;
    }

    @Override
    public final XmlElementNode getNextSibling() {
        // Follows the nextSibling chain past text nodes; null when no element follows.
        for (SvgElement n = this.nextSibling; n != null; n = n.nextSibling) {
            if (!n.isTextNode()) {
                return n;
            }
        }
        return null;
    }

    @Override
    public final XmlElementNode[] getChildren() {
        // Unlike the navigation methods, this includes text children, and it builds a new array on
        // each call.
        return (XmlElementNode[]) this.children.toArray(new SvgElement[0]);
    }

    // Concatenates the text of all text-node children.
    @Override
    public final String getNamespaceUri() {
        // The builder is created only when a text child is found, and the result is an empty
        // string rather than null when there is none.
        StringBuilder b = null;
        Iterator<SvgElement> childIterator = this.children.iterator();
        while (childIterator.hasNext()) {
            SvgElement n = childIterator.next();
            if (n.isTextNode()) {
                if (b == null) {
                    b = new StringBuilder();
                }
                ObjectUtil.append(b, n.text);
            }
        }
        if (b != null) {
            return b.toString();
        }
        return "";
    }

    @Override
    public final XmlElementNode getPreviousSibling() {
        for (SvgElement n = this.previousSibling; n != null; n = n.previousSibling) {
            if (!n.isTextNode()) {
                return n;
            }
        }
        return null;
    }

    @Override
    public final String getAttribute(String attributeName) {
        return getAttributeValue(attributeName, null);
    }

    @Override
    public final String getAttributeValue(String attributeName, String defaultValue) {
        // The default is returned only when the key is absent from the map.
        return this.attributes.containsKey(attributeName) ? this.attributes.get(attributeName).getValue() : defaultValue;
    }

    // Returns the entries of the "class" attribute, parsed once and cached.
    @Override
    public final String[] getAttributeNames() {
        // The class attribute is split on the first call only, and later calls return the same
        // array.
        if (this.classNames == null) {
            this.classNames = parseClassNames();
        }
        return this.classNames;
    }

    // Returns the "lang" attribute of this element or of the nearest ancestor that has one.
    @Override
    public final String getLocalName() {
        // Yields an empty string when neither this element nor any ancestor reached through
        // getParentElement has "lang".
        return findLanguage(this);
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for the id part when the element has no id.
        return tagName + ":" + getAttributeValue("id", null);
    }

    @Override
    public final String getTextContent() {
        return this.namespace;
    }

    @Override
    public final String getPrefix() {
        return this.tagName;
    }

    @Override
    public final boolean hasChildren() {
        return false;
    }

    final void setAttribute(String attributeName, String value) {
        // A new key gets a fresh pair. An existing pair is changed in place, so anyone holding it
        // from getAttributeNode sees the new value.
        if (!this.attributes.containsKey(attributeName)) {
            ObjectUtil.add(this.attributes, attributeName, new NameValuePair3(attributeName, value));
        } else {
            this.attributes.get(attributeName).setValue(value);
        }
    }

    final ArrayList<SvgElement> getChildElements() {
        // Returns a new list of only the element children, so changing the list does not change
        // this node.
        ArrayList<SvgElement> childElements = new ArrayList();
        Iterator<SvgElement> childIterator = this.children.iterator();
        while (childIterator.hasNext()) {
            SvgElement n = childIterator.next();
            if (!n.isTextNode()) {
                ListUtil.add(childElements, n);
            }
        }
        return childElements;
    }

    final boolean hasAttribute(String qualifiedName) {
        return this.attributes.containsKey(qualifiedName);
    }

    final SvgElement copy(XmlElementNode parent) {
        // Children are copied recursively, with the copy as their parent. The two maps are new,
        // but the attribute map holds the same NameValuePair3 objects, so setAttribute on an
        // existing key of the copy also changes the original. The HashMap copy constructor needs
        // stringResources to be non-null.
        SvgElement copy = new SvgElement(this.tagName, this.namespace, new HashMap(this.attributes), new HashMap(this.stringResources), parent);
        copy.text = this.text;
        copy.previousSibling = this.previousSibling;
        copy.nextSibling = this.nextSibling;
        copy.style = this.inheritedStyle;
        Iterator<SvgElement> childIterator = this.children.iterator();
        while (childIterator.hasNext()) {
            ListUtil.add(copy.children, childIterator.next().copy(copy));
        }
        return copy;
    }

    final NameValuePair3 getAttributeNode(String namespaceUri) {
        // Returns null when the key is absent.
        if (this.attributes.containsKey(namespaceUri)) {
            return this.attributes.get(namespaceUri);
        }
        return null;
    }

    final void setBinaryResource(String destination, byte[] data) {
        // The map is created on the first store, so getBinaryResources returns null until then.
        // Both branches leave data stored under destination.
        if (this.binaryResources == null) {
            this.binaryResources = new HashMap();
        }
        if (this.binaryResources.containsKey(destination)) {
            this.binaryResources.put(destination, data);
        } else {
            ObjectUtil.add(this.binaryResources, destination, data);
        }
    }

    final String getId() {
        return getAttributeValue("id", null);
    }

    final ArrayList<SvgElement> getChildList() {
        // Returns the live list, text nodes included, so changes to it change this node's
        // children.
        return this.children;
    }

    final SvgElement getParentElement() {
        // The checks below treat a null result as having no SvgElement parent.
        return ObjectUtil.safeCast(this.parent, SvgElement.class);
    }

    final String getValue() {
        return this.text;
    }

    final void setValue(String value) {
        this.text = value;
    }

    final void setPreviousSibling(SvgElement previousSibling) {
        this.previousSibling = previousSibling;
    }

    final void setNextSibling(SvgElement nextSibling) {
        this.nextSibling = nextSibling;
    }

    final CssStyle getStyle() {
        return this.style;
    }

    final void setStyle(CssStyle style) {
        this.style = style;
    }

    final CssStyle getInheritedStyle() {
        return this.inheritedStyle;
    }

    final void setInheritedStyle(CssStyle inheritedStyle) {
        this.inheritedStyle = inheritedStyle;
    }

    final double getWidth() {
        return this.width;
    }

    final void setWidth(double width) {
        this.width = width;
    }

    final double getX() {
        return this.xCoord;
    }

    final void setX(double x) {
        this.xCoord = x;
    }

    final double getHeight() {
        return this.height;
    }

    final void setHeight(double height) {
        this.height = height;
    }

    final double getY() {
        return this.yCoord;
    }

    final void setY(double y) {
        this.yCoord = y;
    }

    final double getStrokeWidth() {
        return this.strokeWidth;
    }

    final void setStrokeWidth(double strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    final double getOpacity() {
        return this.opacity;
    }

    final void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    final boolean hasViewBox() {
        // True as soon as the attribute exists, even before a FloatRectangle has been set.
        return this.viewBox != null || hasAttribute("viewBox");
    }

    // A text node has no tag name but carries text.
    final boolean isTextNode() {
        // For example, a null tag name with text "abc" is a text node, while a node with a tag
        // name is never one, whatever its text.
        return StringUtil.isNullOrEmpty(this.tagName) && !StringUtil.isNullOrEmpty(this.text);
    }

    final boolean isSvgRoot() {
        return "svg".equals(this.tagName);
    }

    final boolean isNestedSvg() {
        // An svg element counts as nested only when it has an SvgElement parent.
        return isSvgRoot() && getParentElement() != null;
    }

    final boolean isInDefs() {
        // Checks only the direct parent, not further ancestors; isUse does the same for "use".
        boolean inDefs = getParentElement() != null && "defs".equals(getParentElement().tagName);
        return inDefs;
    }

    final boolean hasId() {
        boolean idPresent = StringUtil2.isNotEmpty(getId());
        return idPresent;
    }

    final boolean isUse() {
        boolean inUse = getParentElement() != null && "use".equals(getParentElement().tagName);
        return inUse;
    }

    final boolean getVisible() {
        // Reads only this element's own style, not inheritedStyle. Visibility hidden or collapse,
        // or display none, makes the result false.
        return (this.style.hasStringValue("visibility", "hidden") || this.style.hasStringValue("visibility", "collapse") || this.style.hasStringValue("display", "none")) ? false : true;
    }

    final FloatRectangle getViewBox() {
        return this.viewBox;
    }

    final void setViewBox(FloatRectangle viewBox) {
        this.viewBox = viewBox;
    }

    final ShapeFormat4 getClip() {
        return this.clip;
    }

    final void setClip(ShapeFormat4 clip) {
        this.clip = clip;
    }

    final boolean isContainerElement() {
        // True for the tag names svg, symbol, marker, pattern and view.
        return isSvgRoot() || "symbol".equals(this.tagName) || "marker".equals(this.tagName) || "pattern".equals(this.tagName) || "view".equals(this.tagName);
    }

    final Iterable<String> getAttributeKeys() {
        // Returns the map's live key view, so it reflects later setAttribute calls.
        return this.attributes.keySet();
    }

    final ShapeProperties9 getDocument() {
        return this.document;
    }

    final void setDocument(ShapeProperties9 document) {
        this.document = document;
    }

    final HashMap<String, String> getStringResources() {
        return this.stringResources;
    }

    final HashMap<String, byte[]> getBinaryResources() {
        return this.binaryResources;
    }

    /**
     * Recurses once per ancestor until it finds "lang" or runs out of SvgElement parents.
     */
    private static String findLanguage(SvgElement svgElement) {
        String str = svgElement.getAttributeValue("lang", null);
        if (str != null) {
            return str;
        }
        if (svgElement.getParentElement() != null) {
            return findLanguage(svgElement.getParentElement());
        }
        return "";
    }

    private String[] parseClassNames() {
        String classNamesStr = getAttributeValue("class", null);
        // A missing or empty class attribute yields the shared EMPTY array; otherwise
        // CssLength.splitWhitespace splits the value.
        if (StringUtil.isNullOrEmpty(classNamesStr)) {
            return EMPTY;
        }
        return CssLength.splitWhitespace(classNamesStr);
    }
}
