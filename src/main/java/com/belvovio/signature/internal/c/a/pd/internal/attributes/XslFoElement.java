/*
 * Mirrors an XSL-FO element into an XML DOM. initialize stores the element name and its raw
 * attribute list. The element is then written in one of two ways: beginWriting adds it to an
 * existing document, reached for each child through copyStateFrom, while createWriter makes it the
 * root of a new document. appendText adds each text chunk as a text node under writer, so one of
 * these paths, or setWriter, must run first. Attribute prefixes resolve through one map shared by
 * every instance, locked on itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.parser.AttributeList;
import com.belvovio.signature.internal.c.a.pd.internal.parser.ElementContext;
import com.belvovio.signature.internal.c.a.pd.internal.styles.StyleState;
import com.belvovio.signature.internal.c.a.pd.internal.util.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.util.Strings;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlText;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

/**
 * Builds an XML DOM copy of an XSL-FO element together with its attributes and text.
 */
public abstract class XslFoElement extends ContentSource implements ElementHandler {
    private AttributeList pendingAttributes = null;
    protected String elementName;
    protected XmlReader document;
    protected XmlElement writer;
    // Known namespace prefixes; xmlns declarations met while copying attributes are added here.
    private static Dictionary2<String, String> namespaces;

    static {
        // Seeded so xlink-prefixed attributes resolve without a declaration; a later declaration
        // of a prefix already present is ignored.
        namespaces = new Dictionary2<>();
        namespaces.addItem("xlink", "http://www.w3.org/1999/xlink");
    }

    public XslFoElement(ContentSource parent) {
        super(parent);
    }

    @Override
    public void handleFoElement(ElementContext context, String namespaceUri, String name) {
        // Only elements in the XSL-FO namespace go to appendElement; names in any other namespace
        // are ignored.
        if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", namespaceUri)) {
            this.appendElement(context, namespaceUri, name);
        }

    }

    @Override
    public void initialize(String name, ElementContext context, AttributeList attributes, SingleEraCalendar calendar) {
        this.initializeBase(context);
        this.elementName = name;
        this.pendingAttributes = attributes;
    }

    public XmlReader getDocument() {
        return this.document;
    }

    public FloatPoint resolveUri(Point2 point, Uri uri) {
        return FloatPoint.origin;
    }

    public StyleState createStyleState() {
        return null;
    }

    @Override
    public String getElementName() {
        return this.elementName;
    }

    /**
     * Creates this element in the given document, copies its attributes and appends it under
     * parent; the attribute list is released afterwards, so initialize must come first.
     */
    public void beginWriting(XmlReader document, XmlElement parent) {
        this.document = document;
        this.writer = document.createElement(this.elementName, this.getNamespaceUri());
        applyNamespaces(this.writer, this.pendingAttributes);
        this.pendingAttributes = null;
        parent.appendChild((XmlNode) this.writer);
    }

    /**
     * A name without a colon goes to addNamespace. An xmlns:p name registers p in the shared map
     * when absent and adds nothing to the element. Any other p:name becomes an attribute in p's
     * namespace, so xlink:href becomes attribute href in the xlink URI.
     */
    private static void applyNamespaces(XmlElement element, AttributeList attributes) {
        for (int index = 0; index < attributes.getCount(); ++index) {
            String value = attributes.getValue(index);
            String qualifiedName = attributes.getName(index);
            int colon = StringHelper.indexOf(qualifiedName, ":");
            if (colon == -1) {
                element.addNamespace(qualifiedName, value);
            } else {
                String prefix = Strings.substring(qualifiedName, 0, colon);
                String localName = StringHelper.substring(qualifiedName, colon + 1);
                if (StringHelper.equals(prefix, "xmlns")) {
                    synchronized (namespaces) {
                        if (!namespaces.containsKey(localName)) {
                            namespaces.addItem(localName, value);
                        }
                    }
                } else {
                    // One-slot array that receives the result of tryGetValue and stays null when
                    // the prefix is not in the map.
                    String[] namespaceUri = new String[]{null};
                    synchronized (namespaces) {
                        namespaces.tryGetValue(prefix, namespaceUri);
                    }
                    element.addAttribute(localName, namespaceUri[0], value);
                }
            }
        }

    }

    public void applyAttributes(XmlReader document, XmlElement element) {
        applyNamespaces(this.writer, this.pendingAttributes);
    }

    public XmlReader createWriter() {
        // Clearing both first means a failure in the XmlReader constructor returns null rather
        // than an earlier document.
        this.document = null;
        this.writer = null;

        try {
            this.document = new XmlReader();
            XmlElement root = this.document.createElement(this.elementName, this.getNamespaceUri());
            this.document.appendChild((XmlNode) root);
            this.writer = this.document.getWriter();
            this.applyAttributes(this.document, this.writer);
            // Adds a default namespace declaration only when the copied attributes did not supply
            // one.
            if (!this.writer.hasAttribute("xmlns", "http://www.w3.org/2000/xmlns/")) {
                this.writer.addAttribute("xmlns", "http://www.w3.org/2000/xmlns/", this.getNamespaceUri());
            }

            this.writer.addNamespace("xmlns:xlink", "http://www.w3.org/1999/xlink");
            return this.document;
        } catch (RuntimeException e) {
            // A failure leaves whatever part of the document was already built.
            return this.document;
        }
    }

    @Override
    public void copyStateFrom(ContentSource source) {
        // The child writes its element under this element's writer, so the DOM nesting follows the
        // element nesting.
        if (source instanceof XslFoElement) {
            ((XslFoElement) source).beginWriting(this.document, this.writer);
        }

    }

    @Override
    public void appendText(char[] chars, int start, int length, SingleEraCalendar calendar, ElementContext context) {
        // After the superclass handles the chars, the same range is copied as a string into a text
        // node under writer.
        super.appendText(chars, start, length, calendar, context);
        String text = StringHelper.newString(chars, start, length);
        XmlText textNode = this.document.createTextNode(text);
        this.writer.appendChild((XmlNode) textNode);
    }

    public void setWriter(Object document) {
        // The argument must be an XmlReader; writer becomes that document's writer element.
        this.document = (XmlReader) document;
        this.writer = this.document.getWriter();
    }
}
