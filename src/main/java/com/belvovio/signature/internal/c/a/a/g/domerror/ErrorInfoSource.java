package com.belvovio.signature.internal.c.a.a.g.domerror;

/**
 * Defines basic error info.
 */
public interface ErrorInfoSource {

    /**
     * Returns the detailed error info.
     *
     * @return instance of {@link DetailedErrorSource} interface
     */
    DetailedErrorSource getInfo();
}
