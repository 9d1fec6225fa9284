/*
 * Models one XMP packet as an optional header, an optional meta wrapper, an RDF block, an ordered
 * list of schema segments and an optional trailer, and serializes them in that nesting. toXml asks
 * each part for its text. The meta and RDF parts return templates with a {0} slot. The schemas are
 * rendered as rdf:Description elements and placed into the RDF slot, the result is wrapped by the
 * meta text, and then the trailer is added. Schemas are kept unique by namespace URI through
 * addSchema, because the schema list itself does no such check.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class XmpDocument {
  private XmpHeader header;
  private XmpMeta2 meta;
  private XmpTrailer trailer;
  private XmpRdf rdf;
  private XmpSchemaList schemas;

  /**
   * Every document starts with a fresh RDF block that already declares the rdf namespace, and with
   * an empty schema list; meta may be null, and then toXml emits no x:xmpmeta wrapper.
   */
  public XmpDocument(XmpHeader header, XmpTrailer trailer, XmpMeta2 meta) {
    this.setHeader(header);
    this.setTrailer(trailer);
    this.setMeta(meta);
    this.setRdf(new XmpRdf());
    this.setSchemaList(new XmpSchemaList());
  }

  public XmpDocument() {
    // The default document has a header with a null id, a read-only trailer and no meta wrapper.
    this(new XmpHeader(), new XmpTrailer(), null);
  }

  public final XmpHeader getHeader() {
    return this.header;
  }

  public final void setHeader(XmpHeader value) {
    this.header = value;
  }

  public final XmpMeta2 getMeta() {
    return this.meta;
  }

  public final void setMeta(XmpMeta2 value) {
    this.meta = value;
  }

  public final XmpTrailer getTrailer() {
    return this.trailer;
  }

  public final void setTrailer(XmpTrailer value) {
    this.trailer = value;
  }

  public final Segment[] getSchemaArray() {
    return this.getSchemaList().toArray();
  }

  public final int getSchemaCount() {
    return this.getSchemaList().size();
  }

  final XmpRdf getRdf() {
    return this.rdf;
  }

  public final void setRdf(XmpRdf value) {
    this.rdf = value;
  }

  private XmpSchemaList getSchemaList() {
    return this.schemas;
  }

  private void setSchemaList(XmpSchemaList value) {
    this.schemas = value;
  }

  public final void addSchema(Segment schema) {
    if (schema == null) {
      throw new ArgumentNullException2("package");
    }
    // A schema whose namespace URI is null or empty fails here with ArgumentNullException2 from
    // hasSchema; a schema whose namespace is already present is refused with ArgumentException2.
    if (this.hasSchema(schema.getNamespaceUri())) {
      throw new ArgumentException2(
          "Package is already exist. Use GetPackage method before", "package");
    }
    this.getSchemaList().add(schema);
  }

  public final Segment getSchema(String namespaceUri) {
    if (StringHelper.isNullOrEmpty(namespaceUri)) {
      throw new ArgumentNullException2("namespaceUri");
    }
    return this.getSchemaList().findByNamespace(namespaceUri);
  }

  public final boolean hasSchema(String namespaceUri) {
    if (StringHelper.isNullOrEmpty(namespaceUri)) {
      throw new ArgumentNullException2("namespaceUri");
    }
    return this.getSchema(namespaceUri) != null;
  }

  public final void removeSchema(Segment schema) {
    if (schema == null) {
      throw new ArgumentNullException2("package");
    }
    this.getSchemaList().remove(schema);
  }

  public final void clearSchemas() {
    this.getSchemaList().clear();
  }

  public final String toXml() {
    StringBuilderHelper sb = new StringBuilderHelper();
    if (this.getHeader() != null) {
      sb.append(this.getHeader().toXml());
      sb.append(XmpConstants.NEWLINE);
    }
    // The RDF block keeps a {0} placeholder that is filled with the schema descriptions below.
    String rdfXml = this.getRdf().toXml();
    // The meta template is split around its {0} and wraps the RDF text literally. The RDF's own
    // {0} is filled with the schema text below.
    String metaPrefix = "";
    String metaSuffix = "";
    if (this.getMeta() != null) {
      String metaXml = this.getMeta().toXml();
      // Searching from the end finds the slot that XmpMeta2.toXml appends after all its
      // attributes, even when a toolkit or attribute value also contains {0}.
      int at = metaXml.lastIndexOf("{0}");
      metaPrefix = metaXml.substring(0, at);
      metaSuffix = metaXml.substring(at + 3);
    }
    StringBuilderHelper sbSchemas = new StringBuilderHelper();
    Iterator enumerator = this.getSchemaList().iterateSchemas();
    try {
      while (enumerator.hasNext()) {
        Segment schema = ((Segment) enumerator.next());
        // Each schema becomes an opening rdf:Description tag carrying its xmlns declaration and
        // type namespaces, then its serialized body, then the closing tag and a newline.
        sbSchemas.appendFormat("<{0} {1}{2}>", new Object[] {
            XmpConstants.DESCRIPTION_TAG, schema.toXmlnsDeclaration(),
            schema.formatTypeNamespaces() });
        sbSchemas.append(schema.serialize());
        sbSchemas.appendFormat("</{0}>", new Object[] { XmpConstants.DESCRIPTION_TAG });
        sbSchemas.append(XmpConstants.NEWLINE);
      }
    } finally {
      // The iterator is released when it is Releasable, including when a schema throws during
      // serialization.
      if (TypeHelper.isInstance(enumerator, Releasable.class)) {
        ((Releasable) ((enumerator instanceof Releasable)
            ? enumerator
            : null)).release();
      }
    }
    sb.append(metaPrefix);
    sb.appendFormat(rdfXml, new Object[] { sbSchemas });
    sb.append(metaSuffix);
    if (this.getTrailer() != null) {
      sb.append(XmpConstants.NEWLINE);
      sb.append(this.getTrailer().toXml());
    }
    return sb.toString();
  }
}
