/*
 * Models one markup element (name, namespace URI, attribute collection and an owned child list)
 * and exposes it through the XmlElementNode view, in which only FlagsProvider children count as
 * elements. Layout flags are computed in two steps through validate: checkTag clears them and
 * screens the tag name, then checkChildren fills them from each child's isValid and isLeaf, so
 * children need their own results first. The boolean getters only report those flags.
 * Child-element and class-name arrays are cached and rebuilt when the child list version or
 * attribute mod count changes, and writeTo serializes the subtree as markup.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// Represents HTML or XML element.
class ElementNode extends MarkupNode implements FlagsProvider {
    /**
     * Shared zero-length result for elements whose class attribute is empty, so no new array is
     * allocated per element.
     */
    private static String[] emptyStrings = new String[0];
    
    private String name;
    private String namespaceUri;
    private InlineNodeList children;
    private XmlAttributes attributes;
    
    /**
     * These six flags are cleared by checkTag and set by checkChildren; isReadOnly, isVisible,
     * isEnabled, isSelected, isDirty, isLeaf and isValid return them.
     */
    private boolean startsWithBlock;
    private boolean endsWithBlock;
    private boolean hasBlockChild;
    /**
     * Set by the parent's checkChildren on its last leaf child element, and on any element that
     * has no parent element.
     */
    private boolean trailingBreak;
    private boolean inlineContent;
    private boolean blockLevel;
    private boolean selfClosing;
    /**
     * Holds the FlagsProvider children and is reused while childElementCacheVersion equals the
     * child list version.
     */
    private FlagsProvider[] childElementCache;
    private long childElementCacheVersion;
    
    /**
     * Split value of the class attribute, valid while classNamesVersion equals the attributes' mod
     * count.
     */
    private String[] classNames;
    private long classNamesVersion;

    /**
     * Creates element
     * 
     * @param localName
     * Local name of the element.
     * @param selfClosing
     * Whether the element is self-closing.
     */
    ElementNode(String localName, boolean selfClosing) {
        // Defaults to the XHTML namespace with an empty attribute collection; selfClosing is set
        // only after the delegated constructor runs.
        this(localName, "http://www.w3.org/1999/xhtml", new XmlAttributes());
        this.selfClosing = selfClosing;
    }    
    
    /**
     * Creates element
     * @param name
     * Element's local name.
     */
    ElementNode(String name) {
        this(name, false);
    }
    
    /**
     * Creates new element
     * @param name
     * Local name of element.
     * @param namespaceUri
     * Namespace name of element.
     * @param attributes
     * Collection of attributes.
     */
    ElementNode(String name, String namespaceUri, XmlAttributes attributes) {
        StringUtil2.requireNotNull(name);
        this.name = name;
        this.namespaceUri = namespaceUri;
        // The child list is created with this element as its owner.
        this.children = new InlineNodeList(this);
        this.attributes = attributes;
    }    
    
    /**
     * Finds descendant element by local name.
     * @param localName
     * Local name of the element.
     * @return The element with the specified name or null.
     */
    final ElementNode findDescendant(String localName) {
        NodeCursor7 walker = new NodeCursor7(this);
        
        while (walker.moveNext()) {
            ElementNode element;
            // Only positions where the cursor is descending are tested, so each element is
            // compared once, and the first name match in walk order is returned.
            if (walker.isDescending() && ((element = ObjectUtil.castTo(walker.getCurrent(), ElementNode.class)) != null)) {
                ElementNode c = element;
                if (StringUtil.equal(c.name, localName)) {
                    return element;
                }
            }
        }
        
        return null;
    }
    
    @Override
    public final XmlElementNode getParentNode() {
        return getParentElement();
    }
    
    @Override
    public final XmlElementNode getFirstChild() {
        // Skips text and other non-FlagsProvider children and returns null when no element child
        // exists.
        for (int i = 0; i < this.children.getCount(); i++) {
            if (this.children.getNode(i) instanceof FlagsProvider) {
                return (FlagsProvider)this.children.getNode(i);
            }
        }
        
        return null;
    }
    
    @Override
    public final XmlElementNode getNextSibling() {
        // Walks following markup siblings, skipping non-element nodes, until it finds an element
        // or runs out.
        MarkupNode t = this.getNextMarkup();
        while (t != null) {
            if (t instanceof FlagsProvider) {
                return (FlagsProvider)t;
            }
            
            t = t.getNextMarkup();
        }
        
        return null;
    }
    
    @Override
    public final XmlElementNode getPreviousSibling() {
        MarkupNode t = this.getPreviousMarkup();
        while (t != null) {
            if (t instanceof FlagsProvider) {
                return (FlagsProvider)t;
            }
            
            t = t.getPreviousMarkup();
        }
        
        return null;
    }
    
    @Override
    public final XmlElementNode[] getChildren() {
        if (this.childElementCacheVersion == this.children.getVersion()) {
            return this.childElementCache;
        }
        
        // Two passes, one to count and one to fill, so the array is sized exactly. For example,
        // children [text, element, text, element] give count 2 and an array of those two elements.
        int count = 0;
        for (MarkupNode n1 : this.children) {
            if (!((n1 instanceof FlagsProvider)))
                continue;
            
            count++;
        }
        
        this.childElementCache = new FlagsProvider[count];
        
        int idx = 0;
        for (MarkupNode n2 : this.children) {
            if (!((n2 instanceof FlagsProvider)))
                continue;
            
            this.childElementCache[idx++] = (FlagsProvider)n2;
        }
        
        // The version is stamped only after the array is filled, so the next call reuses it until
        // the child list changes.
        this.childElementCacheVersion = this.children.getVersion();
        return this.childElementCache;
    }    
    
    @Override
    public final boolean isHidden() {
        // True only when there is exactly one ElementNode child and no other child is valid.
        // [invalid text, element] gives true, [element, element] returns false at the second
        // element, and an empty list gives false.
        boolean hasChildElement = false;
        
        for (MarkupNode n : this.children) {
            if (n instanceof ElementNode) {
                if (hasChildElement) {
                    return false;
                } else {
                    hasChildElement = true;
                }
            } else {
                if (n.isValid()) {
                    return false;
                }
            }
        }
        
        return hasChildElement;
    }    
    
    @Override
    public final String[] getAttributeNames() {
        // The returned names are the tokens of the class attribute, refreshed when the attributes
        // have changed.
        this.ensureClassNames();
        return this.classNames;
    }
    
    @Override
    public final boolean isReadOnly() {
        return this.startsWithBlock;
    }    
    
    @Override
    public final boolean isVisible() {
        return this.endsWithBlock;
    }
    
    @Override
    public final boolean isEnabled() {
        return this.hasBlockChild;
    }
    
    @Override
    public final boolean isSelected() {
        return this.inlineContent;
    }
    
    @Override
    public final boolean isDirty() {
        return this.trailingBreak;
    }
    
    @Override
    public final String getAttribute(String name) {
        // Looks the name up with a null namespace; getAttributeValue passes the caller's namespace
        // through.
        return ((ElementNode)this).attributes.getAttributeValue(name, null);
    }
    
    @Override
    public final String getAttributeValue(String localName, String namespaceUri) {
        return ((ElementNode)this).attributes.getAttributeValue(localName, namespaceUri);
    }
    
    @Override
    public final String getLocalName() {
        // Returns the nearest lang attribute found on this element or its ancestors.
        return resolveLang(((ElementNode)this));
    }
    
    @Override
    public final String getTextContent() {
        return namespaceUri;
    }
    
    @Override
    public final String getPrefix() {
        return name;
    }
    
    @Override
    public final boolean hasChildren() {
        return selfClosing;
    }
    
    @Override
    public final String getNamespaceUri(){
        // Returns the text of the first EscapedText child, or "" when there is none.
        for (int i = 0; i < this.children.getCount(); i++) {
            if (this.children.getNode(i) instanceof EscapedText) {
                return ((EscapedText)this.children.getNode(i)).getText();
            }
        }
        return "";
    }
    
    @Override
    final void writeTo(StringBuilder output, NamespaceScopes scopes) {
        // The scope is pushed before attributes are serialized and children written, and popped
        // last, so every nested write sees this element's scope.
        scopes.pushScope(this);
        
        ObjectUtil.append(output.append('<'), name);
        String s;
        // A separating space is written only when the serialized attributes are non-empty.
        if (!StringUtil.equal((s = attributes.serialize(scopes)),""))
            ObjectUtil.append(output.append(' '), s);
        
        // Any element with no children is written as "<name ... />", whatever its selfClosing flag
        // says.
        if (this.children.getCount() == 0) {
            ObjectUtil.append(output, " />");
        } else {
            output.append('>');
            
            // Write an extra LF when the text of <pre>, <textarea> or <listing> starts with one
            String content;
            
            // Each test runs only if the earlier ones passed, so charAt(0) is reached only for a
            // non-empty first text child.
            if ("http://www.w3.org/1999/xhtml".equals(this.namespaceUri) &&
                    ("pre".equals(this.name) || "textarea".equals(this.name) || "listing".equals(this.name)) &&
                    (this.children.getCount() > 0) &&
                    (this.children.getNode(0) instanceof EscapedText) &&
                    ((content = ((EscapedText)this.children.getNode(0)).getText()).length() > 0) &&
                    (content.charAt(0) == '\n')) {
                output.append('\n');
            }
            
            // Children are written in order with the same scope stack, recursing through their own
            // writeTo.
            for (MarkupNode n : this.children) {
                MarkupNode h;
                h = n;
                h.writeTo(output, scopes);
            }
            
            ObjectUtil.append(ObjectUtil.append(output,"</"), name).append('>');
        }
        
        scopes.popScope();
    }
    
    @Override
    final boolean isLeaf() {
        return this.blockLevel;
    }
    
    @Override
    final boolean isValid() {
        return this.inlineContent;
    }
    
    @Override
    protected final boolean validate(boolean tag, boolean children) {
        // Chooses a single check: the tag test when tag is true, otherwise the child scan.
        return (tag) ? this.checkTag() : this.checkChildren();
    }
    
    @Override
    protected final boolean isPreformatted() {
        return "pre".equals(this.name) || "xmp".equals(this.name) || "listing".equals(this.name) ||
                "plaintext".equals(this.name);
    }
    
    /**
     * indexOf positions matter: 0 and 1 (script, style) reject the element, and 2 to 5 (img, svg,
     * br, hr) mark it as inline content.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "script",
            "style",
            "img",
            "svg",
            "br",
            "hr"
            );
    
    private boolean checkTag() {
        // Every flag is reset here because checkChildren only ever sets inlineContent and
        // hasBlockChild to true and would otherwise keep stale values.
        this.startsWithBlock = false;
        this.endsWithBlock = false;
        this.hasBlockChild = false;
        this.inlineContent = false;
        this.blockLevel = false;
        this.trailingBreak = false;
        
        // Elements to ignore
        switch (keywords.indexOf(name)) {
            case 0:
            case 1:
                // For script and style, validate returns false.
                return false;
            case 2:
            case 3:
            case 4:
            case 5:
                this.inlineContent = true;
                break;
            default:
                break;
        }
        
        
        return true;
    }
    
    private boolean checkChildren() {
        // Tracks the last leaf child that is an ElementNode, so only that one receives
        // trailingBreak after the loop.
        ElementNode lastTrailingBreak = null;
        
        boolean first = true;
        for (MarkupNode n : this.children) {
            if (n.isValid()) {
                if (first) {
                    // Only the first valid child decides startsWithBlock.
                    this.startsWithBlock = !n.isLeaf();
                    first = false;
                }
                
                this.inlineContent = true;
                // Overwritten for each valid child, so it ends up describing the last valid child.
                this.endsWithBlock = !n.isLeaf();
            }
            
            if (n.isLeaf()) {
                ElementNode element;
                
                this.hasBlockChild = true;
                if ((element = ObjectUtil.castTo(n, ElementNode.class)) != null) {
                    lastTrailingBreak = element;
                }
            }
        }
        
        // Any leaf child makes this element block level regardless of its name; a block tag name
        // alone counts only if some child was valid.
        this.blockLevel = (BlockDisplayChecker.isBlockTagName(this.name) && this.inlineContent) || this.hasBlockChild;
        
        if (lastTrailingBreak != null) {
            lastTrailingBreak.trailingBreak = true;
        }
        
        // An element with no parent element always ends with trailingBreak set.
        if (this.getParentElement() == null) {
            this.trailingBreak = true;
        }
        
        return true;
    }
    
    private void ensureClassNames() {
        // Reparses whenever the attributes' mod count differs from the stamped one.
        if (this.classNamesVersion != this.attributes.getModCount()) {
            this.parseClassNames();
        }
    }
    
    private void parseClassNames() {
        String classes;
        // The class attribute is looked up with an empty namespace argument.
        classes = this.attributes.getAttributeValue("class", "");
        
        this.classNames = !StringUtil.equal(classes, "") ?
                CssValues.splitWhitespace(classes) : emptyStrings;
                
                this.classNamesVersion = this.attributes.getModCount();
    }
    
    /**
     * Recurses up the parent chain and the nearest lang wins. For example, p inside body inside
     * html lang="en" returns "en". It returns "" when no ancestor has lang.
     */
    private static String resolveLang(ElementNode e1) {
        ElementNode e = e1;
        NameValuePair ob;
        
        // Check for local lang
        if ((ob = e.attributes.findAttribute("lang")) != null) {
            return ob.getValue();
        }
        
        // Recurse
        if (e.getParentElement() != null) {
            return resolveLang(e.getParentElement());
        }
        
        // Default
        return "";
    }
    
    final String getName() {
        return name;
    }
    
    final String getNamespace() {
        return namespaceUri;
    }
    
    final InlineNodeList getChildList() {
        return children;
    }
    
    final XmlAttributes getAttributes() {
        return attributes;
    }
    
}
