package com.belvovio.signature.internal.c.a.i.internal.cms;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.AsnEncodedData;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.Oid;

public class Pkcs9Attribute extends AsnEncodedData {
    /**
     * Initializes a new instance of the {@link Pkcs9Attribute} class.
     */
    public Pkcs9Attribute() {
        // Do nothing.
    }

    /**
     * Initializes a new instance of the {@link Pkcs9Attribute} class from an existing {@link AsnEncodedData} object.
     */
    public Pkcs9Attribute(AsnEncodedData encodedData) {
        super(encodedData);
    }

    /**
     * Initializes a new instance of the {@link Pkcs9Attribute} class from the specified object identifier and encoded value.
     */
    public Pkcs9Attribute(Oid oid, byte[] encodedData) {
        if (oid == null) {
            throw new ArgumentNullException("oid");
        }
        super.setOid(oid);
        setRawData(encodedData);
    }

    /**
     * Initializes a new instance of the {@link Pkcs9Attribute} class from the specified object identifier and encoded value.
     */
    public Pkcs9Attribute(String oid, byte[] encodedData) {
        super(oid, encodedData);
    }

    /**
     * Always throws: an ArgumentNullException for null, otherwise an ArgumentException.
     */
    @Override
    public void copyFrom(AsnEncodedData asnEncodedData) {
        if (asnEncodedData == null) {
            throw new ArgumentNullException("asnEncodedData");
        }

        throw new ArgumentException("Cannot convert the PKCS#9 attribute.");
    }
}
