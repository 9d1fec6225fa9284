// Stand-in for the embedded PDF engine's Metadata (the document's XMP properties), kept as a DOM of PDFBox's XMP metadata stream.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * XMP metadata properties of a document, keyed by "prefix:name". Simple properties are read and
 * written as text; for arrays (rdf:Alt, rdf:Seq, rdf:Bag) the first item is used. Changes are
 * written back into the document's metadata stream when it is saved.
 */
public final class Metadata {
    static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    static final String X = "adobe:ns:meta/";
    private static final Map<String, String> KNOWN = new LinkedHashMap<String, String>();

    static {
        KNOWN.put("xmp", "http://ns.adobe.com/xap/1.0/");
        KNOWN.put("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
        KNOWN.put("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
        KNOWN.put("xmpTPg", "http://ns.adobe.com/xap/1.0/t/pg/");
        KNOWN.put("xmpBJ", "http://ns.adobe.com/xap/1.0/bj/");
        KNOWN.put("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
        KNOWN.put("dc", "http://purl.org/dc/elements/1.1/");
        KNOWN.put("pdf", "http://ns.adobe.com/pdf/1.3/");
        KNOWN.put("pdfaid", "http://www.aiim.org/pdfa/ns/id/");
        KNOWN.put("photoshop", "http://ns.adobe.com/photoshop/1.0/");
        KNOWN.put("tiff", "http://ns.adobe.com/tiff/1.0/");
        KNOWN.put("exif", "http://ns.adobe.com/exif/1.0/");
        KNOWN.put("crs", "http://ns.adobe.com/camera-raw-settings/1.0/");
    }

    private final Document document;
    private org.w3c.dom.Document xmp;
    private final Map<String, String> registered = new HashMap<String, String>();
    private boolean changed;

    Metadata(Document document) {
        this.document = document;
    }

    /** True when the property is present. */
    public boolean contains(String key) {
        return find(key) != null;
    }

    /** The property's value, or null when it is absent. */
    public XmpValue get_Item(String key) {
        Node node = find(key);
        return node != null ? new XmpValue(readValue(node)) : null;
    }

    /** Sets the property, adding it when absent. */
    public void set_Item(String key, XmpValue value) {
        Node node = find(key);
        if (node == null) {
            addItem(key, value);
            return;
        }
        writeValue(node, value.toString());
        changed = true;
    }

    /** Adds the property; an existing one of that key gets the value. */
    public void addItem(String key, XmpValue value) {
        Node node = find(key);
        if (node != null) {
            writeValue(node, value.toString());
            changed = true;
            return;
        }
        String[] parts = split(key);
        String uri = getNamespaceUriByPrefix(parts[0]);
        if (uri == null) {
            throw new PdfException("The XMP namespace prefix '" + parts[0] + "' is not registered.");
        }
        Element description = firstDescription();
        declare(description, parts[0], uri);
        Element property = xmp().createElementNS(uri, parts[0] + ":" + parts[1]);
        property.setTextContent(value.toString());
        description.appendChild(property);
        changed = true;
    }

    /** Keys of all properties, in document order. */
    public List<String> getKeys() {
        List<String> keys = new ArrayList<String>();
        for (Element description : descriptions()) {
            NamedNodeMap attributes = description.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                if (isProperty(attribute)) {
                    keys.add(keyOf(attribute));
                }
            }
            for (Node child = description.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && isProperty(child)) {
                    keys.add(keyOf(child));
                }
            }
        }
        return keys;
    }

    /**
     * The namespace URI of a prefix: registered on this document, declared in its XMP packet, or one
     * of the standard XMP namespaces; null otherwise.
     */
    public String getNamespaceUriByPrefix(String prefix) {
        if (prefix == null) {
            return null;
        }
        if (registered.containsKey(prefix)) {
            return registered.get(prefix);
        }
        String declared = findDeclaration(xmp().getDocumentElement(), prefix);
        if (declared != null) {
            return declared;
        }
        return KNOWN.get(prefix);
    }

    /** Declares the prefix in the packet so properties can be written under it. */
    public void registerNamespaceUri(String prefix, String uri) {
        registered.put(prefix, uri);
        declare(firstDescription(), prefix, uri);
        changed = true;
    }

    /** Writes the packet into the document's metadata stream when it was changed. */
    void writeBack() throws IOException {
        if (!changed || xmp == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(xmp), new StreamResult(out));
        } catch (javax.xml.transform.TransformerException e) {
            throw new IOException("The XMP packet could not be written: " + e.getMessage(), e);
        }
        PDDocumentCatalog catalog = document.getPdDocument().getDocumentCatalog();
        PDMetadata metadata = new PDMetadata(document.getPdDocument(), new ByteArrayInputStream(out.toByteArray()));
        catalog.setMetadata(metadata);
        changed = false;
    }

    private org.w3c.dom.Document xmp() {
        if (xmp == null) {
            xmp = load();
        }
        return xmp;
    }

