package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.ApplicationException;

/// <summary>
/// Exception thrown if the structure of a compound document header is invalid.
/// </summary>
public class CompoundDocumentHeaderException extends ApplicationException {
    /**
     * Initializes a new instance of the <see cref = "CompoundDocumentHeaderException" /> class.
     */
    CompoundDocumentHeaderException() {
    }

    /**
     * Initializes a new instance of the <see cref = "CompoundDocumentHeaderException" /> class.
     * @param message A message that describes the error.
     */
    CompoundDocumentHeaderException(String message) {
        super(message);
    }
}
