/*
 * Mirrors an element and its content into a separate XML DOM. createDocument or setUserData sets
 * the document and treeBuilder, the current insertion element. bindNode then creates child
 * elements under treeBuilder or appends the text of TextNode children, and appendChars adds text
 * nodes as characters arrive. Namespace prefixes resolve through one static map shared by all
 * instances, and the document must be set before bindNode or appendChars runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.util.ValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlText;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.AttributeList;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.AttributeTable2;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.text.StringUtil;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextContentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.props.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.WrapperValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class XmlNamespaceElement extends ShapeContext implements TextContentHandler {
    
    public ShapeContext parentElement;
    protected XmlElement treeBuilder;
    protected XmlReader document;
    protected String elementName;
    protected ShapeContext ownerElement;
    private AttributeTable2 pendingNamespaces = null;
    
    /**
     * Grows as xmlns:prefix declarations are seen, keeping the first URI registered for each
     * prefix.
     */
    private static Dictionary2<String, String> namespaceUris = new Dictionary2<String, String>();
    
    static {
        namespaceUris.addItem("xlink", "http://www.w3.org/1999/xlink");
    }

    public XmlNamespaceElement(ShapeContext parent) {
        super(parent);
    }
    
    /**
     * The variable namespaceUri holds each attribute's value. Unprefixed names are set directly,
     * and xmlns:p registers p in the shared map instead of becoming an attribute. Other prefixes
     * are looked up: xlink:href="#a" is set as href in the xlink namespace, while an unknown
     * prefix gives a null namespace. attributes must not be null.
     */
    private static void declareNamespaces(XmlElement element, AttributeTable2 attributes) {
        for (int i = 0; i < attributes.count(); i++) {
            String namespaceUri = attributes.getValue(i);
            String name = attributes.getName(i);
            int colon = StringHelper.indexOf(name, ":");
            if (colon == -1) {
                element.setAttribute(name, namespaceUri);
            }
            else {
                String prefix = StringUtil.substring(name, 0, colon);
                String localName = StringHelper.substring(name, colon + 1);
                if (StringHelper.equals(prefix, "xmlns")) {
                    if (!namespaceUris.containsKey(localName)) {
                        namespaceUris.addItem(localName, namespaceUri);
                    }
                }
                else {
                    // Single-slot array that receives the out value from tryGetValue; it ends null
                    // when the prefix is unknown.
                    String[] ns = { null };
                    namespaceUris.tryGetValue(prefix, ns);
                    element.setAttribute(localName, ns[0], namespaceUri);
                }
            }
        }
    }

    @Override
    public void processAttribute(Locator locator, String name, String value) {
        // Forwards only when the attribute name is exactly the XSL-FO namespace URI string; all
        // other names are ignored here.
        if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", name)) {
            this.applyAttribute(locator, name, value);
        }
    }

    @Override
    public void startElement(String localName, Locator locator, PropertyResolver styleParser) {
        this.initialize(locator);
        this.elementName = localName;
    }

    public XmlReader getDocument() {
        return this.document;
    }
    
    /**
     * Both dimensions default to AUTO; SvgSizeResolver overrides this with computed sizes.
     */
    public ValuePair<FontSizeInfo, FontSizeInfo> getDefaultSize(Point2 defaultSize) {
        return new ValuePair<FontSizeInfo, FontSizeInfo>(new WrapperValue(IdentifierValue.of(9, "AUTO")), new WrapperValue(IdentifierValue.of(9, "AUTO")));
    }
    
    public FontSizeInfo resolveDefaultSize(FontSizeInfo w, FontSizeInfo h) {
        return new WrapperValue(IdentifierValue.of(9, "AUTO"));
    }
    
    public FontSizeInfo getDefaultBox() { 
        return null; 
    }
    
    public void setElementName(String name) {
        this.elementName = name;
    }
    
    @Override
    public String getNodeName() {
        return this.elementName;
    }

    
    /**
     * Creates this element in the given document under parentNode and applies the declarations in
     * pendingNamespaces, which must be non-null here; bindNode supplies an empty AttributeList.
     * The queue is cleared afterwards.
     */
    public void bindDocument(XmlReader document, XmlElement parentNode) {
        this.document = document;
        this.treeBuilder = document.createElement(elementName, this.getNamespaceUri());
        declareNamespaces(this.treeBuilder, this.pendingNamespaces);
        this.pendingNamespaces = null;
        parentNode.appendChild((XmlNode)this.treeBuilder);
    }
    
    public void refreshNamespaces(XmlReader document, XmlElement parentNode) {
        if (this.pendingNamespaces != null) {
            declareNamespaces(this.treeBuilder, this.pendingNamespaces);
        }
    }
    
    /**
     * Builds a fresh document rooted at an element named after getNodeName in this element's
     * namespace. It declares that namespace with xmlns unless already present, and adds an
     * xmlns:xlink attribute. Any RuntimeException is swallowed, so the result can be null or
     * partly built.
     */
    public XmlReader createDocument() {
        this.document = null;
        this.treeBuilder = null;
        this.elementName = this.getNodeName();
        try {
            this.document = new XmlReader();
            XmlElement element = this.document.createElement(this.elementName, this.getNamespaceUri());
            this.document.appendChild((XmlNode)element);
            this.treeBuilder = this.document.getRootElement();
            this.refreshNamespaces(this.document, this.treeBuilder);
            if (!treeBuilder.hasAttributeNs("xmlns", "http://www.w3.org/2000/xmlns/")) {
                treeBuilder.setAttribute("xmlns", "http://www.w3.org/2000/xmlns/", this.getNamespaceUri());
            }
            treeBuilder.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
        }
        catch (RuntimeException ignored) {
        }
        return this.document;
    }
    
    @Override
    public void bindNode(ShapeContext el) {
        // Element children get an empty declaration queue and are built under this element's
        // treeBuilder; text children have their buffer appended with no resolver or locator.
        XmlNamespaceElement xmlEl = TypeConverter.as(el, XmlNamespaceElement.class);
        if (xmlEl != null) {
            xmlEl.pendingNamespaces = new AttributeList();
            xmlEl.bindDocument(this.document, this.treeBuilder);
        }
        else {
            TextNode textEl = TypeConverter.as(el, TextNode.class);
            if (textEl != null) {
                this.appendChars(textEl.buffer.getChars(), 0, textEl.buffer.getLength()
                        , null, null);
            }
        }
    }
    
    @Override
    public void appendChars(char[] ch, int start, int count, PropertyResolver styleParser, Locator locator) {
        // The base class is updated first, then a text node for the same characters goes under
        // treeBuilder, which must already be set.
        super.appendChars(ch, start, count, styleParser, locator);
        String text = StringHelper.newString(ch, start, count);
        XmlText textNode = this.document.createText(text);
        this.treeBuilder.appendChild((XmlNode)textNode);
    }
    
    @Override
    public void setUserData(Object data) {
        // data must be an XmlReader; its root element becomes the insertion point for later
        // children and text.
        this.document = (XmlReader)data;
        this.treeBuilder = this.document.getRootElement();
    }
}
