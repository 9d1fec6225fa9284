package com.belvovio.signature.handlers;

import com.belvovio.signature.options.sign.SignOptions;

/**
 * Puts one option's signature on the pages of a document in one particular way (a text
 * implementation). TextSignDispatcher picks one per text option and calls apply.
 */
public interface PageSigner {
    /**
     * Signs the document of the task with the given option.
     *
     * @param task The sign task
     * @param options The sign options
     */
    void apply(SignTask task, SignOptions options) throws Exception;
}
