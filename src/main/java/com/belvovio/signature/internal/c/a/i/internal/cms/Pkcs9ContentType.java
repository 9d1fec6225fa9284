package com.belvovio.signature.internal.c.a.i.internal.cms;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Security.Cryptography.CryptographicException;
import com.belvovio.signature.internal.c.a.i.internal.asn.AsnConvert;
import com.belvovio.signature.internal.c.a.i.internal.asn.AsnElement;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.AsnEncodedData;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.Oid;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class Pkcs9ContentType extends Pkcs9Attribute {

    /**
     * The object identifier for the Content-Type CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public static final String CONTENT_TYPE_OID = "1.2.840.113549.1.9.3";
    /**
     * The name of the Content-Type CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public static final String CONTENT_TYPE_NAME = "Content Type";

    private Oid contentType;
    private byte[] encodedValue;

    /**
     * Initializes a new instance of the {@link Pkcs9ContentType} class.
     */
    public Pkcs9ContentType() {
        TypeHelper.cast(this, AsnEncodedData.class).setOid(new Oid(CONTENT_TYPE_OID, CONTENT_TYPE_NAME));
        encodedValue = null;
    }

    /**
     * Initializes a new instance of the {@link Pkcs9ContentType} class from a content type object identifier.
     */
    public Pkcs9ContentType(String contentType) {
        TypeHelper.cast(this, AsnEncodedData.class).setOid(new Oid(CONTENT_TYPE_OID, CONTENT_TYPE_NAME));
        this.contentType = new Oid(contentType);
        setRawData(encodeContentType());
        encodedValue = null;
    }

    /**
     * Initializes a new instance of the {@link Pkcs9ContentType} class from an encoded {@code byte[]} type.
     */
    public Pkcs9ContentType(byte[] encodedContentType) {
        if (encodedContentType == null) {
            throw new ArgumentNullException("encodedContentType");
        }
        TypeHelper.cast(this, AsnEncodedData.class).setOid(new Oid(CONTENT_TYPE_OID, CONTENT_TYPE_NAME));
        setRawData(encodedContentType);
        parseContentType(encodedContentType);
    }

    /**
     * Gets an {@link Oid} object for the CMS (Cryptographic Message Syntax) or PKCS #7 content.
     */
    public Oid getContentType() {
        if (encodedValue != null) {
            parseContentType(encodedValue);
        }
        return contentType;
    }

    /**
     * Delegates to {@link Pkcs9Attribute#copyFrom(AsnEncodedData)} and keeps the encoded value for later parsing.
     */
    @Override
    public void copyFrom(AsnEncodedData asnEncodedData) {
        super.copyFrom(asnEncodedData);

        encodedValue = asnEncodedData.getRawData();
    }

    /**
     * Parses the content type from its DER-encoded OID form.
     */
    public void parseContentType(byte[] encodedContentType) {
        if (encodedContentType == null || TypeHelper.castToInt(encodedContentType[0], 6) != 6) {
            throw new CryptographicException("Expected an OID.");
        }

        AsnElement derObj = new AsnElement(encodedContentType);
        contentType = new Oid(AsnConvert.toOid(derObj));

        encodedValue = null;
    }

    /**
     * Returns the {@code byte[]} representation for the {@link Oid} object for the CMS (Cryptographic Message Syntax) or PKCS #7 content.
     */
    public byte[] encodeContentType() {
        if (contentType == null) {
            return null;
        }

        return AsnConvert.fromOid(contentType.getValue()).getBytes();
    }

}
