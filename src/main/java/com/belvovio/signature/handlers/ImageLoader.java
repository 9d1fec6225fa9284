package com.belvovio.signature.handlers;

/**
 * Loads the document of a processing context and releases it afterwards. The context keeps it as
 * its callback and calls attach when it notifies its listener at the end of a job
 * (SignatureProcessor2.notifyListener); that releases the loaded document.
 * <p>
 * The families name this step release or clearResult; the default of each name hands the call on
 * to the next, so a call reaches the one the loader implements.
 */
public interface ImageLoader {
    /**
     * Called when the processor notifies its listener; releases what was loaded for it.
     *
     * @param processor The processing context
     */
    default void attach(SignatureProcessor2 processor) {
        release(processor);
    }

    /**
     * Releases the document loaded for the processor and clears its document context.
     *
     * @param processor The processing context
     */
    default void release(SignatureProcessor2 processor) {
        clearResult(processor);
    }

    default void clearResult(SignatureProcessor2 processor) {
    }
}
