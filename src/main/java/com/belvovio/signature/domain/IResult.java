package com.belvovio.signature.domain;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayOutputStream;

/**
 * Common contract of the results of the operations that process signatures of a document
 * (sign, update, delete, verify).
 */
public interface IResult
{
    /**
     * Gets the processing time in ms.
     */
    @Public
    long getProcessingTime();

    /**
     * Gets the total count of processed signatures.
     */
    @Public
    int getTotalSignatures();

    /**
     * Gets the size of the source document.
     */
    @Public
    long getSourceDocumentSize();

    /**
     * Gets the size of the destination document.
     */
    @Public
    long getDestinDocumentSize();

    /**
     * Gets the list of succeeded signatures.
     */
    @Public
    java.util.List<BaseSignature> getSucceeded();

    /**
     * Gets the internal list of succeeded signatures.
     */
    List<BaseSignature> getSucceededSignatures();

    /**
     * Gets the list of failed signatures.
     */
    @Public
    java.util.List<BaseSignature> getFailed();

    /**
     * Gets the internal list of failed signatures.
     */
    List<BaseSignature> getFailedSignatures();

    /**
     * Sets the stream the resulting document is written to.
     */
    void setOutputStream(ByteArrayOutputStream value);
}
