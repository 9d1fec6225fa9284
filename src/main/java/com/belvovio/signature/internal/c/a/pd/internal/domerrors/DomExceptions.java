package com.belvovio.signature.internal.c.a.pd.internal.domerrors;

import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.AbortErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.ConstraintErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.DOMTypeErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.DataCloneErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.DataErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.EncodingErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.HierarchyRequestErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.InUseAttributeErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.IndexSizeErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.InvalidAccessErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.InvalidCharacterErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.InvalidExpressionErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.InvalidModificationErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.InvalidNodeTypeErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.InvalidStateErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.NamespaceErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.NetworkErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.NoModificationAllowedErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.NotAllowedErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.NotFoundErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.NotReadableErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.NotSupportedErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.OperationErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.QuotaExceededErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.ReadOnlyErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.SecurityErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.SyntaxErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.TimeoutErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.TransactionInactiveErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.TypeMismatchErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.UnknownErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.UrlMismatchErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.VersionErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.domexceptions.WrongDocumentErrorException;
import com.belvovio.signature.internal.c.a.pd.internal.errors.EvalError;
import com.belvovio.signature.internal.c.a.pd.internal.errors.RangeError;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ReferenceError;
import com.belvovio.signature.internal.c.a.pd.internal.errors.TypeError;
import com.belvovio.signature.internal.c.a.pd.internal.errors.UriError;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMException;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Error;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Helper class that provides access to all DOM errors by name.
 */
public class DomExceptions {

    /**
     * The set of all exception names.
     */
    private static final ElementTagIndex exceptionNames = new ElementTagIndex(
            "EvalError",
            "RangeError",
            "ReferenceError",
            "TypeError",
            "URIError",
            "IndexSizeError",
            "HierarchyRequestError",
            "WrongDocumentError",
            "InvalidCharacterError",
            "NoModificationAllowedError",
            "NotFoundError",
            "NotSupportedError",
            "InUseAttributeError",
            "InvalidStateError",
            "SyntaxError",
            "InvalidModificationError",
            "NamespaceError",
            "SecurityError",
            "NetworkError",
            "AbortError",
            "URLMismatchError",
            "QuotaExceededError",
            "TimeoutError",
            "InvalidNodeTypeError",
            "DataCloneError",
            "EncodingError",
            "NotReadableError",
            "UnknownError",
            "ConstraintError",
            "DataError",
            "TransactionInactiveError",
            "ReadOnlyError",
            "VersionError",
            "OperationError",
            "NotAllowedError",
            "InvalidExpressionError",
            "InvalidAccessError",
            "TypeMismatchError");

    /**
     * The messages are built once, when the class loads. Keys are the same strings as the entries
     * in exceptionNames and must match them exactly.
     */
    private static Dictionary2<String, String> exceptionMessages = buildMessages();

    /**
     * Creates a new DOM error of type "EvalError".
     */
    public static CssException createEvalError() {
        // These five JavaScript-style errors are built through createError with an empty message.
        // The message dictionary has no entries for EvalError, RangeError, ReferenceError or
        // URIError.
        return createErrorFromName("EvalError");
    }

    /**
     * Creates a new DOM error of type "RangeError".
     */
    public static CssException createRangeError() {
        return createErrorFromName("RangeError");
    }

    /**
     * Creates a new DOM error of type "ReferenceError".
     */
    public static CssException createReferenceError() {
        return createErrorFromName("ReferenceError");
    }

    /**
     * Creates a new DOM error of type "TypeError".
     */
    public static CssException createTypeError() {
        // "TypeError" sits at index 3 of the index. In this path it produces a TypeError, but
        // through createDomTypeError it produces a DOMTypeErrorException.
        return createErrorFromName("TypeError");
    }

    /**
     * Creates a new DOM error of type "TypeError".
     */
    public static CssException createTypeErrorWithMessage(String message) {
        // The caller's message is used as given. The default dictionary lookup is skipped.
        return createError("TypeError", message);
    }

    /**
     * Creates a new DOM error of type "URIError".
     */
    public static CssException createUriError() {
        // The name must be spelled "URIError", exactly as in the index, even though the method and
        // class use "Uri".
        return createErrorFromName("URIError");
    }

    /**
     * Creates a new DOM exeption of type "IndexSizeError".
     */
    public static CssException createIndexSizeError() {
        // From here on, each factory goes through createDomException, which attaches the default
        // message for the name.
        return createDomException("IndexSizeError");
    }

    /**
     * Creates a new DOM exeption of type "HierarchyRequestError".
     */
    public static CssException createHierarchyRequestError() {
        return createDomException("HierarchyRequestError");
    }

    /**
     * Creates a new DOM exeption of type "WrongDocumentError".
     */
    public static CssException createWrongDocumentError() {
        return createDomException("WrongDocumentError");
    }

