/*
 * Creates the XmpPackage subclass that matches a namespace URI. createPackage checks its
 * arguments, looks the URI up in a fixed list of known namespaces, and maps the position found to
 * a specific package type. Any other URI gets a plain XmpPackage built from the caller's prefix
 * and URI.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpconstants;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.xmppackage.XmpGenericPackage;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.ParsedUri;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.dicom.DicomPackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.dublincore.DublinCorePackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.pdf.PdfPackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.photoshop.PhotoshopPackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.xmpbaseschema.XmpBasicPackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.xmpdm.XmpDynamicMediaPackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.xmpmm.XmpMediaManagementPackage;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.xmprm.XmpRightsManagementPackage;

public final class XmpPackageFactory {
    /**
     * Position in this list is the key that the switch in createPackage uses, so entries must not
     * be reordered or inserted without renumbering the cases there.
     */
    private static final StringIndexMap KNOWN_NAMESPACES = new StringIndexMap(
            "http://purl.org/dc/elements/1.1/",
            "http://ns.adobe.com/pdf/1.3/",
            "http://ns.adobe.com/photoshop/1.0/",
            "https://dicom.nema.org/medical/dicom/",
            "https://products.aspose.com/imaging/",
            "http://ns.adobe.com/xmp/1.0/DynamicMedia/",
            "http://ns.adobe.com/xap/1.0/mm/",
            "http://ns.adobe.com/xap/1.0/rights/",
            "http://ns.adobe.com/xap/1.0/");

    /**
     * Prefix and URI must be non-empty even when validate is false; validate adds only the
     * well-formedness check. For the first listed URI, with any prefix, the result is a
     * DublinCorePackage.
     */
    public static XmpPackage createPackage(String prefix, String namespaceUri, boolean validate) {
        if (StringFormatter.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix", "Prefix could not be null or empty");
        }
        if (StringFormatter.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri", "NamespaceURI could not be null or empty");
        }
        // 1 requests an absolute URI
        if (validate && !ParsedUri.isWellFormedUriString(namespaceUri, 1)) {
            throw new ArgumentException("NamespaceURI is not valid", "namespaceUri");
        }
        // Cases 0 to 7 build their package with no arguments, so the caller's prefix is dropped
        // there; only case 8 and the default keep it.
        switch (KNOWN_NAMESPACES.indexOf(namespaceUri)) {
            case 0:
                return new DublinCorePackage();

            case 1:
                return new PdfPackage();

            case 2:
                return new PhotoshopPackage();

            case 3:
                return new DicomPackage();

            case 4:
                return new XmpGenericPackage();

            case 5:
                return new XmpDynamicMediaPackage();

            case 6:
                return new XmpMediaManagementPackage();

            case 7:
                return new XmpRightsManagementPackage();

            case 8:
                return new XmpBasicPackage(prefix, namespaceUri);

            default:
                // Any lookup result outside 0..8, such as for a URI that is not in the list, lands
                // here and yields a generic package under the given prefix and namespace.
                return new XmpPackage(prefix, namespaceUri);
        }
    }

    private XmpPackageFactory() {
    } // prevent instantiation of XmpPackageFactory
}
