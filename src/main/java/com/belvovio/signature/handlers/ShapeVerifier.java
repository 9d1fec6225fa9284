package com.belvovio.signature.handlers;

import com.belvovio.signature.options.verify.VerifyOptions;

/**
 * Checks one page (sheet, slide, image frame, stamp ...) of a document against one verify
 * option. VerifyDispatcher calls it for every page the option names.
 * <p>
 * The families name this check differently (verify, verifyPage, isApplicable, checkOption,
 * acceptsPage, acceptOption, verifyItem). Every name is declared here and the default of each
 * hands the call on to the next, so a call by any name reaches the one the verifier implements;
 * one that implements none accepts no page.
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
        return verifyPage(task, pageNumber, page, options);
    }

    default boolean verifyPage(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        return isApplicable(task, pageNumber, page, options);
    }

    default boolean isApplicable(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        return checkOption(task, pageNumber, page, options);
    }

    default boolean checkOption(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        return acceptsPage(task, pageNumber, page, options);
    }

    default boolean acceptsPage(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        return acceptOption(task, pageNumber, page, options);
    }

    default boolean acceptOption(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        return verifyItem(task, pageNumber, page, options);
    }

    default boolean verifyItem(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        return false;
    }
}
