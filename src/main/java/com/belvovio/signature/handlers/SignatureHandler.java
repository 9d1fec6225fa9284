package com.belvovio.signature.handlers;

/**
 * Changes the signatures of one type that a document already holds (a modifier): updates or
 * deletes the signatures of a modify context (SignatureProcessor.insertSignatures) and hides them
 * from a preview (SignatureProcessor.preview).
 * <p>
 * The families name each step differently; the default of each name hands the call on to the
 * next name of the same step, so a call reaches the one the modifier implements.
 */
public interface SignatureHandler {
    /**
     * Updates or deletes the signatures of the context in its document.
     *
     * @param context The modify context
     * @return The count of signatures processed
     */
    default int modify(SignatureContext2 context) throws Exception {
        return processSignatures(context);
    }

    default int processSignatures(SignatureContext2 context) throws Exception {
        return apply(context);
    }

    default int apply(SignatureContext2 context) throws Exception {
        return addTextSignatures(context);
    }

    default int addTextSignatures(SignatureContext2 context) throws Exception {
        return process(context);
    }

    default int process(SignatureContext2 context) throws Exception {
        return 0;
    }

    /**
     * Removes the signatures of this type from the pages of a preview context, so the preview
     * shows the document without them.
     *
     * @param context The preview context
     * @return The count of signatures removed
     */
    default int hideSignatures(BatchContext context) throws Exception {
        return removeSignatures(context);
    }

    default int removeSignatures(BatchContext context) throws Exception {
        return applyToPage(context);
    }

    default int applyToPage(BatchContext context) throws Exception {
        return removeTextSignatures(context);
    }

    default int removeTextSignatures(BatchContext context) throws Exception {
        return applyBatch(context);
    }

    default int applyBatch(BatchContext context) throws Exception {
        return 0;
    }
}
