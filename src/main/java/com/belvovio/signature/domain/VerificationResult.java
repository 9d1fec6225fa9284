package com.belvovio.signature.domain;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Keeps results of verification operation
 */
public class VerificationResult
{

    /**
     * Processing time in ms
     */
    private long processingTime;

    /**
     * All verify options were verified
     */
    private boolean valid;

    /**
     * List of signatures found by the verify options that succeeded
     */
    private List<BaseSignature> succeeded;

    /**
     * List of signatures found by the verify options that failed
     */
    private List<BaseSignature> failed;

    /**
     * Gets the processingTime.
     */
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
     * Gets a value indicating whether all verify options were verified.
     */
    @Public
    public final boolean isValid()
    {
        return valid;
    }

    private void setValid(boolean value)
    {
        valid = value;
    }

    /**
     * Gets the verified signatures.
     */
    @Public
    public final java.util.List<BaseSignature> getSucceeded()
    {
        return List.toJava(getSucceededSignatures());
    }

    public List<BaseSignature> getSucceededSignatures()
    {
        return succeeded;
    }

    private void setSucceeded(List<BaseSignature> value)
    {
        succeeded = value;
    }

    /**
     * Gets the signatures found by verify options that did not verify as a whole.
     */
    @Public
    public final java.util.List<BaseSignature> getFailed()
    {
        return List.toJava(getFailedSignatures());
    }

    public List<BaseSignature> getFailedSignatures()
    {
        return failed;
    }

    private void setFailed(List<BaseSignature> value)
    {
        failed = value;
    }

    /**
     * Initializes a new instance of the VerificationResult class from a finished verification: the
     * signatures recorded by each verify option go to succeeded when the option is valid and to
     * failed otherwise, in option order.
     *
     * @param task The verification task.
     * @param type The document type.
     */
    public VerificationResult(VerifyTask task, int type)
    {
        this.setSucceeded(new List<BaseSignature>());
        this.setFailed(new List<BaseSignature>());
        // The lists are copied, so releasing the options afterwards leaves the result intact.
        for (VerifyOptions options : task.getVerifyOptions())
        {
            List<BaseSignature> target = options.isValid() ? this.getSucceededSignatures() : this.getFailedSignatures();
            for (BaseSignature signature : options.getSignatures())
            {
                signature.setDocumentType(type);
                target.addItem(signature);
            }
        }
        this.setValid(task.getValid());
    }

}
