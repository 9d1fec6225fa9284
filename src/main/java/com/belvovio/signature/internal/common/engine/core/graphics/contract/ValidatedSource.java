package com.belvovio.signature.internal.common.engine.core.graphics.contract;

/**
 * The single method of this interface should validate the source.
 */
public interface ValidatedSource {

    /**
     * Checks whether the source is valid.
     * @return true if the source is valid
     */
    boolean isValid();
}
