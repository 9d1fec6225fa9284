/*
 * Models the rdf:RDF element, whose inherited map holds namespace prefixes and URIs. toXml writes
 * every entry as an xmlns declaration on the opening tag and leaves a {0} line for the schema
 * descriptions that XmpDocument.toXml supplies.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.binaryio.XmlUtils;

import java.util.Iterator;

public final class XmpRdf extends XmpElementBase implements XmpSerializable {
  public XmpRdf() {
    // Every instance starts with the rdf namespace declared, so the rdf: elements inside the block
    // resolve.
    this.setNamespace(XmpConstants.RDF_NS_PREFIX, XmpConstants.RDF_NS);
  }

  /**
   * Both name and value must be non-empty, or ArgumentNullException2 is thrown. The name goes
   * through XmlUtils.stripXmlnsPrefix, and setNamespace and getNamespace both use that same key
   * form.
   */
  public final void setNamespace(String name, String value) {
    if (StringHelper.isNullOrEmpty(name)) {
      throw new ArgumentNullException2("prefix", "Prefix is not provided");
    }
    if (StringHelper.isNullOrEmpty(value)) {
      throw new ArgumentNullException2("prefix", "Prefix is not provided");
    }
    super.setValue(XmlUtils.stripXmlnsPrefix(name), value);
  }

  public final String getNamespace(String name) {
    if (StringHelper.isNullOrEmpty(name)) {
      throw new ArgumentNullException2("prefix", "Prefix is not provided");
    }
    return super.getValue(XmlUtils.stripXmlnsPrefix(name));
  }

  public final String toXml() {
    StringBuilderHelper sb = new StringBuilderHelper();
    sb.append(XmpConstants.NEWLINE);
    sb.appendFormat("<{0}", new Object[] { XmpConstants.RDF_TAG });
    Iterator enumerator = this.namespaces.iterateEntries();
    try {
      while (enumerator.hasNext()) {
        BucketEntry kvp = (BucketEntry) enumerator.next();
        // Each stored key is written after its own xmlns: prefix; for example, key dc gives
        // xmlns:dc="uri".
        sb.appendFormat(" xmlns:{0}=\"{1}\"", new Object[] { kvp.getKey(), kvp.getValue() });
      }
    } finally {
      if (TypeHelper.isInstance(enumerator, Releasable.class)) {
        ((Releasable) ((enumerator instanceof Releasable) ? enumerator : null))
            .release();
      }
    }
    sb.append(" >");
    sb.append(XmpConstants.NEWLINE);
    // Placeholder for the schema descriptions.
    sb.appendLine("{0}");
    sb.appendFormat("</{0}>", new Object[] { XmpConstants.RDF_TAG });
    return sb.toString();
  }
}
