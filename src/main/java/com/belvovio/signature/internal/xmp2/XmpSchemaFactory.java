/*
 * Creates a schema segment for a prefix and a namespace URI, returning a dedicated schema class
 * when the URI is one of seven known namespaces and a plain Segment otherwise.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.UriValidator;
import com.belvovio.signature.internal.bundled.imaging.core.internal.dublincore.DublinCoreSchema;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.internal.pdfxmp.PdfXmpSchema;
import com.belvovio.signature.internal.c.a.b.internal.photoshop.PhotoshopSchema;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.xmp3.XmpCoreProperties;
import com.belvovio.signature.internal.xmpdm.DynamicMediaSchema;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.xmpmm.XmpMMSchema;
import com.belvovio.signature.internal.shaded.imaging.core.internal.xmprights.XmpRightsSchema;

public class XmpSchemaFactory {
  /**
   * The case numbers in createSchema follow the order of these URIs, so adding or reordering an
   * entry means updating the switch as well.
   */
  private final static MetadataKeyTable knownNamespaces = new MetadataKeyTable(
      "http://purl.org/dc/elements/1.1/", "http://ns.adobe.com/pdf/1.3/",
      "http://ns.adobe.com/photoshop/1.0/", "http://ns.adobe.com/xmp/1.0/DynamicMedia/",
      "http://ns.adobe.com/xap/1.0/mm/", "http://ns.adobe.com/xap/1.0/rights/",
      "http://ns.adobe.com/xap/1.0/");

  public static Segment createSchema(String prefix, String namespaceUri,
      boolean validate) {
    if (StringHelper.isNullOrEmpty(prefix)) {
      throw new ArgumentNullException2("prefix",
          "Prefix could not be null or empty");
    }
    if (StringHelper.isNullOrEmpty(namespaceUri)) {
      throw new ArgumentNullException2("namespaceUri",
          "NamespaceUri could not be null or empty");
    }
    // Well-formedness of the URI is checked only when validate is true; an empty prefix or URI is
    // refused either way.
    if (validate && !UriValidator.isWellFormedUriString(namespaceUri, 1)) {
      throw new ArgumentException2("NamespaceUri is not valid", "namespaceUri");
    }
    // Cases 0 to 5 build their schema with no arguments, so the given prefix is not used for those
    // URIs; only the last known URI and unknown URIs keep the caller's prefix. For example, the
    // second URI in the table maps to index 1 and produces a PdfXmpSchema.
    switch (knownNamespaces.indexOf(namespaceUri)) {
      case 0:
        return new DublinCoreSchema();
      case 1:
        return new PdfXmpSchema();
      case 2:
        return new PhotoshopSchema();
      case 3:
        return new DynamicMediaSchema();
      case 4:
        return new XmpMMSchema();
      case 5:
        return new XmpRightsSchema();
      case 6:
        return new XmpCoreProperties(prefix, namespaceUri);
      default:
        return new Segment(prefix, namespaceUri);
    }
  }
}
