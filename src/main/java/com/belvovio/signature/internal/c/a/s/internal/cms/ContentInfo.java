package com.belvovio.signature.internal.c.a.s.internal.cms;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.ObjectIdentifier;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Exposes and manages the objects in a CMS/PKCS #7 message.
 */
public final class ContentInfo {
    private ObjectIdentifier contentType;
    private byte[] content;

    /* Known content type object identifiers */
    private static final KeywordTable knownOids = new KeywordTable(
            "1.2.840.113549.1.7.1",
            "1.2.840.113549.1.7.2",
            "1.2.840.113549.1.7.3",
            "1.2.840.113549.1.7.5",
            "1.2.840.113549.1.7.6"
    );

    /**
     * Creates a new instance of the ContentInfo class using the specified content.
     *
     * @param content Content information.
     */
    public ContentInfo(byte[] content) {
        // Uses the first of the known content type identifiers as the default.
        this(new ObjectIdentifier("1.2.840.113549.1.7.1"), content);
    }

    /**
     * Creates a new instance of the ContentInfo class using the specified content information based on the specified object identifier.
     *
     * @param oid     object identifier.
     * @param content Content information.
     */
    public ContentInfo(ObjectIdentifier oid, byte[] content) {
        // Both arguments are required. An empty content array is accepted.
        if (oid == null) { throw new ArgumentNullException("oid"); }
        if (content == null) { throw new ArgumentNullException("content"); }

        this.contentType = oid;
        // Stored without copying, so later changes to the caller's array show through.
        this.content = content;
    }

    /**
     * Gets the content information of the CMS/PKCS #7 objects.
     *
     * @return content information
     */
    public byte[] getContent() {
        // Returns a copy so callers cannot alter the stored content.
        return this.content.clone();
    }
}
