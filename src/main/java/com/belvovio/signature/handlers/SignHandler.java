package com.belvovio.signature.handlers;

import com.belvovio.signature.options.sign.SignOptions;

/**
 * Signs a document with the options of one signature type. A processor registers one handler per
 * signature type among its compositors; SignatureProcessor.runCompositors calls sign(SignTask) for
 * the whole task, and MultiTypeSignatureHandler, when it applies options in z-order, calls
 * applyOptions(SignTask, SignOptions) for one option at a time.
 * <p>
 * The document families name these two steps differently (process and onSignOptions, apply and
 * applyOptions, sign and finish, apply and prepare, ...). Every name is declared here, and the
 * default of each hands the call on to the next name of the same step, so a call by any name
 * reaches the one the handler implements. A handler that implements none of a step does nothing
 * for it.
 */
public interface SignHandler {
    /**
     * Signs the document of the task with all options of this handler's type.
     *
     * @param task The sign task
     */
    default void sign(SignTask task) throws Exception {
        process(task);
    }

    default void process(SignTask task) throws Exception {
        processSignOptions(task);
    }

    default void processSignOptions(SignTask task) throws Exception {
        apply(task);
    }

    default void apply(SignTask task) throws Exception {
        applySignatures(task);
    }

    default void applySignatures(SignTask task) throws Exception {
    }

    /**
     * Signs the document of the task with one option.
     *
     * @param task The sign task
     * @param options The sign options to apply
     */
    default void applyOptions(SignTask task, SignOptions options) throws Exception {
        onSignOptions(task, options);
    }

    default void onSignOptions(SignTask task, SignOptions options) throws Exception {
        applySignOptions(task, options);
    }

    default void applySignOptions(SignTask task, SignOptions options) throws Exception {
        configure(task, options);
    }

    default void configure(SignTask task, SignOptions options) throws Exception {
        finish(task, options);
    }

    default void finish(SignTask task, SignOptions options) throws Exception {
        prepare(task, options);
    }

    default void prepare(SignTask task, SignOptions options) throws Exception {
        apply(task, options);
    }

    default void apply(SignTask task, SignOptions options) throws Exception {
        sign(task, options);
    }

    default void sign(SignTask task, SignOptions options) throws Exception {
    }
}