    /**
     * Creates a new DOM exeption of type "InvalidCharacterError".
     */
    public static CssException createInvalidCharacterError() {
        return createDomException("InvalidCharacterError");
    }

    /**
     * Creates a new DOM exeption of type "NoModificationAllowedError".
     */
    public static CssException createNoModificationAllowedError() {
        return createDomException("NoModificationAllowedError");
    }

    /**
     * Creates a new DOM exeption of type "NotFoundError".
     */
    public static CssException createNotFoundError() {
        return createDomException("NotFoundError");
    }

    /**
     * Creates a new DOM exeption of type "NotSupportedError".
     * @return The DOM exception.
     */
    public static CssException createNotSupportedError() {
        return createDomException("NotSupportedError");
    }

    /**
     * Creates a new DOM exeption of type "InUseAttributeError".
     */
    public static CssException createInUseAttributeError() {
        return createDomException("InUseAttributeError");
    }

    /**
     * Creates a new DOM exeption of type "InvalidStateError".
     */
    public static CssException createInvalidStateError() {
        return createDomException("InvalidStateError");
    }

    /**
     * Creates a new DOM exeption of type "SyntaxError".
     */
    public static CssException createSyntaxError() {
        return createDomException("SyntaxError");
    }

    /**
     * Creates a new DOM exeption of type "InvalidModificationError".
     */
    public static CssException createInvalidModificationError() {
        return createDomException("InvalidModificationError");
    }

    /**
     * Creates a new DOM exeption of type "NamespaceError".
     */
    public static CssException createNamespaceError() {
        return createDomException("NamespaceError");
    }

    /**
     * Creates a new DOM exeption of type "SecurityError".
     */
    public static CssException createSecurityError() {
        return createDomException("SecurityError");
    }

    /**
     * Creates a new DOM exeption of type "NetworkError".
     */
    public static CssException createNetworkError() {
        return createDomException("NetworkError");
    }

    /**
     * Creates a new DOM exeption of type "NetworkError".
     */
    public static DOMException createNetworkErrorWithMessage(String message) {
        // Unlike the other factories, this returns DOMException and uses the caller's message in
        // place of the default one.
        return createDomExceptionWithMessage("NetworkError", message);
    }

    /**
     * Creates a new DOM exeption of type "AbortError".
     */
    public static CssException createAbortError() {
        return createDomException("AbortError");
    }

    /**
     * Creates a new DOM exeption of type "URLMismatchError".
     */
    public static CssException createUrlMismatchError() {
        // The name must be spelled "URLMismatchError", as in the index, not as in the method name.
        return createDomException("URLMismatchError");
    }

    /**
     * Creates a new DOM exeption of type "QuotaExceededError".
     */
    public static CssException createQuotaExceededError() {
        return createDomException("QuotaExceededError");
    }

    /**
     * Creates a new DOM exeption of type "TimeoutError".
     */
    public static CssException createTimeoutError() {
        return createDomException("TimeoutError");
    }

    /**
     * Creates a new DOM exeption of type "InvalidNodeTypeError".
     */
    public static CssException createInvalidNodeTypeError() {
        return createDomException("InvalidNodeTypeError");
    }

    /**
     * Creates a new DOM exeption of type "DataCloneError".
     */
    public static CssException createDataCloneError() {
        return createDomException("DataCloneError");
    }

    /**
     * Creates a new DOM exeption of type "EncodingError".
     */
    public static CssException createEncodingError() {
        return createDomException("EncodingError");
    }

    /**
     * Creates a new DOM exeption of type "NotReadableError".
     */
    public static CssException createNotReadableError() {
        return createDomException("NotReadableError");
    }

    /**
     * Creates a new DOM exeption of type "UnknownError".
     */
    public static CssException createUnknownError() {
        return createDomException("UnknownError");
    }

    /**
     * Creates a new DOM exeption of type "ConstraintError".
     */
    public static CssException createConstraintError() {
        return createDomException("ConstraintError");
    }

    /**
     * Creates a new DOM exeption of type "DataError".
     */
    public static CssException createDataError() {
        return createDomException("DataError");
    }

    /**
     * Creates a new DOM exeption of type "TransactionInactiveError".
     */
    public static CssException createTransactionInactiveError() {
        return createDomException("TransactionInactiveError");
    }

    /**
     * Creates a new DOM exeption of type "ReadOnlyError".
     */
    public static CssException createReadOnlyError() {
        return createDomException("ReadOnlyError");
    }

    /**
     * Creates a new DOM exeption of type "VersionError".
     */
    public static CssException createVersionError() {
        return createDomException("VersionError");
    }

    /**
     * Creates a new DOM exeption of type "OperationError".
     */
    public static CssException createOperationError() {
        return createDomException("OperationError");
    }

