/*
 * Builds the schema object for a namespace URI: it checks the arguments, optionally checks the
 * URI's form, then looks the URI up in a fixed table and returns the matching specialised schema,
 * or a generic XmpSchema carrying the given prefix and URI.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.UriParser;

/**
 Creates xmp schemas by their namespace.
 */
public class XmpSchemaFactory {
    /**
     * An entry's position is its case number in createSchema, so reordering or inserting entries
     * changes which class each URI produces.
     */
    private static final KeywordTable NAMESPACES = new KeywordTable (
            "http://purl.org/dc/elements/1.1/",
            "http://ns.adobe.com/pdf/1.3/",
            "http://ns.adobe.com/photoshop/1.0/",
            "http://ns.adobe.com/xmp/1.0/DynamicMedia/",
            "http://ns.adobe.com/xap/1.0/mm/",
            "http://ns.adobe.com/xap/1.0/rights/",
            "http://ns.adobe.com/xap/1.0/"
            );

    public static XmpSchema createSchema (String prefix, String namespaceUri, boolean validateNamespace) {
        if (StringHelper.isNullOrEmpty (prefix)) {
            throw new ArgumentNullException("prefix", "Prefix could not be null or empty");
        }
        if (StringHelper.isNullOrEmpty (namespaceUri)) {
            throw new ArgumentNullException("namespaceUri", "NamespaceUri could not be null or empty");
        }
        // the namespace is validated only on request
        if (validateNamespace && !UriParser.isWellFormedUriString(namespaceUri, 1)) {
            throw new ArgumentException("NamespaceUri is not valid", "namespaceUri");
        }
        // indexOf gives the URI's position in NAMESPACES; any result other than 0 to 6 reaches the
        // default branch.
        int index = NAMESPACES.indexOf (namespaceUri);

        switch (index) {
            case 0:
                return new com.belvovio.signature.internal.c.a.s.internal.schemas.DublinCoreAdapter();
            case 1:
                // The prefix argument is not used here: PdfSchema fixes "pdf" and its own URI, so
                // a call with prefix "p" and the pdf URI still yields prefix "pdf".
                return new com.belvovio.signature.internal.c.a.s.internal.pdf.PdfSchema();
            case 2:
                return new com.belvovio.signature.internal.c.a.s.internal.xmpschemas.PhotoshopSchema();
            case 3:
                return new com.belvovio.signature.internal.compat.adapters.shared.internal.dynamicmedia.DynamicMediaSchema();
            case 4:
                return new com.belvovio.signature.internal.compat.adapters.shared.internal.mediamanagement.MediaManagementSchema();
            case 5:
                return new com.belvovio.signature.internal.compat.adapters.shared.internal.rights.XmpRightsNamespace();
            case 6:
                // Only this case and the default pass the caller's prefix and URI on.
                return new com.belvovio.signature.internal.compat.adapters.shared.internal.basic.XmpBasicSchema(prefix, namespaceUri);
            default:
                return new XmpSchema (prefix, namespaceUri);
        }
    }
}
