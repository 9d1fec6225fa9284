/*
 * Represents the RDF root of an XMP packet as a list of XmpItem children, read from an x:xmpmeta
 * or RDF element and written back as XML. parseNode resets the state, records the RDF prefix and
 * namespace, registers xmlns declarations into the namespaces map, turns each Description's
 * attributes and child elements into items, and loads PDF/A extension schemas into the schemas
 * map. buildPacketNode writes one Description per registered non-rdf prefix, followed by
 * extension-schema descriptions when schemas exist. The two maps are also read by the namespace
 * lookups, and every rdf-qualified name is built from the current prefix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp2;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XmpField;
import com.belvovio.signature.internal.c.a.pd.XmpPdfAExtensionObject;
import com.belvovio.signature.internal.c.a.pd.XmpPdfAExtensionProperty;
import com.belvovio.signature.internal.c.a.pd.XmpPdfAExtensionSchema;
import com.belvovio.signature.internal.c.a.pd.XmpPdfAExtensionSchemaDescription;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.NodeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XmpRdfPacket
        extends com.belvovio.signature.internal.c.a.pd.internal.xmp2.ArrayNode
        implements XmpTypeNames {
    private static final Logger logger = DebugLog.getLogger(XmpRdfPacket.class.getName());
    /**
     * Created once, on the first call to getHandlerChain.
     */
    private XmpNodeHandler handlerChain;
    /**
     * Maps prefix to namespace URI for plain namespaces. Keys are unique, because
     * registerNamespace ignores a prefix it already holds.
     */
    private ObjectMap<String, String> namespaces;
    /**
     * Maps prefix to PDF/A extension schema. The code checks values for null before using them, so
     * entries may hold null.
     */
    private ObjectMap<String, XmpPdfAExtensionSchema> schemas;
    /**
     * Prefix used for every RDF element and attribute name. It starts as "rdf" and is replaced by
     * the parsed root's own prefix.
     */
    private String prefix;
    private String rdfNamespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    /**
     * Created on the first call to getNodeBuilder.
     */
    private NodeBuilder nodeBuilder = null;

    /**
     * This constructor does not create the namespace and schema maps; parseNode creates them.
     */
    public XmpRdfPacket(XmlNode node, XmpNamespaceException exception) {
        super(node, null, exception, true);
    }

    /**
     * Starts an empty packet with empty maps and the default "rdf" prefix.
     */
    public XmpRdfPacket(XmpNamespaceException exception) {
        super(null, exception, true);
        this.namespaces = new ObjectMap<>();
        this.schemas = new ObjectMap<>();
        this.prefix = "rdf";
    }

    /**
     * Writes the packet in a flat form: every namespace is declared on RDF, and a single
     * Description holds every item whatever its prefix. Schemas are not written here.
     */
    public final XmlNode buildMetaNode() {
        XmlElement x = getDocument().createElement("x", "xmpmeta",
                "adobe:ns:meta/");

        XmlElement rdf = getDocument().createElement(getItems(), "RDF",
                getNamespaceURI2());
        x.appendChild((XmlNode) rdf);
        // Each entry becomes an xmlns attribute. For example, ("dc", uri) gives xmlns:dc="uri".
        for (KeyValuePair2<String, String> ns : this.namespaces) {
            XmlAttribute2 a = getDocument().createAttribute(
                    StringHelper.concat(new String[]{"xmlns", ":", ns.getKey()}));
            a.setValue(ns.getValue().toString());
            rdf.getAttributes().append(a);
        }
        XmlElement description = getDocument().createElement(getItems(),
                "Description",
                getNamespaceURI2());
        XmlAttribute2 about = getDocument()
                .createAttribute(getItems(), "about", getNamespaceURI2());
        about.setValue(StringHelper.EMPTY);
        description.getAttributes().append(about);
        rdf.appendChild((XmlNode) description);
        for (XmpItem item : this) {
            description.appendChild(item.buildPacketNode());
        }

        return x;
    }

    /**
     * Keeps, in iteration order, the items whose field prefix exactly equals the given string.
     * buildPacketNode uses it to collect the items that belong to one schema.
     */
    private GenericList<XmpItem> filterByPrefix(String prefix) {
        GenericList<XmpItem> list = new GenericList<XmpItem>();
        for (XmpItem item : this) {
            if (StringHelper.areEqual(item.toXmpField().getPrefix().toString(), prefix)) {
                list.addItem(item);
            }
        }

        return list;
    }

    /**
     * Builds the x:xmpmeta element holding the RDF packet.
     */
    @Override
    public XmlNode buildPacketNode() {
        XmlElement x = getDocument().createElement("x", "xmpmeta",
                "adobe:ns:meta/");
        XmlAttribute2 xmpToolkit = getDocument()
                .createAttribute("x", "xmptk", "adobe:ns:meta/");
        xmpToolkit.setValue(
                "Adobe XMP Core 4.2.1-c041 52.342996, 2008/05/07-20:48:00        ");

        // The RDF element takes the current prefix and namespace, so a parsed packet is written
        // back with its own RDF prefix.
        XmlElement rdf = getDocument().createElement(getItems(), "RDF",
                getNamespaceURI2());
        x.appendChild((XmlNode) rdf);

        // Counts the top-level children added under RDF. If the count is still zero at the end, a
        // fallback Description is written.
        int rdfFirstLevelChildCount = 0;
        XmlElement description = null;

        // The loop runs over a copy, so it does not depend on any change made to the namespaces
        // map while items build their nodes.
        GenericList<KeyValuePair2<String, String>> cacheNamespaces = new GenericList<KeyValuePair2<String, String>>();
        cacheNamespaces.addRange(this.namespaces);
        for (KeyValuePair2<String, String> ns : cacheNamespaces) {
            // The rdf namespace is declared on the RDF element itself and gets no Description of
            // its own.
            if ("rdf".equals(ns.getKey())) {
                rdf.setAttribute("xmlns:rdf", ns.getValue());
                continue;
            }

            // Each other prefix gets its own Description that carries its xmlns declaration and
            // the items with that prefix. For example, prefixes dc and xmp give two Descriptions.
            // Items whose prefix is not in the map are not written by this loop.
            description = getDocument().createElement(getItems(), "Description",
                    getNamespaceURI2());
            XmlAttribute2 about = getDocument()
                    .createAttribute(getItems(),
                            "about",
                            getNamespaceURI2());
            about.setValue(StringHelper.EMPTY);
            description.getAttributes().append(about);
            description.setAttribute(StringHelper.concat(new String[]{"xmlns:", ns.getKey()}), ns.getValue());

            for (XmpItem item : this) {
                if (StringHelper.areEqual(item.toXmpField()
                                .getPrefix(),
                        ns.getKey())) {
                    // dc:description is written without the URI check
                    if ("description".equals(item.toXmpField()
                            .getLocalName())
                            && "dc".equals(item.toXmpField()
                            .getPrefix())
                            && TypeConverter
                            .isOfType(
                                    item,
                                    UriNode.class)) {
                        ((UriNode) item).setSkipUriCheck(true);
                    }

                    description.appendChild(item.buildPacketNode());
                }
            }
            rdf.appendChild((XmlNode) description);

            rdfFirstLevelChildCount++;
        }

        // When schemas exist, writes a pdfaExtension:schemas element holding an RDF Bag with one
        // node per non-null schema.
        if (this.schemas.size() > 0) {
            XmlElement xmpExtension = InternalHelper
                    .createPdfaExtensionDescription(getDocument());
            XmlElement pdfaExtensionsSchemasNode = getDocument()
                    .createElement(StringHelper.concat(new String[]{"pdfaExtension", ":schemas"}),
                            "http://www.aiim.org/pdfa/ns/extension/");
            XmlElement seq = getDocument()
                    .createElement(StringHelper.concat(new String[]{getItems(), ":Bag"}), getNamespaceURI2());

            for (KeyValuePair2<String, XmpPdfAExtensionSchema> schemaItem : this.schemas) {
                XmpPdfAExtensionSchema schema = schemaItem.getValue();
                if (schema != null) {
                    seq.appendChild((XmlNode) InternalHelper.createSchemaNode(schema, getDocument()));
                }
            }

            pdfaExtensionsSchemasNode.appendChild((XmlNode) seq);
            xmpExtension.appendChild((XmlNode) pdfaExtensionsSchemasNode);
            rdf.appendChild((XmlNode) xmpExtension);
            rdfFirstLevelChildCount++;

            // This second pass writes a property description for each schema whose prefix is not
            // also a plain namespace. Prefixes that are also plain namespaces were already written
            // as ordinary Descriptions above.
            for (KeyValuePair2<String, XmpPdfAExtensionSchema> schemaItem : this.schemas) {
                XmpPdfAExtensionSchema schema = schemaItem.getValue();
                if ((schema != null) && !this.namespaces.containsKey(schema.getDescription().getPrefix())) {

                    XmlElement schemaDescription = InternalHelper
                            .createSchemaDescription(getDocument());

                    // Items are matched by the map key, while the check above uses the
                    // description's prefix. registerSchema stores both from the same prefix.
                    GenericList<XmpItem> xmpItems = filterByPrefix(schemaItem.getKey());
                    for (XmpItem item1 : xmpItems) {
                        // Properties are found by local name, and items with no matching property
                        // are skipped. Writing the value changes the stored schema, so building
                        // the packet updates its property values.
                        XmpPdfAExtensionProperty property = schema.getProperty(item1.toXmpField().getLocalName());
                        if (property != null) {
                            property.setValue(item1.toXmpField().getValue().toString());
                        }
                    }

                    InternalHelper.writeSchemaProperties(schema, getDocument(), schemaDescription);
                    rdf.appendChild((XmlNode) schemaDescription);

                    rdfFirstLevelChildCount++;
                }
            }
        }

        // Runs only when nothing was written above, that is, when no namespace other than rdf and
        // no schema exists. The fallback Description then holds the items with an empty prefix.
        if (rdfFirstLevelChildCount == 0) {
            description = getDocument().createElement(getItems(), "Description",
                    getNamespaceURI2());
            XmlAttribute2 about = getDocument()
                    .createAttribute(getItems(),
                            "about",
                            getNamespaceURI2());
            about.setValue(StringHelper.EMPTY);
            description.getAttributes().append(about);

            for (XmpItem item : this) {
                if (StringHelper.areEqual(item.toXmpField()
                                .getPrefix(),
                        StringHelper.EMPTY)) {
                    description.appendChild(item.buildPacketNode());
                }
            }
            rdf.appendChild((XmlNode) description);
        }

        return x;

    }

    @Override
    public void parseNode(XmlNode node) {
        // Resets all state before validation. isRdfNode compares against getNamespaceURI2, so the
        // default RDF namespace must be in place first.
        this.namespaces = new ObjectMap<>();
        this.schemas = new ObjectMap<>();
        this.prefix = "rdf";
        this.rdfNamespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
        if (!isRdfNode(node)) {
            throw new ArgumentException3(
                    "Wrong format of the node.");
        }
        // The wrapper is skipped to reach its first child, which isRdfNode has already confirmed
        // is the RDF element.
        if ("xmpmeta".equals(node.getLocalName())) {
            node = node.getFirstChild();
        }
        this.prefix = node.getPrefix();
        // The namespace is resolved for the prefix just read from the node, through getItems.
        this.rdfNamespace = node.getNamespaceOfPrefix(getItems());
        for (XmlAttribute2 a : (Iterable<XmlAttribute2>) node.getAttributes()) {
            if ("xmlns".equals(a.getPrefix())) {
                registerNamespace(a.getLocalName(), a.getValue());
            }
        }
        // Children whose attribute collection is null are skipped completely, together with their
        // child elements.
        for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {

            if (child.getAttributes() != null) {
                for (XmlAttribute2 a : (Iterable<XmlAttribute2>) child.getAttributes()) {
                    // Declarations for prefixes already held as schemas, or recognised as PDF/A
                    // extension prefixes, are kept out of the plain namespace map.
                    // registerNamespace throws on an empty URI.
                    if ("xmlns".equals(a.getPrefix())) {
                        if ((!this.schemas.containsKey(a.getLocalName())) && (!XmpPdfAExtensionSchema
                                .isPdfAExtensionPrefix(a.getLocalName()))) {
                            registerNamespace(a.getLocalName(), a.getValue());
                        }
                    } else if (!"about".equals(a.getLocalName())) {
                        String prefix = a.getPrefix();
                        if (StringHelper.areEqual(a.getPrefix(),
                                StringHelper.EMPTY)) {
                            prefix = child.getPrefix();
                        }

                        XmpItem item = findItemByName(StringHelper.concat(new String[]{prefix, ":", a.getLocalName()}));
                        // Only the first attribute with a given qualified name creates an item;
                        // later duplicates are ignored.
                        if (item == null) {
                            XmpValue value = XmpValue.to_XmpValue(a.getValue());
                            item = createNode(InternalHelper.createField(prefix, a.getLocalName(),
                                    child.getNamespaceOfPrefix(prefix),
                                    value), this, getDocument());
                            // createNode may return null, and such elements are dropped.
                            if (item != null) {
                                add(item);
                            }
                        }
                    }
                }
                for (XmlNode cc : (Iterable<XmlNode>) child.getChildNodes()) {
                    // Matched by literal qualified name. The schemas map is replaced as a whole.
                    // Children are processed in document order, so an element with a schema prefix
                    // that comes before this node is read as an ordinary item.
                    if ("pdfaExtension:schemas".equals(cc.getName())) {
                        this.schemas = InternalHelper
                                .readSchemas(cc);

                        continue;
                    }

                    // Elements whose prefix names a schema but not a plain namespace fill that
                    // schema's properties instead of becoming items.
                    if ((this.schemas.size() > 0) && this.schemas.containsKey(cc.getPrefix())
                            && (!this.namespaces.containsKey(cc.getPrefix()))) {
                        XmpPdfAExtensionSchema schema = this.schemas.get(cc.getPrefix());
                        if (schema != null) {
                            InternalHelper.readSchemaProperties(cc, schema);
                        }
                    } else {
                        XmpItem item = createNode(cc, this, getDocument());
                        if (item != null) {
                            add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts an RDF element in the current RDF namespace, or an xmpmeta element in the meta
     * namespace whose first child is such an element. Node type 1 is the DOM element type.
     */
    @Override
    public boolean isRdfNode(XmlNode node) {
        if ((node == null) || (node.getNodeType() != 1)) {
            return false;
        }
        if (("RDF"
                .equals(node.getLocalName()))
                && (StringHelper.areEqual(node.getNamespaceOfPrefix(node.getPrefix()),
                getNamespaceURI2()))) {
            return true;
        }
        // Only the first child of xmpmeta is examined.
        if ("xmpmeta".equals(node.getLocalName())) {
            if ("adobe:ns:meta/"
                    .equals(node.getNamespaceOfPrefix(node.getPrefix())))
                if ((node.hasChildNodes())
                        && ("RDF"
                        .equals(node.getFirstChild().getLocalName()))) {
                    return StringHelper.areEqual(
                            node.getFirstChild().getNamespaceOfPrefix(node.getFirstChild().getPrefix()),
                            getNamespaceURI2());
                }
        }
        return false;
    }

    @Override
    public int getFormatType() {
        return 3;
    }

    @Override
    public void registerNamespace(String prefix, String namespaceURI) {
        // The whole check-and-add runs under the shared lock, so two threads cannot both add the
        // same prefix.
        synchronized (super.getLock()) {
            if ((namespaceURI == null) || (StringHelper.areEqual(namespaceURI, StringHelper.EMPTY))) {
                throw new ArgumentNullException2(
                        "namespaceURI");
            }
            if ((prefix == null) || (StringHelper.areEqual(prefix, StringHelper.EMPTY))) {
                throw new ArgumentNullException2(
                        "prefix");
            }
            // A prefix that is already present is kept, even when the new URI differs.
            if (this.namespaces.containsKey(prefix)) {
                return;
            }

            // creating a probe element validates the prefix and namespace
            try {
                // The probe element is never attached. If the document rejects the pair,
                // CssException becomes ArgumentException3.
                getDocument().createElement(prefix, "test", namespaceURI);
            } catch (CssException ex) {
                logger.log(Level.INFO, "Exception occur", ex);
                throw new ArgumentException3(
                        "prefix or namespace have incorrect format.");
            }

            this.namespaces.addItem(prefix, namespaceURI);

            // The node builder is told about every namespace the map accepts.
            getNodeBuilder()
                    .addNamespace(prefix, namespaceURI);
        }
    }

    /**
     * Runs without the lock. A prefix that already exists keeps its earlier schema.
     */
    @Override
    public void registerSchema(String prefix, String namespaceUri, String schemaName) {
        if (this.schemas.containsKey(prefix)) {
            return;
        }
        XmpPdfAExtensionSchemaDescription description = new XmpPdfAExtensionSchemaDescription(prefix, namespaceUri,
                schemaName);
        XmpPdfAExtensionSchema schema = new XmpPdfAExtensionSchema(description);
        this.schemas.addItem(prefix, schema);
    }

    @Override
    public String getNamespaceURI3(String prefix) {
        return findNamespace(prefix, false);
    }

    /**
     * Plain namespaces are checked first. Schema namespaces are checked only when allowIgnore is
     * false. For example, if "pdf" is only a schema prefix, findNamespace("pdf", true) returns
     * null, while the false case returns the schema's URI.
     */
    final String findNamespace(String prefix, boolean allowIgnore) {
        if (this.namespaces.containsKey(prefix)) {
            return this.namespaces.get(prefix);
        }
        if ((!allowIgnore) && (this.schemas.containsKey(prefix))
                && (this.schemas.get(prefix) != null)) {
            return this.schemas.get(prefix).getDescription().getNamespaceURI();
        }
        return null;
    }

    /**
     * Returns the first match in iteration order, searching plain namespaces before schemas, or
     * null if none matches.
     */
    @Override
    public String getPrefixForNamespace(String ns) {
        for (KeyValuePair2<String, String> namespace : this.namespaces) {
            if (StringHelper.areEqual(namespace.getValue(), ns)) {
                return namespace.getKey();
            }
        }
        Iterator schemaValues = this.schemas.getValues().iterator();
        while (schemaValues.hasNext()) {
            XmpPdfAExtensionSchema schema = (XmpPdfAExtensionSchema) schemaValues.next();
            if (StringHelper.areEqual(schema.getDescription().getNamespaceURI(), ns)) {
                return schema.getDescription().getPrefix();
            }
        }
        return null;
    }

    /**
     * The builder shares the owning document's name table.
     */
    private NodeBuilder createNodeBuilder() {
        return new NodeBuilder(getDocument().getNameTable());
    }

    @Override
    public final NodeBuilder getNodeBuilder() {
        if (this.nodeBuilder == null) {
            this.nodeBuilder = createNodeBuilder();
        }
        return this.nodeBuilder;
    }

    /**
     * Returns the current RDF prefix that every qualified name in this type is built from.
     */
    @Override
    public String getItems() {
        return this.prefix;
    }

    @Override
    public String getNamespaceURI2() {
        return this.rdfNamespace;
    }

    /**
     * The chain is built once, in this order: UriNode, then XmpArray2, then SchemaHandler.
     */
    @Override
    public XmpNodeHandler getHandlerChain() {
        if (this.handlerChain == null) {
            this.handlerChain = new HandlerChain(new UriNode(this,
                    getDocument())).setNext(new HandlerChain(new XmpArray2(this, getDocument()))
                    .setNext(new HandlerChain(new SchemaHandler(this, getDocument()))));
        }

        return this.handlerChain;
    }

    /**
     * With prefix "rdf" this gives "rdf:value". The helpers below follow the same pattern and
     * track a parsed prefix.
     */
    @Override
    public String getValueName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "value"});
    }

    @Override
    public String getListItemName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "li"});
    }

    @Override
    public String getSeqName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "Seq"});
    }

    @Override
    public String getBagName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "Bag"});
    }

    @Override
    public String getAltName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "Alt"});
    }

    @Override
    public String getDescriptionName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "Description"});
    }

    @Override
    public String getParseTypeName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "parseType"});
    }

    @Override
    public String getResourceName() {
        return StringHelper.format("{0}:{1}", new Object[]{getItems(), "resource"});
    }

    /**
     * Under the lock, collects each item's name and value into an array of pairs sized size14(),
     * stores that array as this node's field value, and returns the updated field.
     */
    @Override
    public XmpField toXmpField() {
        synchronized (super.getLock()) {
            KeyValuePair2[] value = (KeyValuePair2[]) ArrayHelper.toJavaArray(
                    ArrayHelper.createInstance(TypeConverter
                            .toType(KeyValuePair2.class), size14()));
            int i = 0;
            for (XmpItem item : this) {
                XmpField xf = item.toXmpField();
                value[(i++)] = new KeyValuePair2<>(xf.getName(), xf.getValue());
            }

            setField(InternalHelper.withValue(super.toXmpField(), new XmpValue(value)));

            return super.toXmpField();
        }
    }

    /**
     * A linear scan that returns the first item whose full qualified name matches, or null.
     */
    @Override
    public XmpItem findItemByName(String name) {
        for (XmpItem item : this) {
            if (StringHelper.areEqual(item
                    .toXmpField().getName(), name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Besides the base checks, rejects any item whose name is already present, so names stay
     * unique.
     */
    @Override
    protected boolean isAcceptable(XmpItem item) {
        if (!super.isAcceptable(item)) {
            return false;
        }
        return findItemByName(item.toXmpField().getName()) == null;
    }

    /**
     * Returns the live map, so changes made through it affect this packet.
     */
    IDictionary2<String, XmpPdfAExtensionSchema> getSchemas() {
        return this.schemas;
    }

    /**
     * Throws if the prefix is unknown or the object is already in the schema. A null schema entry
     * is silently skipped.
     */
    void addToSchema(String namespacePrefix, XmpPdfAExtensionObject object) {
        if (!this.schemas.containsKey(namespacePrefix)) {
            throw  new IllegalStateException("Prefix was not found");
        }
        XmpPdfAExtensionSchema schema = this.schemas.get(namespacePrefix);
        if (schema != null) {
            if (schema.contains(object)) {
                throw  new IllegalStateException("Object already exists in schema");
            }
            schema.add(object);
        }
    }

    /**
     * Returns false for an unknown prefix or a null schema entry.
     */
    boolean containsInSchema(String namespacePrefix, XmpPdfAExtensionObject object) {
        if (!this.schemas.containsKey(namespacePrefix)) {
            return false;
        }
        XmpPdfAExtensionSchema schema = this.schemas.get(namespacePrefix);
        if (schema != null) {
            return schema.contains(object);
        }
        return false;
    }

    /**
     * Throws for an unknown prefix. Removing an object that is not in the schema does nothing.
     */
    void removeFromSchema(String namespacePrefix, XmpPdfAExtensionObject object) {
        if (!this.schemas.containsKey(namespacePrefix)) {
            throw  new IllegalStateException("Prefix was not found");
        }
        XmpPdfAExtensionSchema schema = this.schemas.get(namespacePrefix);
        if (schema != null) {
            if (!schema.contains(object)) {
                return;
            }
            schema.remove(object);
        }
    }

    /**
     * Clears only the schemas; registered namespaces remain.
     */
    void clearSchemas() {
        this.schemas.clear();
    }
}