    /**
     * Creates a new DOM exeption of type "NotAllowedError".
     */
    public static CssException createNotAllowedError() {
        return createDomException("NotAllowedError");
    }

    /**
     * Creates a new DOM exeption of type "TypeError".
     */
    public static CssException createDomTypeError() {
        // This reuses the name "TypeError" but goes through the DOM switch. The result is a
        // DOMTypeErrorException carrying the dictionary message for TypeError.
        return createDomException("TypeError");
    }

    /**
     * Creates a new DOM exeption of type "InvalidExpressionError".
     */
    public static CssException createInvalidExpressionError() {
        return createDomException("InvalidExpressionError");
    }

    /**
     * Creates a new DOM exeption of type "TypeMismatchError".
     */
    public static CssException createTypeMismatchError() {
        return createDomException("TypeMismatchError");
    }

    /**
     * Creates a new DOM exeption of type "InvalidAccessError".
     */
    public static CssException createInvalidAccessError() {
        return createDomException("InvalidAccessError");
    }

    /**
     * Creates an Error from a given name.
     *
     * @param exceptionName The name of the object to create.
     */
    private static Error createErrorFromName(String exceptionName) {
        // Errors created by name alone always get an empty message.
        return createError(exceptionName, StringHelper.EMPTY);
    }

    /**
     * Creates an Error from a given name and message.
     *
     * @param exceptionName The name of the object to create.
     * @param message       The message to apply.
     */
    private static Error createError(String exceptionName, String message) {
        // Case numbers are positions in exceptionNames, so the order of that list and these cases
        // must change together. Only indexes 0 to 4 are handled here.
        switch (exceptionNames.indexOf(exceptionName)) {
            case 0:
                return new EvalError(message);
            case 1:
                return new RangeError(message);
            case 2:
                return new ReferenceError(message);
            case 3:
                return new TypeError(message);
            case 4:
                return new UriError(message);
            default:
                // Any other index reaches this line and throws. For example, "IndexSizeError" at
                // index 5 throws here, even though it is a valid name for createDomException.
                throw new ArgumentException3("Unknown exception name.", "exceptionName");
        }
    }

    /**
     * Creates a DomException instance of a specific kind.
     *
     * @param exceptionName Name of the exception object to create.
     * @return The exception object.
     */
    public static CssException createDomException(String exceptionName) {
        // The message is looked up before the name is checked. A name that is not in the switch
        // still gets a lookup, then throws.
        return createDomExceptionWithMessage(exceptionName, lookupMessage(exceptionName));
    }

    /**
     * Creates a DomException instance of a specific kind.
     *
     * @param exceptionName Name of the exception object to create.
     * @param message       The message describing this exception.
     * @return The exception object.
     */
    private static DOMException createDomExceptionWithMessage(String exceptionName, String message) {
        // This switch handles index 3 and indexes 5 to 37. Indexes 0, 1, 2 and 4 fall to the
        // default and throw.
        switch (exceptionNames.indexOf(exceptionName)) {
            // Index 3 is shared with createError, so "TypeError" is valid in both switches.
            case 3:
                return new DOMTypeErrorException(message);
            case 5:
                return new IndexSizeErrorException(message);
            case 6:
                return new HierarchyRequestErrorException(message);
            case 7:
                return new WrongDocumentErrorException(message);
            case 8:
                return new InvalidCharacterErrorException(message);
            case 9:
                return new NoModificationAllowedErrorException(message);
            case 10:
                return new NotFoundErrorException(message);
            case 11:
                return new NotSupportedErrorException(message);
            case 12:
                return new InUseAttributeErrorException(message);
            case 13:
                return new InvalidStateErrorException(message);
            case 14:
                return new SyntaxErrorException(message);
            case 15:
                return new InvalidModificationErrorException(message);
            case 16:
                return new NamespaceErrorException(message);
            case 17:
                return new SecurityErrorException(message);
            case 18:
                return new NetworkErrorException(message);
            case 19:
                return new AbortErrorException(message);
            case 20:
                return new UrlMismatchErrorException(message);
            case 21:
                return new QuotaExceededErrorException(message);
            case 22:
                return new TimeoutErrorException(message);
            case 23:
                return new InvalidNodeTypeErrorException(message);
            case 24:
                return new DataCloneErrorException(message);
            case 25:
                return new EncodingErrorException(message);
            case 26:
                return new NotReadableErrorException(message);
            case 27:
                return new UnknownErrorException(message);
            case 28:
                return new ConstraintErrorException(message);
            case 29:
                return new DataErrorException(message);
            case 30:
                return new TransactionInactiveErrorException(message);
            case 31:
                return new ReadOnlyErrorException(message);
            case 32:
                return new VersionErrorException(message);
            case 33:
                return new OperationErrorException(message);
            case 34:
                return new NotAllowedErrorException(message);
            case 35:
                return new InvalidExpressionErrorException(message);
            case 36:
                return new InvalidAccessErrorException(message);
            // "TypeMismatchError" is the 38th name, at index 37. A name added after it needs a new
            // case here before it can be created.
            case 37:
                return new TypeMismatchErrorException(message);
            default:
                throw new ArgumentException3("Unknown exception name.", "exceptionName");
        }
    }

