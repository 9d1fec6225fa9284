package com.belvovio.signature.handlers;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.verify.VerifyOptions;

/**
 * Verifies a document against the verify options of one signature type. The processor registers
 * one per type; SignatureProcessor.runVerifications calls verify(VerifyTask) for every requested
 * type. The page check it inherits is what VerifyDispatcher calls page by page.
 */
public interface Verifier extends ShapeVerifier {
    /**
     * Verifies the document of the task.
     *
     * @param task The verify task
     * @return true when the options were met
     */
    boolean verify(VerifyTask task) throws Exception;

    /**
     * Gets the options of the task this verifier checks.
     *
     * @param task The verify task
     * @return The options
     */
    default List<VerifyOptions> getOptions(VerifyTask task) {
        return new List<VerifyOptions>();
    }
}
