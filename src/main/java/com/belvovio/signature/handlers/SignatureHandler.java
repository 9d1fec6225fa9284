package com.belvovio.signature.handlers;

/**
 * Changes the signatures of one type that a document already holds (a modifier): updates or
 * deletes the signatures of a modify context (SignatureProcessor.insertSignatures) and hides them
 * from a preview (SignatureProcessor.preview).
 * <p>
 * A modifier that has nothing to hide from a preview leaves hideSignatures as it is: it removes none.
 */
public interface SignatureHandler {
    /**
     * Updates or deletes the signatures of the context in its document.
     *
     * @param context The modify context
     * @return The count of signatures processed
     */
    int modify(SignatureContext2 context) throws Exception;

    /**
     * Removes the signatures of this type from the pages of a preview context, so the preview
     * shows the document without them.
     *
     * @param context The preview context
     * @return The count of signatures removed
     */
    default int hideSignatures(BatchContext context) throws Exception {
        return 0;
    }
}
