package com.belvovio.signature.domain;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayOutputStream;

/**
 * Keeps results of deleting operations
 */
public class DeleteResult implements IResult
{

    /**
     * Processing time in ms
     */
    private long processingTime;

    /**
     * Size of source document
     */
    private long sourceDocumentSize;

    /**
     * Size of destination document
     */
    private long destinDocumentSize;

    /**
     * List of succeeded signatures
     */
    private List<BaseSignature> succeeded;

    /**
     * List of failed signatures
     */
    private List<BaseSignature> failed;

    /**
     * Stream for writing result to
     */
    private ByteArrayOutputStream outputStream;

    /**
     * Gets the processingTime.
     */
    @Override
    @Public
    public final long getProcessingTime() {
        return processingTime;
    }

    private final void setProcessingTime(long value) {
        processingTime = value;
    }

    /**
     * Gets the totalSignatures.
     */
    @Override
    @Public
    public final int getTotalSignatures()
    {
        int totalSignatures = 0;

        if (this.getSucceeded() != null)
        {
            totalSignatures = this.getSucceeded().size();
        }

        if (this.getFailed() != null)
        {
            totalSignatures += this.getFailed().size();
        }

        return totalSignatures;
    }


    /**
     * Gets the sourceDocumentSize.
     */
    @Override
    @Public
    public final long getSourceDocumentSize() {
        return sourceDocumentSize;
    }

    private void setSourceDocumentSize(long value) {
        sourceDocumentSize = value;
    }

    /**
     * Gets the destinDocumentSize.
     */
    @Override
    @Public
    public final long getDestinDocumentSize() {
        return destinDocumentSize;
    }

    private void setDestinDocumentSize(long value) {
        destinDocumentSize = value;
    }

    /**
     * Gets the succeeded.
     */
    @Override
    @Public
    public final java.util.List<BaseSignature> getSucceeded()
    {
        return List.toJava(getSucceededSignatures());
    }

    @Override
    public List<BaseSignature> getSucceededSignatures()
    {
        return succeeded;
    }

    private void setSucceeded(List<BaseSignature> value)
    {
        succeeded = value;
    }

    /**
     * Gets the failed.
     */
    @Override
    @Public
    public final java.util.List<BaseSignature> getFailed()
    {
        return List.toJava(getFailedSignatures());
    }
    @Override
    public List<BaseSignature> getFailedSignatures()
    {
        return failed;
    }

    private void setFailed(List<BaseSignature> value) {
        failed = value;
    }

    /**
     * The output stream for write data to.
     */
    public ByteArrayOutputStream getOutputStream()
    {
        return outputStream;
    }

    /**
     * Sets the outputStream.
     */
    @Override
    public final void setOutputStream(ByteArrayOutputStream value)
    {
        outputStream = value;
    }

    /**
     * Initializes a new instance of the DeleteResult class.
     */
    public DeleteResult() {
        this.setProcessingTime(0);
        this.setSourceDocumentSize(0);
        this.setDestinDocumentSize(0);
        this.setSucceeded(new List<BaseSignature>());
        this.setFailed(new List<BaseSignature>());
    }


}
