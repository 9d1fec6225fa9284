/*
 * Declares an XMP exception whose no-argument constructor uses the fixed INVALID_STRUCTURE_MESSAGE
 * text; the others pass a message, and optionally a cause, to XmpBaseException.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmp;

public class InvalidXmpStructureException extends XmpBaseException {

    static final String INVALID_STRUCTURE_MESSAGE = "Invalid XMP structure";

	/**
	 * Default constructor
	 */
	public InvalidXmpStructureException() {
		super(INVALID_STRUCTURE_MESSAGE);
	}

	public InvalidXmpStructureException(String message) {
		super(message);
	}

	public InvalidXmpStructureException(String message, RuntimeException inner) {
		super(message, inner);
	}


}
