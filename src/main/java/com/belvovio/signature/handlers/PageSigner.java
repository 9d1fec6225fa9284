package com.belvovio.signature.handlers;

import com.belvovio.signature.options.sign.SignOptions;

/**
 * Puts one option's signature on the pages of a document in one particular way (a text
 * implementation). TextSignDispatcher picks one per text option and calls apply.
 * <p>
 * The families name the step apply, sign or process; the default of each hands the call on to
 * the next name, so a call reaches the one the signer implements.
 */
public interface PageSigner {
    /**
     * Signs the document of the task with the given option.
     *
     * @param task The sign task
     * @param options The sign options
     */
    default void apply(SignTask task, SignOptions options) throws Exception {
        sign(task, options);
    }

    default void sign(SignTask task, SignOptions options) throws Exception {
        process(task, options);
    }

    default void process(SignTask task, SignOptions options) throws Exception {
    }
}
