/*
 * Builds the XMP schema object for a given prefix and namespace URI. The arguments are validated
 * first. The URI is then looked up in a fixed table of known namespaces, and the position found
 * selects a dedicated schema class. A URI not found in the table gets a generic XmpSchema carrying
 * the caller's prefix and URI. Every call returns a new instance.
 */
package com.belvovio.signature.internal.engine.imaging.core.formats.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.imaging.core.formats.arrays2.UriHelper;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;

public final class XmpNamespaceFactory {
    /**
     * The order of entries is tied to the case labels in createNamespace, so reordering or
     * inserting entries changes which schema class each URI produces.
     */
    private final static KeywordTable knownNamespaces = new KeywordTable(
            "http://purl.org/dc/elements/1.1/", "http://ns.adobe.com/pdf/1.3/",
            "http://ns.adobe.com/photoshop/1.0/",
            "http://ns.adobe.com/xmp/1.0/DynamicMedia/",
            "http://ns.adobe.com/xap/1.0/mm/", "http://ns.adobe.com/xap/1.0/rights/",
            "http://ns.adobe.com/xap/1.0/");

    public static XmpSchema createNamespace(String prefix,
                                            String namespaceUri,
                                            boolean internalUse) {
        // Null and empty are rejected alike, and the prefix is checked before the URI, so a call
        // with both missing reports only the prefix.
        if (StringUtils.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException2("prefix", "Prefix could not be null or empty");
        }

        if (StringUtils.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException2("namespaceUri", "NamespaceURI could not be null or empty");
        }

        // URI well-formedness is checked only when internalUse is true; otherwise any non-empty
        // string passes.
        if (internalUse && !UriHelper.isValid(namespaceUri, 1)) {
            throw new ArgumentException2("NamespaceURI is not valid", "namespaceUri");
        }

        // indexOf gives the table position of an exact URI match, and any result outside cases 0
        // to 6 falls through to the generic schema.
        switch (knownNamespaces.indexOf(namespaceUri)) {
            case 0:
                // Cases 0 to 5 construct their schema without the caller's prefix or URI, so a
                // custom prefix passed for one of those namespaces is dropped.
                return new com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.dublincore.DublinCoreSchema();

            case 1:
                return new com.belvovio.signature.internal.engine.imaging.core.metadata.schemas.pdf.PdfSchema();

            case 2:
                return new com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.photoshop.PhotoshopSchema();

            case 3:
                return new com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.dynamicmedia.DynamicMediaSchema();

            case 4:
                return new com.belvovio.signature.internal.engine.imaging.core.metadata.schemas.mediamanagement.MediaManagementSchema();

            case 5:
                return new com.belvovio.signature.internal.engine.imaging.core.metadata.schemas.rights.RightsManagementSchema();

            case 6:
                // Of the known namespaces, only this one is built with the caller's prefix and
                // URI.
                return new com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.basic.XmpBasicSchema(prefix, namespaceUri);

            default:
                return new XmpSchema(prefix, namespaceUri);
        }
    }
}
