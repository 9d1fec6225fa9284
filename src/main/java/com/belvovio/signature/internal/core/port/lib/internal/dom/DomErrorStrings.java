/*
 * Holds string constants for DOM-style errors in two nested holder classes, one with readable
 * messages and one with short error names. Both holders use the same set of identifiers, so a
 * message and its name pair up by identifier: ErrorMessages.NOT_FOUND goes with
 * ErrorNames.NOT_FOUND. None of the three classes can be instantiated, and all are
 * package-private, so only code in this package reaches the constants.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

final class DomErrorStrings {
    /**
     * Private and empty, so the outer class serves only as a namespace for the nested holders.
     */
    private DomErrorStrings() {
    }

    /**
     * Readable message texts; each constant here has a counterpart with the same identifier in
     * ErrorNames, and a new error needs an entry in both classes to keep that pairing complete.
     */
    static final class ErrorMessages {
        public static final String INDEX_SIZE = "The index is not in the allowed range.";
        public static final String HIERARCHY_REQUEST = "The operation would yield an incorrect node tree.";
        public static final String WRONG_DOCUMENT = "The object is in the wrong document.";
        public static final String INVALID_CHARACTER = "The string contains invalid characters.";
        public static final String NO_MODIFICATION_ALLOWED = "The object can not be modified.";
        public static final String NOT_FOUND = "The object can not be found here.";
        public static final String NOT_SUPPORTED = "The operation is not supported.";
        public static final String INVALID_STATE = "The object is in an invalid state.";
        public static final String SYNTAX = "The string did not match the expected pattern.";
        public static final String INVALID_MODIFICATION = "The object can not be modified in this way.";
        public static final String NAMESPACE = "The operation is not allowed by Namespaces in XML.";
        public static final String INVALID_ACCESS = "The object does not support the operation or argument.";
        public static final String SECURITY = "The operation is insecure.";
        public static final String NETWORK = "A network error occurred.";
        public static final String ABORT = "The operation was aborted.";
        public static final String URL_MISMATCH = "The given URL does not match another URL.";
        public static final String QUOTA_EXCEEDED = "The quota has been exceeded.";
        public static final String TIMEOUT = "The operation timed out.";
        public static final String INVALID_NODE_TYPE = "The supplied node is incorrect or has an incorrect ancestor for this operation";
        public static final String DATA_CLONE = "The object can not be cloned.";
        public static final String ENCODING = "The encoding operation (either encoded or decoding) failed.";
        public static final String NOT_READABLE = "The I/O read operation failed.";

        /**
         * Private, so the holder cannot be instantiated and its constants are reached statically.
         */
        private ErrorMessages() {
        }
    }

    /**
     * Short names, each the PascalCase form of its identifier followed by Error, e.g. INDEX_SIZE
     * gives IndexSizeError and URL_MISMATCH gives UrlMismatchError; following that pattern keeps a
     * name predictable from its identifier.
     */
    static final class ErrorNames {
        public static final String INDEX_SIZE = "IndexSizeError";
        public static final String HIERARCHY_REQUEST = "HierarchyRequestError";
        public static final String WRONG_DOCUMENT = "WrongDocumentError";
        public static final String INVALID_CHARACTER = "InvalidCharacterError";
        public static final String NO_MODIFICATION_ALLOWED = "NoModificationAllowedError";
        public static final String NOT_FOUND = "NotFoundError";
        public static final String NOT_SUPPORTED = "NotSupportedError";
        public static final String INVALID_STATE = "InvalidStateError";
        public static final String SYNTAX = "SyntaxError";
        public static final String INVALID_MODIFICATION = "InvalidModificationError";
        public static final String NAMESPACE = "NamespaceError";
        public static final String INVALID_ACCESS = "InvalidAccessError";
        public static final String SECURITY = "SecurityError";
        public static final String NETWORK = "NetworkError";
        public static final String ABORT = "AbortError";
        public static final String URL_MISMATCH = "UrlMismatchError";
        public static final String QUOTA_EXCEEDED = "QuotaExceededError";
        public static final String TIMEOUT = "TimeoutError";
        public static final String INVALID_NODE_TYPE = "InvalidNodeTypeError";
        public static final String DATA_CLONE = "DataCloneError";
        public static final String ENCODING = "EncodingError";
        public static final String NOT_READABLE = "NotReadableError";

        private ErrorNames() {
        }
    }
}
