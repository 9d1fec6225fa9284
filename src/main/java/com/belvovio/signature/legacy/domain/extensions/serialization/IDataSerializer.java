package com.belvovio.signature.legacy.domain.extensions.serialization;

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
     */
    @Public
    <T> T deserialize(String data, Class<T> type);
}
