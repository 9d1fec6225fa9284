package com.belvovio.signature.handlers;

import com.belvovio.signature.options.sign.SignOptions;

/**
 * Signs a document with the options of one signature type. A processor registers one handler per
 * signature type among its compositors; SignatureProcessor.runCompositors calls sign(SignTask) for
 * the whole task, and MultiTypeSignatureHandler, when it applies options in z-order, calls
 * applyOptions(SignTask, SignOptions) for one option at a time.
 * <p>
 * A handler that has nothing to do for one option leaves applyOptions as it is: it does nothing.
 */
public interface SignHandler {
    /**
     * Signs the document of the task with all options of this handler's type.
     *
     * @param task The sign task
     */
    void sign(SignTask task) throws Exception;

    /**
     * Signs the document of the task with one option.
     *
     * @param task The sign task
     * @param options The sign options to apply
     */
    default void applyOptions(SignTask task, SignOptions options) throws Exception {
    }
}
