package com.belvovio.signature.internal.c.a.a.g.domerror;

/**
 * Defines error info with details.
 */
public interface DetailedErrorSource extends ErrorInfoSource {

    /**
     * Returns error details.
     *
     * @return an instance of {@link ErrorDetails} interface
     */
    ErrorDetails getDetails();
}
