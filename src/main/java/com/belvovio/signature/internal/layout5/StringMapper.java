package com.belvovio.signature.internal.layout5;

/**
 * A single-method string mapping, so a lambda can implement it.
 */
interface StringMapper
{
    /**
     * Maps a string value.
     *
     * @param value The string to map.
     * @return The mapped string.
     */
    String map(String value);
}
