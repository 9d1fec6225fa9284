package com.belvovio.signature.handlers;

/**
 * Writes the signed document of a sign task to its output (the save step). SignTask.applyHandler
 * calls it once the signatures are in place.
 */
public interface ExtractHandler {
    /**
     * Saves the document of the processor.
     *
     * @param processor The processor holding the document, the output and the save options
     * @return What the handler produced, or null
     */
    Object applySignature(SignatureProcessor2 processor) throws Exception;
}
