package com.belvovio.signature.domain.data;

import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.serialization.DataEncoder;

/**
 * The codec of the per-format metadata and QR code classes: encodes a value as text and decodes
 * it back, with an optional data encryption, in the same text forms as {@link DataEncoder}.
 */
public final class DataCodec {

    private DataCodec() {
    }

    /**
     * Encodes a value as code text (see {@link DataEncoder#encode}).
     */
    public static String encode(Object value, IDataEncryption encryption) {
        return DataEncoder.encode(value, encryption);
    }

    /**
     * Decodes text back into a value of the class (see {@link DataEncoder#deserialize}).
     */
    public static <T> T decode(String data, IDataEncryption encryption, Class<T> cls) {
        return DataEncoder.deserialize(data, encryption, cls);
    }
}
