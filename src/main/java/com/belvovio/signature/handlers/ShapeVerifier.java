package com.belvovio.signature.handlers;

import com.belvovio.signature.options.verify.VerifyOptions;

/**
 * Checks one page (sheet, slide, image frame, stamp ...) of a document against one verify
 * option. VerifyDispatcher calls it for every page the option names.
 * <p>
 * One that does not implement it accepts no page.
 */
public interface ShapeVerifier {
    /**
     * Checks a page against the option.
     *
     * @param task The verify task
     * @param pageNumber The page number, starting with 1
     * @param page The page object of the loaded document, or null when the document gives none
     * @param options The verify option
     * @return true when the page matches the option
     */
    default boolean verify(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        return false;
    }
}