    /**
     * Looks up the default message for an exception name.
     *
     * @param exceptionName Name of the exception object to create.
     * @return The message describing this exception.
     */
    private static String lookupMessage(String exceptionName) {
        // A name with no entry yields an empty message rather than failing. Every name that
        // reaches a case in the DOM switch has an entry, so DOM exceptions created by name always
        // carry a non-empty message.
        if (exceptionMessages.containsKey(exceptionName)) {
            return exceptionMessages.get_Item(exceptionName);
        }
        return StringHelper.EMPTY;
    }

    /**
     * Builds the list with messages.
     */
    private static Dictionary2<String, String> buildMessages() {
        // Keys here do not have to appear in exceptionNames. A name with a message but no index
        // entry still throws in the DOM switch.
        Dictionary2<String, String> messages = new Dictionary2<String, String>();
        messages.addItem("IndexSizeError", "The index is not in the allowed range.");
        messages.addItem("HierarchyRequestError", "The operation would yield an incorrect node tree.");
        messages.addItem("WrongDocumentError", "The object is in the wrong document.");
        messages.addItem("InvalidCharacterError", "The string contains invalid characters.");
        messages.addItem("NoModificationAllowedError", "The object can not be modified.");
        messages.addItem("NotFoundError", "The object can not be found here.");
        messages.addItem("InUseAttributeError", "The attribute is in use.");
        messages.addItem("InvalidStateError", "The object is in an invalid state.");
        messages.addItem("NotSupportedError", "The operation is not supported.");
        messages.addItem("SyntaxError", "The string did not match the expected pattern.");
        messages.addItem("InvalidModificationError", "The object can not be modified in this way.");
        messages.addItem("NamespaceError", "The operation is not allowed by Namespaces in XML.");
        messages.addItem("SecurityError", "The operation is insecure.");
        messages.addItem("NetworkError", "A network error occurred.");
        messages.addItem("AbortError", "The operation was aborted.");
        messages.addItem("URLMismatchError", "The given URL does not match another URL.");
        messages.addItem("QuotaExceededError", "The quota has been exceeded.");
        messages.addItem("TimeoutError", "The operation timed out.");
        messages.addItem("InvalidNodeTypeError", "The supplied node is incorrect or has an incorrect ancestor for this operation.");
        messages.addItem("DataCloneError", "The object can not be cloned.");
        messages.addItem("EncodingError", "The encoding operation (either encoded or decoding) failed.");
        messages.addItem("NotReadableError", "The I/O read operation failed.");
        messages.addItem("UnknownError", "The operation failed for an unknown transient reason (e.g. out of memory).");
        messages.addItem("ConstraintError", "A mutation operation in a transaction failed because a constraint was not satisfied.");
        messages.addItem("DataError", "Provided data is inadequate.");
        messages.addItem("TransactionInactiveError", "A request was placed against a transaction which is currently not active, or which is finished.");
        messages.addItem("ReadOnlyError", "The mutating operation was attempted in a 'readonly' transaction.");
        messages.addItem("VersionError", "An attempt was made to open a database using a lower version than the existing version.");
        messages.addItem("OperationError", "The operation failed for an operation-specific reason.");
        // The pieces are joined with no separator, so the second piece starts with a space to keep
        // the sentence readable.
        messages.addItem("NotAllowedError", StringHelper.concat(new String[]{"The request is not allowed by the user agent or the platform in the current context,", " possibly because the user denied permission."}));
        messages.addItem("DOMStringSizeError", "The specified range of text does not fit into a DOMString.");
        messages.addItem("NoDataAllowedError", "Data is specified for a Node which does not support data.");
        messages.addItem("InvalidAccessError", "A parameter or an operation is not supported by the underlying object.");
        messages.addItem("ValidationError", StringHelper.concat(new String[]{"A call to a method such as insertBefore or removeChild would make the Node invalid", " with respect to 'partial validity', this exception would be raised and the operation", " would not be done. This code is used in [DOM Level 3 Validation]. Refer to this specification", " for further information."}));
        messages.addItem("TypeMismatchError", StringHelper.concat(new String[]{"The type of an object is incompatible with the expected type of the parameter", " associated to the object."}));
        // This message is used only when "TypeError" goes through createDomException. The
        // createTypeError path uses an empty message.
        messages.addItem("TypeError", "The expression cannot be converted to return the specified type.");
        messages.addItem("InvalidExpressionError", "Not a legal XPath expression.");
        return messages;
    }

}
