/*
 * Models a DOM element node that keeps its name parts, an attribute map, a style container, an
 * optional shadow root and a per-element key/value data store. Attribute methods delegate to
 * static NamedNodeMap helpers that receive this element as owner. Child and descendant queries
 * build a new ElementCollection with a filter, or a tree walker from the owning document. Reading
 * innerHTML or outerHTML goes through the context's SerializationService, while setting innerHTML
 * clears the children and hands the markup to the HtmlBrowsingContext. Disposal releases the
 * attribute map and any Disposable values in the data store, then empties the store.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleContainer;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NamedNodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMInitDictParameterAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.ChildElementFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.ClassNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.ExcludeRootFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NamespaceTagNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;
import com.belvovio.signature.internal.html.services.SerializationService;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.uri.UriValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "Element")
public class Element extends Node implements IChildNode, IParentNode {

    /**
     * Tags that may host a shadow root; attachShadow throws NotSupportedError for any _Tag not in
     * this list. It is filled once by the static block below and only read afterwards.
     */
    private static final GenericList<TagName> ShadowSupportedElements = new GenericList<>();

    static {
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Article);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Aside);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Blockquote);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Body);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Div);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Footer);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.H1);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.H2);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.H3);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.H4);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.H5);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.H6);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Header);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Main);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Nav);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.P);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Section);
        ShadowSupportedElements.addItem(DomConstants.HtmlTagNames.Span);
    }

    private final String tagName;
    /**
     * Derived from the local name, not from tagName, and used by attachShadow and equals(TagName);
     * as a public non-final field it can be reassigned from outside.
     */
    public TagName _Tag;
    private ShadowRoot shadowRoot;
    private NamedNodeMap attributes;
    private StyleContainer styleContainer;
    private String localName;
    private String namespaceURI;
    private String prefix;
    /**
     * Holds arbitrary per-element data for setData/getData; values that are Disposable are
     * disposed when the element is disposed with disposing set to true.
     */
    private Dictionary2<String, Object> store = new Dictionary2<>();

    /**
     * tagName comes from getHtmlName while localName and _Tag come from getLocalName, so
     * getTagName and getLocalName can return different strings for the same element.
     */
    public Element(NodeName name, Document2 owner) {
        super(owner);
        this.localName = name.getLocalName();
        this.namespaceURI = name.getNamespaceUri();
        this.prefix = name.getPrefix();
        this.tagName = name.getHtmlName();
        this._Tag = TagName.fromName(name.getLocalName());
        // The attribute map and the style container are created once here and never reassigned, so
        // getAttributes always returns the same map instance.
        this.attributes = new NamedNodeMap(this);
        this.styleContainer = new StyleContainer(this);
    }

    @Override
    public NamedNodeMap getAttributes() {
        return this.attributes;
    }

    @Override
    public boolean hasAttributes() {
        return (this.attributes.getLength() > 0);
    }

    @Override
    public String getLocalName() {
        return this.localName;
    }

    @Override
    @DOMNameAttribute(name = "namespaceURI")
    @DOMNullableAttribute
    public String getNamespaceURI() {
        return this.namespaceURI;
    }

    @Override
    @DOMNameAttribute(name = "prefix")
    @DOMNullableAttribute
    public String getPrefix() {
        return this.prefix;
    }

    @Override
    public String getNodeName() {
        return getTagName();
    }

    @Override
    public int getNodeType() {
        // 1: element node
        return 1;
    }

    @DOMNameAttribute(name = "tagName")
    public String getTagName() {
        return tagName;
    }

    @DOMNameAttribute(name = "id")
    public String getId() {
        // A missing attribute gives an empty string rather than the null that getAttribute
        // returns.
        String value = getAttribute("id");
        if (value == null) {
            value = StringHelper.Empty;
        }

        return value;
    }

    @DOMNameAttribute(name = "id")
    public void setId(String id) {
        setAttribute("id", id);
    }

    @DOMNameAttribute(name = "className")
    public String getClassName() {
        // The DOM property is className but the attribute it reads is "class"; a missing attribute
        // gives an empty string.
        String value = getAttribute("class");
        if (value == null) {
            value = StringHelper.Empty;
        }

        return value;
    }

    @DOMNameAttribute(name = "className")
    public void setClassName(String value) {
        setAttribute("class", value);
    }

    @Override
    public String getTextContent() {
        // 4: walk text nodes only
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 4L, null);
        TextBuilder2 builder = new TextBuilder2();
        while (walker.nextNode() != null) {
            builder.append(walker.getCurrentNode());
        }

        return builder.toString();
    }

    @Override
    public void setTextContent(String value) {
        Text text = null;
        // A null or empty value passes null to replaceAll instead of creating an empty Text node.
        if (!StringHelper.isNullOrEmpty(value)) {
            text = new Text(value, this.nodeDocument);
        }

        replaceAll(text, this);
    }

    @DOMNameAttribute(name = "getAttribute")
    @DOMNullableAttribute
    public String getAttribute(String name) {
        // Looks the attribute up by qualified name only and returns null when nothing matches.
        Attr attr = NamedNodeMap.getAttribute(name, this);
        if (attr == null) {
            return null;
        }

        return attr.getValue();
    }

    @DOMNameAttribute(name = "getAttributeNS")
    @DOMNullableAttribute
    public String getAttributeNS(String namespace, String name) {
        Attr attr = NamedNodeMap.getAttribute(namespace, name, this);
        if (attr != null) {
            return attr.getValue();
        }

        return null;
    }

    @DOMNameAttribute(name = "setAttribute")
    public void setAttribute(String name, String value) {
        // Names that fail UriValidator.isName are rejected with InvalidCharacterError before
        // anything is looked up or changed.
        if (!UriValidator.isName(name)) {
            throw DomExceptions.createInvalidCharacterError();
        }

        // Lowercasing for HTML-namespace elements happens before the lookup, so setAttribute("ID",
        // x) finds and changes an existing "id" attribute instead of adding a second one.
        if (StringHelper.areEqual(DomConstants.Namespaces.Html, this.getNamespaceURI())) {
            name = StringHelper.toLowerInvariant(name);
        }

        Attr attr = NamedNodeMap.getAttribute(name, this);
        if (attr == null) {
            // A newly created attribute has no namespace and no prefix; its value is set before it
            // is appended to the map.
            attr = new Attr(NodeName.create(name, (String) null, null, this.nodeDocument), nodeDocument);
            Attr.setValue(this, attr, value);
            NamedNodeMap.append(attr, this);
        } else {
            // An existing attribute keeps its identity and only its value is changed through
            // Attr.change.
            Attr.change(attr, this, value);
        }

    }

    @DOMNameAttribute(name = "setAttributeNS")
    public void setAttributeNS(String namespace, String name, String value) {
        String localName = null;
        String prefix = null;
        // The one-element arrays act as out parameters: validateAndSplit can replace the namespace
        // and fills in the prefix and local name, which are read back right after the call.
        String[] namespaceRef = new String[]{namespace};
        String[] prefixRef = new String[]{prefix};
        String[] localNameRef = new String[]{localName};
        // Validate input parameter
        NodeName.validateAndSplit(name, namespaceRef, prefixRef, localNameRef, this.nodeDocument);
        namespace = namespaceRef[0];
        prefix = prefixRef[0];
        // Reset to local variables
        localName = localNameRef[0];
        // set attribute
        NamedNodeMap.setAttribute(this, localName, value, prefix, namespace);
    }

    @DOMNameAttribute(name = "removeAttribute")
    public void removeAttribute(String name) {
        NamedNodeMap.removeAttribute(name, this);
    }

    @DOMNameAttribute(name = "removeAttributeNS")
    public void removeAttributeNS(String namespace, String localName) {
        NamedNodeMap.removeAttribute(namespace, localName, this);
    }

    @DOMNameAttribute(name = "hasAttribute")
    public boolean hasAttribute(String name) {
        return NamedNodeMap.getAttribute(name, this) != null;
    }

    @DOMNameAttribute(name = "hasAttributeNS")
    public boolean hasAttributeNS(String namespace, String localName) {
        return NamedNodeMap.getAttribute(namespace, localName, this) != null;
    }

    @DOMNameAttribute(name = "getAttributeNode")
    public Attr getAttributeNode(String name) {
        return NamedNodeMap.getAttribute(name, this);
    }

    @DOMNameAttribute(name = "setAttributeNode")
    public Attr setAttributeNode(Attr newAttr) {
        // Delegates to the same NamedNodeMap.setAttribute(Attr, Element) call that
        // setAttributeNodeNS uses.
        return NamedNodeMap.setAttribute(newAttr, this);
    }

    @DOMNameAttribute(name = "removeAttributeNode")
    public Attr removeAttributeNode(Attr attr) {
        // Throws NotFoundError when the node is not in this element's attribute map; on success
        // the same Attr passed in is returned.
        if (!NamedNodeMap.contains(this, attr)) {
            throw DomExceptions.createNotFoundError();
        }

        NamedNodeMap.remove(attr, this);
        return attr;
    }

    @DOMNameAttribute(name = "getAttributeNodeNS")
    public Attr getAttributeNodeNS(String namespace, String localName) {
        Attr value = NamedNodeMap.getAttribute(namespace, localName, this);
        return value;
    }

    @DOMNameAttribute(name = "setAttributeNodeNS")
    public Attr setAttributeNodeNS(Attr newAttr) {
        return NamedNodeMap.setAttribute(newAttr, this);
    }

    @DOMNameAttribute(name = "getElementsByTagName")
    public HTMLCollection getElementsByTagName(String name) {
        // Each call builds a new collection with a TagNameFilter rooted at this element.
        return new ElementCollection(this, new TagNameFilter(name));
    }

    @DOMNameAttribute(name = "getElementsByTagNameNS")
    public HTMLCollection getElementsByTagNameNS(String namespace, String localName) {
        // The "*" string passed to the filter is first added to the document's name table, so the
        // filter receives the table's instance of it.
        return new ElementCollection(this, new NamespaceTagNameFilter(namespace, localName, nodeDocument.getNameTable().add("*")));
    }

    @Override
    public void remove() {
        // An element without a parent is left as it is and no exception is raised.
        if (getParentNode() != null) {
            getParentNode().removeChild(this);
        }
    }

    @Override
    public Element getFirstElementChild() {
        // 1: walk element nodes only
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 1L, null);
        try {
            // asType turns any result that is not an Element into null.
            return TypeConverter.asType(walker.firstChild(), Element.class);
        } finally {
            if (walker != null) {
                walker.dispose();
            }
        }
    }

    @Override
    public Element getLastElementChild() {
        // 1: walk element nodes only
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 1L, null);
        try {
            return TypeConverter.asType(walker.lastChild(), Element.class);
        } finally {
            if (walker != null) {
                walker.dispose();
            }
        }
    }

    @Override
    public Element getPreviousElementSibling() {
        // Steps backwards over siblings and returns the first one whose node type is 1; it returns
        // null when no earlier sibling qualifies.
        Node node = this.getPreviousSibling();
        while (node != null) {
            if (node.getNodeType() == 1) {
                return (Element) node;
            }
            node = node.getPreviousSibling();
        }
        return null;
    }

    @Override
    public Element getNextElementSibling() {
        Node node = this.getNextSibling();
        while (node != null) {
            if (node.getNodeType() == 1) {
                return (Element) node;
            }
            node = node.getNextSibling();
        }
        return null;
    }

    @Override
    public int getChildElementCount() {
        // Builds a fresh children collection and takes its length, so every call filters the child
        // list again.
        return getChildren().getLength();
    }

    @Override
    public HTMLCollection getChildren() {
        return new ElementCollection(this, new ChildElementFilter(this));
    }

    @Override
    public NodeList querySelectorAll(String selectors) {
        // The selector engine of the document's browsing context runs the query with this element
        // as its scope.
        return nodeDocument.getBrowsingContext().getSelectorEngine().querySelectorAll(selectors, (Node) this);
    }

    @Override
    public Element querySelector(String selectors) {
        return nodeDocument.getBrowsingContext().getSelectorEngine().querySelector(selectors, (Node) this);
    }

    @DOMNameAttribute(name = "schemaTypeInfo")
    public TypeInfo getSchemaTypeInfo() {
        return new TypeInfo(this);
    }

    @DOMNameAttribute(name = "setIdAttribute")
    public void setIdAttribute(String name, boolean isId) {
        // Does nothing when no attribute with that name exists.
        Attr attr = getAttributeNode(name);
        if (attr != null) {
            attr.setId(isId);
        }
    }

    @DOMNameAttribute(name = "setIdAttributeNS")
    public void setIdAttributeNS(String namespace, String localName, boolean isId) {
        Attr attr = getAttributeNodeNS(namespace, localName);
        if (attr != null) {
            attr.setId(isId);
        }
    }

    @DOMNameAttribute(name = "setIdAttributeNode")
    public void setIdAttributeNode(Attr attr, boolean isId) {
        // The node is looked up again by its name on this element, so the flag goes to this
        // element's attribute of that name, which may be a different Attr object; if none exists
        // nothing changes.
        attr = getAttributeNode(attr.getName());
        if (attr != null) {
            attr.setId(isId);
        }
    }

    @DOMNameAttribute(name = "innerHTML")
    public String getInnerHTML() {
        // ExcludeRootFilter leaves the element's own start and end tags out of the output, so only
        // its contents are serialized.
        return this.nodeDocument.getContext().getService(SerializationService.class).getSerializer().serialize(this, new ExcludeRootFilter(this), true);
    }

    @DOMNameAttribute(name = "innerHTML")
    public void setInnerHTML(String value) {
        Node node = getFirstChild();
        while (node != null) {
            // The next sibling is read before removeChild detaches the node, because the detached
            // node can no longer be used to walk the rest of the children.
            Node next = node.getNextSibling();
            this.removeChild(node);
            node = next;
        }

        ((HtmlBrowsingContext) this.nodeDocument.getContext()).applyTransform(this, value);
    }

    @DOMNameAttribute(name = "outerHTML")
    public String getOuterHTML() {
        // Serializes the element together with its own tags, unlike getInnerHTML.
        return this.nodeDocument.getContext().getService(SerializationService.class).getSerializer().serialize(this, true);
    }

    @DOMNameAttribute(name = "outerHTML")
    public void setOuterHTML(String value) {
        // Setting outerHTML has no effect.
    }

    @DOMNameAttribute(name = "attachShadow")
    @DOMInitDictParameterAttribute(name = "mode", optional = false)
    public ShadowRoot attachShadow(int mode) {
        // Three checks run in order: the namespace must be HTML and the tag must be in
        // ShadowSupportedElements (both throw NotSupportedError), then no root may exist yet
        // (InvalidStateError). For example, a second call on a div throws InvalidStateError.
        if (!StringHelper.areEqual(this.getNamespaceURI(), DomConstants.Namespaces.Html)) {
            throw DomExceptions.createNotSupportedError();
        }

        if (!ShadowSupportedElements.containsItem(this._Tag)) {
            throw DomExceptions.createNotSupportedError();
        }

        if (this.shadowRoot != null) {
            throw DomExceptions.createInvalidStateError();
        }

        this.shadowRoot = new ShadowRoot(this.nodeDocument, mode, this);
        return this.shadowRoot;
    }

    @DOMNameAttribute(name = "shadowRoot")
    public ShadowRoot getShadowRoot() {
        // mode 1 is the closed mode
        return this.shadowRoot == null ? null : (this.shadowRoot.getMode() == 1 ? null : this.shadowRoot);
    }

    @DOMNameAttribute(name = "getElementsByClassName")
    public HTMLCollection getElementsByClassName(String className) {
        // Each call builds a new collection with a ClassNameFilter rooted at this element.
        return new ElementCollection(this, new ClassNameFilter(className));
    }

    public StyleContainer getStyleContainer() {
        return this.styleContainer;
    }

    public ComputedStyle getComputedStyle() {
        // Both getComputedStyle overloads delegate to the element's single StyleContainer.
        return styleContainer.getComputedStyle();
    }

    public ComputedStyle getComputedStyle(String pseudoElement) {
        return styleContainer.getComputedStyle(pseudoElement);
    }

    public void setData(String key, Object value) {
        // Storing under a key that is already present goes through set_Item rather than an add
        // call.
        store.set_Item(key, value);
    }

    public Object getData(String key) {
        // Returns null both for an absent key and for a key stored with a null value.
        if (store.containsKey(key)) {
            return store.get_Item(key);
        }
        return null;
    }

    /**
     * An overload taking a TagName, not an override of Object.equals; it returns false for null
     * and otherwise compares it with _Tag.
     */
    public boolean equals(TagName tag) {
        if (ObjectHelper.areEqual(null, tag)) {
            return false;
        }
        return ObjectHelper.areEqual(this._Tag, tag);
    }

    @Override
    protected void dispose(boolean disposing) {
        // The base class is disposed first; the element's own resources are only released when
        // disposing is true.
        super.dispose(disposing);

        if (disposing) {
            this.attributes.dispose();
            Iterator iterator = this.store.getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    // Store values that are not Disposable are skipped; only Disposable ones are
                    // disposed.
                    Disposable disposableObj = TypeConverter.asType(iterator.next(), Disposable.class);
                    if (disposableObj != null) {
                        disposableObj.dispose();
                    }
                }
            } finally {
                // The iterator itself is disposed only when it implements Disposable.
                if (TypeConverter.isType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // Clearing the store means getData returns null for every key after disposal.
            this.store.clear();
        }
    }

    public TagName getTag() {
        return this._Tag;
    }
}
