package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.core.Disposable;

import java.util.Iterator;

/// <summary>
/// Provides low-level access to XMP metadata serialization model.
/// The class MUST be used by developers implementting custom strategy of working with metadata.
/// </summary>
public class XmpMetadata {
    /**
     * header, trailer and meta may be null. serialize then leaves out the header or trailer, and
     * without meta the RDF root is written with no x:xmpmeta wrapper.
     */
    private XpacketHeader header;
    private XmpMeta2 meta;
    private XmpTrailer trailer;
    private XmpRdfRoot2 properties;
    private XmpSchemaCollection packages;

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpMetadata"/> class.
    /// </summary>
    /// <param name="header">The header.</param>
    /// <param name="trailer">The trailer.</param>
    /// <param name="toolkit">The toolkit.</param>
    public XmpMetadata(XpacketHeader header, XmpTrailer trailer, XmpMeta2 toolkit) {
        this.header = header;
        this.trailer = trailer;
        this.meta = toolkit;
        // Properties and packages always start empty. Only header, trailer and toolkit come from
        // the caller.
        properties = new XmpRdfRoot2();
        packages = new XmpSchemaCollection();
    }

    public XmpMetadata() {
        // The default has a header with no id, a read-only trailer and no x:xmpmeta wrapper.
        this(new XpacketHeader(), new XmpTrailer(), null);
    }


    /// <summary>
    /// Gets or sets the header.
    /// </summary>
    public XpacketHeader getHeader() {
        return header;
    }

    public void setHeader(XpacketHeader value) {
        header = value;
    }

    /// <summary>
    /// Gets or sets the toolkit.
    /// </summary>
    public XmpMeta2 getMeta() {
        return meta;
    }

    public void setMeta(XmpMeta2 value) {
        meta = value;
    }

    /// <summary>
    /// Gets or sets the trailer.
    /// </summary>
    public XmpTrailer getTrailer() {
        return trailer;
    }

    public void setTrailer(XmpTrailer value) {
        trailer = value;
    }

    /// <summary>
    /// Gets or sets RDF root object.
    /// </summary>
    public XmpRdfRoot2 getProperties() {
        return properties;
    }

    public void setProperties(XmpRdfRoot2 value) {
        properties = value;
    }

    /// <summary>
    /// Gets the collection of packages.
    /// </summary>
    public XmpSchema[] getPackages() {
        return packages.toArray();
    }

    /// <summary>
    /// Gets the size of the collection.
    /// </summary>
    public int getPackageCount() {
        return packages.size();
    }

    /// <summary>
    /// Adds the package.
    /// </summary>
    /// <param name="item">The package.</param>
    public void addPackage(XmpSchema item) {
        // check args
        if (item == null) {
            throw new ArgumentNullException("package");
        }
        // The namespace URI is the key. A second package with the same URI is rejected rather than
        // replacing the first. hasPackage throws on a null or empty URI, so such a package cannot
        // be added.
        if (hasPackage(item.getNamespaceUri())) {
            throw new ArgumentException("Package is already exist. Use GetPackage method before", "package");
        }
        // add package
        packages.add(item);
    }

    /// <summary>
    /// Gets the XMP package with the given namespace URI.
    /// </summary>
    /// <param name="namespaceUri">The XMP package namespace URI.</param>
    /// <returns>XMP package with specified namespace</returns>
    public XmpSchema getPackage(String namespaceUri) {
        // hasPackage treats a null result from this method as "URI not present".
        if (StringUtils.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }
        return packages.get(namespaceUri);
    }

    /// <summary>
    /// Gets a value indicating whether collection contains package with given namespace URI.
    /// </summary>
    /// <param name="namespaceUri">The namespace URI.</param>
    /// <returns></returns>
    public boolean hasPackage(String namespaceUri) {
        // check args
        if (StringUtils.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }
        // find package
        Object find = getPackage(namespaceUri);
        // check it

        return (find != null);
    }

    /// <summary>
    /// Removes the specified package.
    /// </summary>
    /// <param name="item">The package.</param>
    public void removePackage(XmpSchema item) {
        // check args
        if (item == null) {
            throw new ArgumentNullException("package");
        }
        // remove package
        packages.remove(item);
    }

    /// <summary>
    /// Clears this instance.
    /// </summary>
    public void clear() {
        // Removes only the packages. Header, trailer, toolkit and properties are kept.
        packages.clear();
    }

    /// <summary>
    /// Returns a <see cref="System.String" /> that represents this instance.
    /// </summary>
    /// <returns>A <see cref="System.String" /> that represents this instance.</returns>
    public String serialize() {
        TextBuilder2 stream = new TextBuilder2();
        // write the XMP header if available
        if (header != null) {
            // The newline is written only when a header is present.
            stream.append(header.serialize());
            stream.append('\n');
        }

        // write the RDF root node
        String schemaContainer = properties.serialize();
        // meta.serialize() returns a template with a {0} slot; it is split there and wraps the RDF
        // root literally. The RDF root's own {0} is left in place for the packages and filled
        // further down.
        String metaPrefix = "";
        String metaSuffix = "";
        if (meta != null) {
            String metaXml = meta.serialize();
            int at = metaXml.lastIndexOf("{0}");
            metaPrefix = metaXml.substring(0, at);
            metaSuffix = metaXml.substring(at + 3);
        }

        // write XMP packages
        TextBuilder2 packs = new TextBuilder2();
        {
            Iterator<XmpSchema> iterator = packages.iterator();

            try {
                while (iterator.hasNext()) {
                    XmpSchema pack = iterator.next();
                    // Each package becomes one rdf:Description element that carries its xmlns
                    // declaration and type namespace declarations, followed by a newline.
                    packs.appendFormat("<{0} {1}{2}>", new Object[]{"rdf:Description", pack.toXmlnsDeclaration(), pack.getTypeNamespaceDeclarations()});
                    packs.append(pack.serialize());
                    packs.appendFormat("</{0}>", new Object[]{"rdf:Description"});
                    packs.append('\n');
                }

            } finally {
                // The iterator is disposed only when it implements Disposable. Plain Java
                // iterators are left alone.
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }


        // Fills the package slot in the container built above. Without a {0} in the container, the
        // packages would not be written.
        stream.append(metaPrefix);
        stream.appendFormat(schemaContainer, new Object[]{packs});
        stream.append(metaSuffix);
        // write the XMP trailer if available
        if (trailer != null) {
            // The newline goes before the trailer only when a trailer exists, mirroring the
            // header.
            stream.append('\n');
            stream.append(trailer.serialize());
        }

        return stream.toString();
    }


    /// <summary>
    /// Create a deep copy of this instance
    /// </summary>
    public final XmpMetadata deepCopy() {
        // Starts from a default instance, then overwrites every field, so nothing from the default
        // remains. Parts that are null here stay null in the copy.
        XmpMetadata result = new XmpMetadata();

        result.header = header != null ? header.copy() : null;
        result.trailer = trailer != null ? trailer.copy() : null;
        result.meta = meta != null ? (XmpMeta2) meta.copy() : null;
        result.properties = properties != null ? (XmpRdfRoot2) properties.copy() : null;
        result.packages = packages != null ? packages.deepCopy() : null;
        return result;
    }
}
