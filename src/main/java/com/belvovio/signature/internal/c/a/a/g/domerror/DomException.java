/*
 * Turns a numeric DOM error code into an exception that carries a standard DOM error name and a
 * readable message. The constructor stores the raw code, passes it through TypeUtils.toInt with
 * the extra argument 8, and hands the result to setErrorFromCode, which fills in name and message.
 * getMessage then returns that message. Both steps run only in the constructor, so name and
 * message do not change after construction.
 */
package com.belvovio.signature.internal.c.a.a.g.domerror;

import com.belvovio.signature.internal.c.a.a.g.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Defines exceptional circumstances for DOM implementations.
 */
public class DomException extends PclInvalidCharException {
    private static final KeywordTable ERROR_NAMES = new KeywordTable(
            "IndexSizeError",
            "HierarchyRequestError",
            "WrongDocumentError",
            "InvalidCharacterError",
            "NoModificationAllowedError",
            "NotFoundError",
            "NotSupportedError",
            "InvalidStateError",
            "SyntaxError",
            "InvalidModificationError",
            "NamespaceError",
            "InvalidAccessError",
            "SecurityError",
            "NetworkError",
            "AbortError",
            "URLMismatchError",
            "QuotaExceededError",
            "TimeoutError",
            "InvalidNodeTypeError",
            "DataCloneError",
            "EncodingError",
            "NotReadableError"
    );

    /**
     * Name and message start out null and only setErrorFromCode assigns them; a code that matches
     * no case leaves both null, so getMessage then returns null.
     */
    private String name;
    private String message;
    /**
     * Holds the code exactly as passed in, before the conversion the constructor applies for the
     * lookup.
     */
    private int code;

    /**
     * Initializes a new instance of the DomException class.
     *
     * @param code the exception code
     */
    public DomException(int code) {
        this.code = code;

        // The switch runs on this converted value, not on the raw code stored above, so which name
        // and message are chosen depends on what TypeUtils.toInt returns.
        int convertedCode = TypeUtils.toInt(Integer.valueOf(code), 8);

        setErrorFromCode(convertedCode);
    }

    /**
     * Returns the message that belongs to the exception code.
     */
    @Override
    public String getMessage() {
        // Replaces the superclass message with the text chosen from the code; for example, a
        // converted code of 8 gives "The object can not be found here."
        return message;
    }

    private void setErrorFromCode(int code) {
        // The numbering has gaps: 2, 6, 10, 16, 17, anything above 25 and anything below 1 have no
        // case, so those values fall through with nothing assigned.
        switch (code) {
            case 1:
                name = "IndexSizeError";
                message = "The index is not in the allowed range.";
                break;
            case 3:
                name = "HierarchyRequestError";
                message = "The operation would yield an incorrect node tree.";
                break;
            case 4:
                name = "WrongDocumentError";
                message = "The object is in the wrong document.";
                break;
            case 5:
                name = "InvalidCharacterError";
                message = "The string contains invalid characters.";
                break;
            case 7:
                name = "NoModificationAllowedError";
                message = "The object can not be modified.";
                break;
            case 8:
                name = "NotFoundError";
                message = "The object can not be found here.";
                break;
            case 9:
                name = "NotSupportedError";
                message = "The operation is not supported.";
                break;
            case 11:
                name = "InvalidStateError";
                message = "The object is in an invalid state.";
                break;
            case 12:
                name = "SyntaxError";
                message = "The string did not match the expected pattern.";
                break;
            case 13:
                name = "InvalidModificationError";
                message = "The object can not be modified in this way.";
                break;
            case 14:
                name = "NamespaceError";
                message = "The operation is not allowed by Namespaces in XML.";
                break;
            case 15:
                name = "InvalidAccessError";
                message = "The object does not support the operation or argument.";
                break;
            case 18:
                name = "SecurityError";
                message = "The operation is insecure.";
                break;
            case 19:
                name = "NetworkError";
                message = "A network error occurred.";
                break;
            case 20:
                name = "AbortError";
                message = "The operation was aborted.";
                break;
            case 21:
                name = "UrlMismatchError";
                message = "The given URL does not match another URL.";
                break;
            case 22:
                name = "QuotaExceededError";
                message = "The quota has been exceeded.";
                break;
            case 23:
                name = "TimeoutError";
                message = "The operation timed out.";
                break;
            case 24:
                name = "InvalidNodeTypeError";
                message = "The supplied node is incorrect or has an incorrect ancestor for this operation";
                break;
            case 25:
                name = "DataCloneError";
                message = "The object can not be cloned.";
                break;
        }
    }
}
