package com.belvovio.signature.exception;

/**
 * Raises errors by message key for the options classes; the same as
 * {@link SignatureExceptions#throwError}.
 */
public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /**
     * Throws the error registered under the key, its text filled with the arguments.
     */
    public static void throwException(String key, Object... args) {
        SignatureExceptions.throwError(key, args);
    }
}
