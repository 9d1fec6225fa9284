package com.belvovio.signature.domain;

import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * Keeps results of signing operation
 */
public class SignResult implements IResult
{

    /**
     * Processing time in ms
     */
    private long processingTime;

    /**
     * Total succeeded signatures
     */
    private int totalSignatures;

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
    public final long getProcessingTime() 
    {
        return processingTime;
    }
    
    /**
     * Sets the processing time.
     * @param value The value.
     */
    public final void setProcessingTime(long value)
    {
        processingTime = value;
    }

    /**
     * Gets the totalSignatures.
     */
    @Override
    @Public
    public final int getTotalSignatures() 
    {
        return totalSignatures;
    }
    
    private void setTotalSignatures(int value)
    {
        totalSignatures = value;
    }

    /**
     * Gets the sourceDocumentSize.
     */
    @Override
    @Public
    public final long getSourceDocumentSize() 
    {
        return sourceDocumentSize;
    }
    
    private void setSourceDocumentSize(long value)
    {
        sourceDocumentSize = value;
    }

    /**
     * Gets the destinDocumentSize.
     */
    @Override
    @Public
    public final long getDestinDocumentSize() 
    {
        return destinDocumentSize;
    }
    
    private void setDestinDocumentSize(long value)
    {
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
    
    private void setFailed(List<BaseSignature> value)
    {
        failed = value;
    }

    @Override
    public final void setOutputStream(ByteArrayOutputStream value)
    {
        outputStream = value;
    }

    /**
     * Document type of the current signature. 
     */
    private int documentType;
    
    final void setDocumentType(int value) {       
        documentType = value;
    }

    /**
     * Initializes a new instance of the SignResult class.
     *
     * @param task The signing task.
     * @param type The document type.
     */
    public SignResult(SignTask task, int type) {
        this.setSucceeded(task.getSignatures(true));
        this.setFailed(task.getSignatures(false));
        this.setDocumentType(type);
        Iterator<BaseSignature> iterator = this.getSucceededSignatures().iterator();
        try {
            while (iterator.hasNext()) {
                BaseSignature signature = iterator.next();

                signature.setDocumentType(type);
            }

        }
        finally {
            if (Operators.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        this.setSourceDocumentSize(task.getTracker().getSourceDocumentSize());
        this.setDestinDocumentSize(task.getTracker().getDestinDocumentSize());
        /*
        * If no destination size was tracked, use the size of the task's document.
        */
        if (this.getDestinDocumentSize() == 0) {
            this.setDestinDocumentSize(task.getOutputSession().getSize());
        }
        this.setTotalSignatures(this.getSucceededSignatures().size());
    }

}