    private org.w3c.dom.Document load() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            PDMetadata metadata = document.getPdDocument().getDocumentCatalog().getMetadata();
            if (metadata != null) {
                try {
                    byte[] bytes = metadata.toByteArray();
                    org.w3c.dom.Document parsed = builder.parse(new ByteArrayInputStream(bytes));
                    if (parsed.getElementsByTagNameNS(RDF, "RDF").getLength() > 0) {
                        return parsed;
                    }
                } catch (org.xml.sax.SAXException | IOException e) {
                    // unreadable packet: start a new one (written only if a property is set)
                }
            }
            String packet = "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>"
                    + "<x:xmpmeta xmlns:x=\"" + X + "\"><rdf:RDF xmlns:rdf=\"" + RDF + "\">"
                    + "<rdf:Description rdf:about=\"\"/></rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>";
            return builder.parse(new ByteArrayInputStream(packet.getBytes(StandardCharsets.UTF_8)));
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException | IOException e) {
            throw new PdfException("The XMP metadata could not be read: " + e.getMessage(), e);
        }
    }

    private List<Element> descriptions() {
        List<Element> result = new ArrayList<Element>();
        NodeList rdfs = xmp().getElementsByTagNameNS(RDF, "RDF");
        for (int r = 0; r < rdfs.getLength(); r++) {
            for (Node child = rdfs.item(r).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && RDF.equals(child.getNamespaceURI()) && "Description".equals(child.getLocalName())) {
                    result.add((Element) child);
                }
            }
        }
        return result;
    }

    private Element firstDescription() {
        List<Element> list = descriptions();
        if (!list.isEmpty()) {
            return list.get(0);
        }
        Element rdf = (Element) xmp().getElementsByTagNameNS(RDF, "RDF").item(0);
        Element description = xmp().createElementNS(RDF, "rdf:Description");
        description.setAttributeNS(RDF, "rdf:about", "");
        rdf.appendChild(description);
        return description;
    }

    private Node find(String key) {
        String[] parts = split(key);
        for (Element description : descriptions()) {
            NamedNodeMap attributes = description.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                if (isProperty(attribute) && matches(attribute, parts)) {
                    return attribute;
                }
            }
            for (Node child = description.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && isProperty(child) && matches(child, parts)) {
                    return child;
                }
            }
        }
        return null;
    }

    private boolean matches(Node node, String[] parts) {
        if (!parts[1].equals(node.getLocalName())) {
            return false;
        }
        String uri = getNamespaceUriByPrefix(parts[0]);
        return uri != null ? uri.equals(node.getNamespaceURI()) : parts[0].equals(node.getPrefix());
    }

    private static boolean isProperty(Node node) {
        String uri = node.getNamespaceURI();
        return uri != null && !RDF.equals(uri) && !XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(uri)
                && !XMLConstants.XML_NS_URI.equals(uri);
    }

    private String keyOf(Node node) {
        String prefix = node.getPrefix();
        if (prefix == null) {
            prefix = node.lookupPrefix(node.getNamespaceURI());
        }
        if (prefix == null) {
            for (Map.Entry<String, String> entry : KNOWN.entrySet()) {
                if (entry.getValue().equals(node.getNamespaceURI())) {
                    prefix = entry.getKey();
                }
            }
        }
        return (prefix != null ? prefix : "ns") + ":" + node.getLocalName();
    }

    private static String readValue(Node node) {
        if (node instanceof Attr) {
            return node.getNodeValue();
        }
        Element element = (Element) node;
        Element container = container(element);
        if (container != null) {
            for (Node li = container.getFirstChild(); li != null; li = li.getNextSibling()) {
                if (li instanceof Element && RDF.equals(li.getNamespaceURI()) && "li".equals(li.getLocalName())) {
                    return li.getTextContent().trim();
                }
            }
            return "";
        }
        String resource = element.getAttributeNS(RDF, "resource");
        if (resource != null && !resource.isEmpty()) {
            return resource;
        }
        return element.getTextContent().trim();
    }

    private void writeValue(Node node, String text) {
        if (node instanceof Attr) {
            node.setNodeValue(text);
            return;
        }
        Element element = (Element) node;
        Element container = container(element);
        if (container != null) {
            for (Node li = container.getFirstChild(); li != null; li = li.getNextSibling()) {
                if (li instanceof Element && RDF.equals(li.getNamespaceURI()) && "li".equals(li.getLocalName())) {
                    li.setTextContent(text);
                    return;
                }
            }
            Element li = xmp().createElementNS(RDF, "rdf:li");
            li.setTextContent(text);
            container.appendChild(li);
            return;
        }
        element.removeAttributeNS(RDF, "resource");
        element.setTextContent(text);
    }

    private static Element container(Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && RDF.equals(child.getNamespaceURI())) {
                String name = child.getLocalName();
                if ("Alt".equals(name) || "Seq".equals(name) || "Bag".equals(name)) {
                    return (Element) child;
                }
            }
        }
        return null;
    }

    private static String findDeclaration(Node node, String prefix) {
        if (node instanceof Element) {
            String attribute = ((Element) node).getAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, prefix);
            if (attribute != null && !attribute.isEmpty()) {
                return attribute;
            }
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                String found = findDeclaration(child, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void declare(Element element, String prefix, String uri) {
        String existing = element.getAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, prefix);
        if (existing == null || existing.isEmpty()) {
            element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, uri);
        }
    }

    /** "prefix:name" into its parts; a key without a prefix is under "xmp". */
    private static String[] split(String key) {
        int colon = key.indexOf(':');
        if (colon < 0) {
            return new String[] { "xmp", key };
        }
        return new String[] { key.substring(0, colon), key.substring(colon + 1) };
    }
}
