package com.belvovio.signature.internal.c.a.i.internal.surfaces;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlEntity;

/**
 * Interface for accessing four individual buffers.
 */
public interface BufferSet  {
    /**
     * Gets the first buffer.
     *
     * @return The first buffer entity
     */
    XmlEntity firstBuffer();

    /**
     * Gets the second buffer.
     *
     * @return The second buffer entity
     */
    XmlEntity secondBuffer();

    /**
     * Gets the third buffer.
     *
     * @return The third buffer entity
     */
    XmlEntity thirdBuffer();

    /**
     * Gets the fourth buffer.
     *
     * @return The fourth buffer entity
     */
    XmlEntity fourthBuffer();

    /**
     * Gets the buffer length.
     *
     * @return The buffer length
     */
    long getLength();
}
