package com.belvovio.signature.internal.css.parser;

/**
 * Exception class for reporting CSS parsing errors.
 */
class CssStructureException extends CssParseException {

    /**
     * Adds no state. Outside the package it is only seen as a CssParseException.
     */
    public CssStructureException(String message) {
        super(message);
    }
}
