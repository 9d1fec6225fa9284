package com.belvovio.signature.domain.extensions.encryption;

import com.belvovio.signature.utils.common.Public;

public interface IDataEncryption {
    /**
     * Encode string
     *
     * @param plainData The data to encode.
     * @return The encoded string.
     */
    @Public
    String encode(String plainData);

    /**
     * Decode string
     *
     * @param encodedData The data to decode.
     * @return The decoded string.
     */
    @Public
    String decode(String encodedData);
}
