package com.belvovio.signature.domain.extensions.serialization;

import com.belvovio.signature.utils.common.Public;

/**
 * Interface for provide serialization functionality
 */
public interface IDataSerializer {
    /**
     * Serializes object into string
     *
     * @param obj the object
     * @return {@code String}
     */
    @Public
    String serialize(Object obj);
    /**
     * Deserializes string into object
     *
     * @param data string
     * @param type Class
     * @param <T> Generic variable
     * @return {@code <T>}
     * @throws Exception when the data cannot be read back into the type
     */
    @Public
    <T> T deserialize(String data, Class<T> type) throws Exception;
}
