package com.belvovio.signature.handlers;

/**
 * Loads the document of a processing context and releases it afterwards. The context keeps it as
 * its callback and calls attach when it notifies its listener at the end of a job
 * (SignatureProcessor2.notifyListener); that releases the loaded document.
 */
public interface ImageLoader {
    /**
     * Called when the processor notifies its listener; releases what was loaded for it.
     *
     * @param processor The processing context
     */
    void attach(SignatureProcessor2 processor);
}
