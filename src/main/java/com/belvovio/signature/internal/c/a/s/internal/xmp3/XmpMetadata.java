package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

import java.util.Iterator;

/**
 Xmp metadata representation
 */
public class XmpMetadata {
    private XmpHeader header;
    private XmpMeta2 meta;
    private XmpTrailer trailer;
    private RdfRoot rdfRoot;
    private XmpNodeList schemaList;

    /**
     Initializes a new instance of the XmpMetadata class
     @param header XMP metadata header
     @param trailer XMP metadata trailer
     @param meta XMP metadata
     */
    public XmpMetadata (XmpHeader header, XmpTrailer trailer, XmpMeta2 meta) {
        setHeader(header);
        setTrailer(trailer);
        setMeta(meta);
        setRdfRoot(new RdfRoot());
        setSchemaList(new XmpNodeList());
    }

    /**
     Initializes a new instance of the XmpMetadata class
     */
    public XmpMetadata () {
        // There is no meta entry by default, so toXmpString emits the rdf root without an
        // x:xmpmeta wrapper.
        this(new XmpHeader(), new XmpTrailer(), (XmpMeta2) null);
    }

    /**
     Gets xmp metadata header
     @return Xmp metadata header
     */
    public final XmpHeader getHeader() {
        return header;
    }

    public final void setHeader(XmpHeader value) {
        header = value;
    }

    /**
     Gets xmp metadata entry
     @return Xmp metadata entry
     */
    public final XmpMeta2 getMeta() {
        return meta;
    }

    public final void setMeta(XmpMeta2 value) {
        meta = value;
    }

    /**
     Gets xmp metadata trailer
     @return Xmp trailer metadata definition
     */
    public final XmpTrailer getTrailer() {
        return trailer;
    }

    public final void setTrailer(XmpTrailer value) {
        trailer = value;
    }

    /**
     Gets schemas collection
     @return Schemas
     */
    public final XmpSchema [] getSchemas() {
        return getSchemaList().getNodes();
    }

    final RdfRoot getRdfRoot() {
        return rdfRoot;
    }

    public final void setRdfRoot(RdfRoot value) {
        rdfRoot = value;
    }

    private XmpNodeList getSchemaList() {
        return schemaList;
    }

    private void setSchemaList(XmpNodeList value) {
        schemaList = value;
    }

    /**
     Adds xmp schema object
     @param schema Xmp package
     */
    public final void addSchema (XmpSchema schema) {
        if (schema == null) {
            throw new ArgumentNullException("package");
        }
        // Schemas are unique by namespace URI. A schema with a null or empty URI is also rejected
        // here, because hasSchema throws on it.
        if (hasSchema(schema.getNamespaceUri())) {
            throw new ArgumentException("Package is already exist. Use GetPackage method before", "package");
        }
        getSchemaList().addNode(schema);
    }

    /**
     Gets schema object by namespaceUri string
     @param namespaceUri Namespace uri
     @return The schema with the given namespace uri, or null if there is none
     */
    public final XmpSchema getSchema (String namespaceUri) {
        if (StringHelper.isNullOrEmpty (namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }
        return getSchemaList().findNode(namespaceUri);
    }

    /**
     Checks if schema exist by namespaceUri string
     @param namespaceUri Namespace uri
     @return True if schema has already present, false - otherwise
     */
    public final boolean hasSchema (String namespaceUri) {
        if (StringHelper.isNullOrEmpty (namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }
        return getSchema(namespaceUri) != null;
    }

    /**
     Return xmp metadata in xml format
     @return Xmp metadata in xml format
     */
    public final String toXmpString () {
        TextBuilder2 builder = new TextBuilder2();

        if (getHeader() != null) {
            builder.append(getHeader().toXml());
            builder.append('\n');
        }

        // Serialization nests in two steps. The meta text is split around its placeholder and
        // wraps the rdf text literally. The rdf text's own "{0}" line is filled with the
        // descriptions at the end.
        String rdf = getRdfRoot().toXml();
        String metaPrefix = "";
        String metaSuffix = "";

        if (getMeta() != null) {
            // This step only runs when a meta entry exists. Otherwise rdf is written without a
            // wrapper.
            String metaXml = getMeta().toXml();
            int at = metaXml.lastIndexOf("{0}");
            metaPrefix = metaXml.substring(0, at);
            metaSuffix = metaXml.substring(at + 3);
        }
        TextBuilder2 descriptions = new TextBuilder2();
        Iterator iterator = getSchemaList().iterator();
        try {
            while (iterator.hasNext()) {
                XmpSchema item = (XmpSchema) iterator.next();
                // Each schema becomes one rdf:Description carrying its own xmlns declaration. Type
                // declarations follow directly, since that string is either empty or starts with a
                // space. For example, prefix pdf with no types gives <rdf:Description
                // xmlns:pdf="...">.
                descriptions.appendFormat("<{0} {1}{2}>", new Object[]{ "rdf:Description", item.getNamespaceDeclaration(), item.getTypeNamespaceDeclarations() });
                descriptions.append(item.toXml());
                descriptions.appendFormat("</{0}>", new Object[]{"rdf:Description"});
                descriptions.append('\n');
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // The descriptions are written in the order the schemas were added to the list.
        builder.append(metaPrefix);
        builder.appendFormat(rdf, new Object[]{descriptions});
        builder.append(metaSuffix);

        // The header and trailer are optional. A null one is left out along with its separating
        // newline.
        if (getTrailer() != null) {
            builder.append('\n');
            builder.append(getTrailer().toXml());
        }

        return builder.toString();
    }
}
