/*
 * Root of an XMP tree: it reads an x:xmpmeta or rdf:RDF element into child property entries and
 * writes them back as XML. parse resets the prefix map and checks the source with isValidNode. It
 * then registers every xmlns declaration through addNamespace and turns Description attributes and
 * child elements into entries, the elements via createNode and the kind chain from
 * getKindResolver. Both writers share the namespaces map: toXmlNode puts every child in one
 * rdf:Description, while buildFullPacket writes one Description per registered prefix. Helper
 * names such as valueName follow the prefix read from the source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class RdfXmpDocument extends XmpContainerNode implements XmpNodeContainer {

    /**
     * Standard RDF namespace; parse replaces it with the URI bound to the source element's prefix,
     * and isValidNode compares against it.
     */
    private String rdfNamespaceUri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    /**
     * Prefix-to-URI map, filled only through addNamespace; the first URI stored for a prefix is
     * kept.
     */
    private HashMap<String, String> namespaces;
    private String prefix;

    /**
     * Created on the first getBuffer call and reused afterwards; addNamespace mirrors each new
     * prefix into it.
     */
    private XmlAttributes cachedBuffer = null;

    public RdfXmpDocument(XmlNode root, XmpDocument document) {
        super(root, null, document, true);
    }

    /**
     * Of the two constructors, only this one creates the namespaces map in its own body; the map
     * must exist before addNamespace, the lookups or either writer run.
     */
    public RdfXmpDocument(XmpDocument document) {
        super(null, document, true);
        namespaces = new HashMap<String, String>();
        prefix = "rdf";
    }

    /// <summary>
    /// Converts the current node to its XML presentation.
    /// </summary>
    /// <returns>XML node containing current xmp node.</returns>
    @Override
    public XmlNode toXmlNode() {
        XmlElement packet = getDocument().createElement("x", "xmpmeta", "adobe:ns:meta/");
        // The RDF element uses the current prefix and namespace, so a document parsed with another
        // prefix is written with that same prefix.
        XmlElement rdf = getDocument().createElement(getPrefix(), "RDF", this.getNamespaceUri());
        packet.appendChild(rdf);

        // Every registered prefix, rdf included, is declared as an xmlns attribute on the RDF
        // element, in HashMap iteration order.
        Iterator<Map.Entry<String, String>> nameSpacesEnumator = namespaces.entrySet().iterator();
        while (nameSpacesEnumator.hasNext()) {
            Map.Entry<String, String> kViP = nameSpacesEnumator.next();
            XmlAttribute2 attribute = getDocument().createAttributeByName(StringHelper.concat(new String[]{"xmlns", ":", kViP.getKey()}));
            attribute.setValue(kViP.getValue().toString());
            rdf.getAttributes().add(attribute);
        }

        // <rdf:Description rdf:about="">
        XmlElement description = getDocument().createElement(getPrefix(), "Description", this.getNamespaceUri());
        XmlAttribute2 about = getDocument().createAttribute(getPrefix(), "about", this.getNamespaceUri());
        about.setValue(StringHelper.EMPTY);
        description.getAttributes().add(about);

        rdf.appendChild(description);
        // All children go under the single Description, whatever their prefix.
        for (XmpPropertyEntry child : this) {
            description.appendChild(child.toXmlNode());
        }

        return packet;
    }

    /**
     * Collects the children whose name prefix equals the given value, in child order; the list is
     * empty when none match.
     */
    private GenericList<XmpPropertyEntry> findByPrefix(String PrefixValue) {
        GenericList<XmpPropertyEntry> finded = new GenericList<XmpPropertyEntry>();
        for (XmpPropertyEntry child : this) {
            if (StringHelper.areEqual(child.getOwnName().getPrefix().toString(), PrefixValue)) {
                finded.addItem(child);
            }
        }
        return finded;
    }

    /// <summary>
    /// Returns new XML 'how it should be in xmp file' representation of the internal data.
    /// </summary>
    public final XmlNode buildFullPacket() {
        XmlElement packet = getDocument().createElement("x", "xmpmeta", "adobe:ns:meta/");
        getDocument().createAttribute("x", "xmptk", "adobe:ns:meta/").setValue("Adobe XMP Core 4.2.1-c041 52.342996, 2008/05/07-20:48:00        ");

        XmlElement rdf = getDocument().createElement(getPrefix(), "RDF", this.getNamespaceUri());
        packet.appendChild(rdf);
        int i = 0;
        // <rdf:Description rdf:about="" xmlns:ns="Name Space (dc, xmp, etc)">
        XmlElement description = null;

        // Writes one Description per non-rdf prefix; for example, the map {rdf, dc, xmp} yields
        // xmlns:rdf on the RDF element and two Description elements, each declaring only its own
        // prefix.
        for (Map.Entry<String, String> kViP : namespaces.entrySet()) {
            if ("rdf".equals(kViP.getKey()))
            {
                rdf.setAttribute("xmlns:rdf", kViP.getValue());
            } else {
                description = getDocument().createElement(getPrefix(), "Description", this.getNamespaceUri()); // <rdf:Description rdf:about="">
                XmlAttribute2 about = getDocument().createAttribute(getPrefix(), "about", this.getNamespaceUri());
                about.setValue(StringHelper.EMPTY);
                description.getAttributes().add(about);

                description.setAttribute(StringHelper.concat(new String[]{"xmlns:", kViP.getKey()}), kViP.getValue());
                for (XmpPropertyEntry property : this) {
                    // Only properties carrying this Description's prefix are written into it.
                    if (StringHelper.areEqual(property.getOwnName().getPrefix(), kViP.getKey())) {
                        if ("description".equals(property.getOwnName().getName())) {
                            // A dc:description that is a simple property is switched to resource
                            // form before it is converted.
                            if ("dc".equals(property.getOwnName().getPrefix()) && TypeConverter.isInstance(property, XmpSimpleProperty.class)) {
                                ((XmpSimpleProperty) property).setResource(true);
                            }
                        }
                        description.appendChild(property.toXmlNode());
                    }
                }

                rdf.appendChild(description);
                // Counts the Description elements written; zero means the map held no prefix other
                // than rdf.
                i++;
            }
        }

        // With no non-rdf prefix, one Description receives the properties whose prefix is empty;
        // overall, a property is written only when its prefix is a non-rdf key of the map, or
        // empty when no such key exists.
        if (i == 0) // for empty rdf
        {
            description = getDocument().createElement(getPrefix(), "Description", this.getNamespaceUri()); // <rdf:Description rdf:about="">
            XmlAttribute2 about = getDocument().createAttribute(getPrefix(), "about", this.getNamespaceUri());
            about.setValue(StringHelper.EMPTY);
            description.getAttributes().add(about);

            for (XmpPropertyEntry property : this) {
                if (StringHelper.areEqual(property.getOwnName().getPrefix(), StringHelper.EMPTY)) {
                    description.appendChild(property.toXmlNode());
                }
            }

            rdf.appendChild(description);
        }

        return packet;
    }

    /// <summary>
    /// Fills the empty node with data from the <paramref name="source"/>.
    /// </summary>
    /// <remarks>The <paramref name="source"/> node aspires to be valid node for the current node itself.</remarks>
    /// <param name="source">
    ///                         The source node.
    ///                         </param>
    @Override
    public void parse(XmlNode source) {
        // Clears state from any earlier parse; resetting the URI before isValidNode makes the
        // check use the standard RDF namespace rather than one read earlier.
        namespaces = new HashMap<String, String>();
        prefix = "rdf";
        rdfNamespaceUri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

        if (!isValidNode(source)) {
            throw new ArgumentException3("Wrong format of the node.");
        }

        if ("xmpmeta".equals(source.getLocalName())) {
            // isValidNode has already checked that the first child of an xmpmeta element is RDF,
            // so parsing continues from that RDF element.
            source = source.getFirstChild();
        }

        prefix = source.getPrefix();
        // From here on, getNamespaceUri returns the namespace bound to that prefix in the source.
        rdfNamespaceUri = source.lookupNamespaceUri(this.getPrefix());

        // xmlns declarations on the RDF element itself are registered first.
        for (XmlAttribute2 attr : (Iterable<XmlAttribute2>) source.getAttributes()) {
            if ("xmlns".equals(attr.getPrefix())) {
                addNamespace(attr.getLocalName(), attr.getValue());
            }
        }

        for (XmlNode child : (Iterable<XmlNode>) source.getChildNodes()) {
            // Child nodes without an attribute collection are skipped together with their own
            // children.
            if (child.getAttributes() != null) {
                for (XmlAttribute2 ns : (Iterable<XmlAttribute2>) child.getAttributes()) {
                    if ("xmlns".equals(ns.getPrefix())) {
                        addNamespace(ns.getLocalName(), ns.getValue());
                        continue;
                    }
                    // An about attribute never becomes a property.
                    if ("about".equals(ns.getLocalName())) {
                        continue;
                    }
                    String prefix = ns.getPrefix();
                    // An unprefixed attribute takes the prefix of its Description element; for
                    // example, dc:title="x" keeps dc, while title="x" on an rdf:Description
                    // becomes rdf:title.
                    if (StringHelper.areEqual(ns.getPrefix(), StringHelper.EMPTY)) {
                        prefix = child.getPrefix();
                    }
                    // An attribute becomes a property only when no child already has that
                    // qualified name, so the first occurrence wins.
                    if (findByName(StringHelper.concat(new String[]{prefix, ":", ns.getLocalName()})) == null) {
                        XmpPropertyEntry nd = createNodeFromName(new XmpPropertyInfo(prefix, ns.getLocalName(), child.lookupNamespaceUri(prefix), XmpValue2
                                .fromString(ns.getValue())), this, this.getDocument());
                        // createNodeFromName returns null for kind 4, so such attributes are
                        // dropped.
                        if (nd != null) {
                            this.add7(nd);
                        }
                    }
                }

                for (XmlNode chChild : (Iterable<XmlNode>) child.getChildNodes()) {
                    // createNode resolves the kind through this document's chain from
                    // getKindResolver; a node that no link accepts gets kind 4 and becomes an
                    // XmpOtherNode.
                    XmpPropertyEntry item = createNode(chChild, this, this.getDocument());
                    if (item != null) {
                        this.add7(item);
                    }
                }
            }
        }
    }

    /**
     * Returns true if current node can be build from the <paramref name="node"/>.
     *
     * @param node The node which may be a source for the current node.
     * @return True, if current node can be build from the <paramref name="node"/>; False - otherwise.
     */
    @Override
    public boolean isValidNode(XmlNode node) {
        if (node == null) {
            return false;
        }
        // only element nodes are accepted
        if (node.getNodeType() != 1) {
            return false;
        }
        // Accepts an RDF element whose prefix resolves to the current RDF namespace.
        if ("RDF".equals(node.getLocalName()) && StringHelper.areEqual(node.lookupNamespaceUri(node.getPrefix()), this.getNamespaceUri())) {
            return true;
        }
        // Also accepts an xmpmeta wrapper in the adobe:ns:meta/ namespace whose first child is
        // such an RDF element.
        if ("xmpmeta".equals(node.getLocalName()) && "adobe:ns:meta/".equals(node.lookupNamespaceUri(node.getPrefix())) && node.hasChildNodes()
                && "RDF".equals(node.getFirstChild().getLocalName())
                && StringHelper.areEqual(node.getFirstChild().lookupNamespaceUri(node.getFirstChild().getPrefix()), this.getNamespaceUri())) {
            return true;
        }
        return false;
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public void addNamespace(String prefix, String namespace) {
        // The lock serializes registrations, so the containsKey check and the two stores below
        // happen as one step.
        synchronized (super.getLock()) {
            if (namespace == null || StringHelper.areEqual(namespace, StringHelper.EMPTY)) {
                throw new ArgumentNullException2("namespaceURI");
            }
            if (prefix == null || StringHelper.areEqual(prefix, StringHelper.EMPTY)) {
                throw new ArgumentNullException2("prefix");
            }
            // A prefix already in the map is kept without error even when the new URI differs; for
            // example, registering dc twice keeps the first URI.
            if (namespaces.containsKey(prefix)) {
                return;
            }
            try {
                // A discarded probe element checks that the prefix and URI are usable; a
                // CssException from it is reported as an ArgumentException3.
                getDocument().createElement(prefix, "test", namespace);
            } catch (CssException expr) {
                throw new ArgumentException3("prefix or namespace have incorrect format.");
            }

            namespaces.put(prefix, namespace);
            // The map and the buffer receive each new pair together.
            getBuffer().addNamespace(prefix, namespace);
        }
    }

    @Override
    public void registerNamespace(String prefix, String name, String namespace) {}

    @Override
    public String namespaceFor(String prefix) {
        // Returns null for an unknown prefix; the XmpAbstractNode constructor relies on that null
        // to register a new prefix.
        return lookupNamespace(prefix, false);
    }

    final String lookupNamespace(String prefix, boolean checkParent) {
        if (namespaces.containsKey(prefix)) {
            return namespaces.get(prefix);
        }
        return null;
    }

    @Override
    public String prefixFor(String uri) {
        // Returns the first prefix met for the URI in HashMap order, so with two prefixes on one
        // URI the result is not fixed.
        for (Map.Entry<String, String> p : namespaces.entrySet()) {
            if (StringHelper.areEqual(p.getValue(), uri)) {
                return p.getKey();
            }
        }
        return null;
    }

    private XmlAttributes createBuffer() {
        return new XmlAttributes(getDocument().getOwnerDocument());
    }

    @Override
    public final XmlAttributes getBuffer() {
        if (cachedBuffer == null) {
            cachedBuffer = createBuffer();
        }
        return cachedBuffer;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getNamespaceUri() {
        return rdfNamespaceUri;
    }

    private NodeKindHandler kindResolver;

    /// <summary>
    /// Gets the <see cref="NodeKindHandler"/>, which determines, of what kind is the given XML node.
    /// </summary>
    /// <value>
    /// The <see cref="NodeKindHandler"/> for XML nodes.
    /// </value>
    /// <seealso cref="NodeKindHandler"/>
    @Override
    public NodeKindHandler getKindResolver() {
        // Built once: setNext returns its receiver, so the nested calls form a chain that tries
        // the simple property first, then the array, then the struct.
        return kindResolver == null ? (kindResolver = new NodeKindChain(new XmpSimpleProperty(this, getDocument()))
                .setNext(new NodeKindChain(new XmpArray2(this, this.getDocument()))
                        .setNext(new NodeKindChain(new XmpStructNode(this, this.getDocument()))))) : kindResolver;
    }

    @Override
    public String valueName() {
        // Names are built from the current prefix, for example "rdf:value" when the prefix is rdf,
        // and are compared with qualified XML names while nodes are parsed.
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "value"});
    }

    @Override
    public String itemName() {
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "li"});
    }

    @Override
    public String seqName() {
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "Seq"});
    }

    @Override
    public String bagName() {
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "Bag"});
    }

    @Override
    public String altName() {
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "Alt"});
    }

    @Override
    public String descriptionName() {
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "Description"});
    }

    @Override
    public String parseTypeName() {
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "parseType"});
    }

    @Override
    public String resourceName() {
        return StringHelper.format("{0}:{1}", new Object[]{getPrefix(), "resource"});
    }

    /// <summary>
    /// Gets the own name.
    /// </summary>
    /// <value>
    /// The own name.
    /// </value>
    /// <remarks>The value is rebuilt from the names and values of all children.</remarks>
    @Override
    public XmpPropertyInfo getOwnName() {
        synchronized (super.getLock()) {
            // Rebuilt on every call: each child contributes an entry from its qualified name to
            // its value, in child order, and the array becomes the value of a new XmpPropertyInfo
            // built from the previous one.
            Map.Entry[] arr = (Map.Entry[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(Map.Entry.class), size()));
            int i = 0;
            for (XmpPropertyEntry kid : this) {
                XmpPropertyInfo info = kid.getOwnName();
                arr[i++] = new AbstractMap.SimpleEntry<String, Object>(info.getQualifiedName(), info.getValue());
            }

            setOwnName(new XmpPropertyInfo(super.getOwnName(), new XmpValue2(arr)));

            return super.getOwnName();
        }
    }

    @Override
    public XmpPropertyEntry findByName(String name) {
        for (XmpPropertyEntry kid : this) {
            // Linear scan comparing qualified names such as "dc:title"; it returns the first
            // match, or null.
            if (StringHelper.areEqual(kid.getOwnName().getQualifiedName(), name)) {
                return kid;
            }
        }
        return null;
    }

    @Override
    protected boolean isValidChild(XmpPropertyEntry value) {
        if (!super.isValidChild(value)) {
            return false;
        }
        // Refuses a value whose qualified name is already used by a child, after the base check
        // passes.
        return findByName(value.getOwnName().getQualifiedName()) == null;
    }
}
