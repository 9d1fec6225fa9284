package com.belvovio.signature.handlers;

/**
 * Writes the signed document of a sign task to its output (the save step). SignTask.applyHandler
 * calls it once the signatures are in place.
 * <p>
 * The families name this step handle, applySignature, save, extract, save4 or execute; the
 * default of each hands the call on to the next, so a call reaches the one the handler implements.
 */
public interface ExtractHandler {
    /**
     * Saves the document of the processor; the same as applySignature.
     *
     * @param processor The processor holding the document, the output and the save options
     * @return What the handler produced, or null
     */
    default Object handle(SignatureProcessor2 processor) throws Exception {
        return applySignature(processor);
    }

    /**
     * Saves the document of the processor.
     *
     * @param processor The processor holding the document, the output and the save options
     * @return What the handler produced, or null
     */
    default Object applySignature(SignatureProcessor2 processor) throws Exception {
        return save(processor);
    }

    default Object save(SignatureProcessor2 processor) throws Exception {
        return extract(processor);
    }

    default Object extract(SignatureProcessor2 processor) throws Exception {
        return save4(processor);
    }

    default Object save4(SignatureProcessor2 processor) throws Exception {
        return execute(processor);
    }

    default Object execute(SignatureProcessor2 processor) throws Exception {
        return null;
    }
}
