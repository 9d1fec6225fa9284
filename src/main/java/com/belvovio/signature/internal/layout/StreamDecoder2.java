package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.imaging.filters.BaseFilter;

/**
 * Filter stream instance
 */
abstract class StreamDecoder2 extends BaseFilter {

    /**
     * Decode stream data
     */
    public abstract boolean decode(PageReader reader, byte[] buffer, int bufferOffset, int bufferSize);

}
