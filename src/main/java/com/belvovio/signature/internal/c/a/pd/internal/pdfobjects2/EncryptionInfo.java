/*
 * Extends BlockHeader with a GraphicsState2, key and iv byte arrays and a password string, and
 * offers a copy constructor besides the header and fixed-value ones.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;

public class EncryptionInfo extends BlockHeader {
    private GraphicsState2 header;
    private byte[] key;
    private byte[] iv;
    private String password;

    public EncryptionInfo(BlockHeader header) {
        super(header);
    }

    public EncryptionInfo() {
        super(1);
    }

    /**
     * A shallow copy: with the base getters, the iv and key arrays are shared with other, so
     * writing into one changes both; iv and key go through overridable getters, while password and
     * header are read from the fields.
     */
    public EncryptionInfo(EncryptionInfo other) {
        super(other);

        password = other.password;
        iv = other.getIv();
        header = other.header;
        key = other.getKey();
    }

    public GraphicsState2 getHeader() {
        return header;
    }

    public void setHeader(GraphicsState2 value) {
        header = value;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] value) {
        key = value;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] value) {
        iv = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }
}
