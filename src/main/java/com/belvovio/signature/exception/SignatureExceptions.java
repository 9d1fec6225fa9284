package com.belvovio.signature.exception;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.messages.ActionMessages;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Raises, handles and logs the library's errors.
 * <p>
 * An error is raised by its message key (see resources/MessageCodes): the exception carries the
 * key's text with the arguments filled in, or the key itself when it has no text, so a plain
 * message can be passed in place of a key. Every error raised here is a
 * {@link BelvoVioSignatureException}, which is unchecked.
 * <p>
 * Handling an error means rethrowing it as an error of the library: the library's own exceptions
 * ({@link BelvoVioSignatureException} with its subclasses {@link PasswordRequiredException} and
 * {@link IncorrectPasswordException}, and {@link BelvoVioException}) go on unchanged, even when
 * another exception wraps them; any other failure is wrapped in a BelvoVioSignatureException that
 * keeps its message and has it as the cause.
 */
public final class SignatureExceptions {

    private static final Logger LOGGER = Logger.getLogger("com.belvovio.signature");

    private SignatureExceptions() {
    }

    /**
     * Throws the error registered under the key, its text filled with the arguments.
     * @param key The message key (or a plain message).
     * @param args The arguments of the message text.
     */
    public static void throwError(String key, Object... args) {
        throw new BelvoVioSignatureException(ActionMessages.format(key, args));
    }

    /**
     * Handles a failure of an operation: logs it through the settings under the operation's name,
     * then rethrows it as an error of the library (see the class comment).
     * @param settings The settings of the Signature instance (may be null: nothing is logged).
     * @param operation What was being done, e.g. "Verifying document".
     * @param ex The failure.
     */
    public static void handleError(SignatureSettings settings, String operation, Exception ex) {
        if (settings != null) {
            settings.logError(ex, operation + " error.");
        }
        throw toLibraryException(ex);
    }

    /**
     * Handles a failure; rethrows it as an error of the library.
     */
    public static void handleException(Exception ex) {
        throw toLibraryException(ex);
    }

    /**
     * Logs a failure that the caller recovers from; nothing is thrown.
     */
    public static void log(String message, Exception ex) {
        LOGGER.log(Level.WARNING, message, ex);
    }

    /**
     * Logs a failure that the caller recovers from, under its own message; nothing is thrown.
     */
    public static void logException(Exception ex) {
        LOGGER.log(Level.WARNING, ex == null ? null : ex.getMessage(), ex);
    }

    /**
     * The library's own exception in the failure or in its chain of causes, else a new
     * BelvoVioSignatureException with the failure's message and the failure as its cause.
     */
    static RuntimeException toLibraryException(Throwable ex) {
        if (ex == null) {
            return new NullPointerException("ex");
        }
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        for (Throwable t = ex; t != null && seen.add(t); t = t.getCause()) {
            if (t instanceof BelvoVioSignatureException || t instanceof BelvoVioException) {
                return (RuntimeException) t;
            }
        }
        return new BelvoVioSignatureException(ex, ex.getMessage());
    }
}
