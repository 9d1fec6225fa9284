package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Represents XMP Framework custom exception
 */
public class XmpException extends FrameworkException {

    /**
     * Message to throw in scenarios when XMP entity has invalid structure.
     */
    public static final String invalidStructureMessage = "Invalid XMP structure";

    /**
     * Create instance of XmpException with message text "Invalid XMP structure"
     */
    public XmpException(){
        // The message always equals invalidStructureMessage, so callers can compare against that
        // constant.
        super(invalidStructureMessage);
    }

    public XmpException(String message) {
        super(message);
    }

    public XmpException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
