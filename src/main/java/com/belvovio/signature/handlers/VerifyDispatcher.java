package com.belvovio.signature.handlers;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.verify.VerifyOptions;

/**
 * Runs the page checks of a verifier over the pages its options name. Verifiers that check page
 * by page hand their verify call to it.
 * <p>
 * The families call the two entry points by different names: accepts, verify and dispatch take a
 * verifier and check all of its options of one type; verify, dispatch and dispatchWithOptions
 * with an option check that one option.
 */
public final class VerifyDispatcher {
    private VerifyDispatcher() {
    }

    /**
     * Checks every option of the verifier that is of the given type, in order, until the task is
     * cancelled.
     *
     * @param optionsType The type of the options to check; null checks all of them
     * @param verifier The verifier
     * @param task The verify task
     * @return Whether all verify options of the task are valid
     */
    public static <T extends VerifyOptions> boolean verify(Class<T> optionsType, Verifier verifier, VerifyTask task) {
        List<VerifyOptions> items = verifier.getOptions(task);
        if (items != null) {
            for (VerifyOptions options : items) {
                if (optionsType == null || optionsType.isInstance(options)) {
                    verify(optionsType, verifier, task, options);
                }
                if (task.isCancelRequested()) {
                    break;
                }
            }
        }
        return task.getVerifyOptions().isValid();
    }

    public static <T extends VerifyOptions> boolean accepts(Class<T> optionsType, Verifier verifier, VerifyTask task) {
        return verify(optionsType, verifier, task);
    }

    public static <T extends VerifyOptions> boolean dispatch(Class<T> optionsType, Verifier verifier, VerifyTask task) {
        return verify(optionsType, verifier, task);
    }

    /**
     * Checks one option on the pages it names. With all pages asked for, the option is valid
     * while every page matches, and checking stops at the first page that does not; otherwise it
     * is valid from the first page that matches. An option that names no page is not valid.
     *
     * @param optionsType The type the option must have; null takes any
     * @param verifier The page check
     * @param task The verify task
     * @param options The option
     * @return Whether the option is valid
     */
    public static boolean verify(Class<?> optionsType, ShapeVerifier verifier, VerifyTask task, VerifyOptions options) {
        if (options == null || (optionsType != null && !optionsType.isInstance(options))) {
            return false;
        }
        options.setValid(false);
        List<Integer> pages = options.getPageNumbers(task.getPagesCount());
        if (pages != null && pages.size() > 0) {
            options.setValid(options.getAllPages());
            for (int pageNumber : pages) {
                if (options.getAllPages() == options.isValid()) {
                    options.setValid(verifier.verify(task, pageNumber, getPage(task, pageNumber), options));
                }
                if (!task.reportProgress()) {
                    break;
                }
            }
        }
        return options.isValid();
    }

    public static boolean dispatch(Class<?> optionsType, ShapeVerifier verifier, VerifyTask task, VerifyOptions options) {
        return verify(optionsType, verifier, task, options);
    }

    public static boolean dispatchWithOptions(Class<?> optionsType, ShapeVerifier verifier, VerifyTask task, VerifyOptions options) {
        return verify(optionsType, verifier, task, options);
    }

    /**
     * The page object of the loaded document, or null when nothing is loaded.
     */
    private static Object getPage(VerifyTask task, int pageNumber) {
        LoadResult context = task.getDocumentContext();
        return context != null ? context.getPage(pageNumber) : null;
    }
}
