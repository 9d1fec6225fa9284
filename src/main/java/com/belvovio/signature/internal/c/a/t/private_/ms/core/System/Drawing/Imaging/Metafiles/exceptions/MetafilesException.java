package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.Imaging.Metafiles.exceptions;

/**
 * <p><font face=Tahoma size=2>A general exception for all exceptions that occur, when library parses metafiles.</font></p>
 */
public class MetafilesException extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception {
    /**
     * A fixed serial version ID keeps serialized instances readable after this class is
     * recompiled.
     */
    private static final long serialVersionUID = -5753333282505817425L;

    /**
     * <p><font face=Tahoma size=2>Initializes a new instance of the {@link MetafilesException} class.</font></p>
     */
    public MetafilesException() {

    }

    /**
     * <p><font face=Tahoma size=2>Initializes a new instance of the {@link MetafilesException} class.</font></p>
     * @param message The message that describes the error.
     */
    public MetafilesException(String message) {
        // The no-argument constructor above calls the base constructor implicitly, so no message
        // is set there.
        super(message);
    }

    /**
     * <p><font face=Tahoma size=2>Initializes a new instance of the {@link MetafilesException} class.</font></p>
     * @param message The message that describes the error.
     * @param throwable Thrown exception.
     */
    public MetafilesException(String message, Throwable throwable) {
        // This is the only overload that takes both a message and a cause of any Throwable type.
        super (message, throwable);
    }

    /**
     * <p><font face=Tahoma size=2>Initializes a new instance of the {@link MetafilesException} class.</font></p>
     * @param throwable Thrown exception.
     */
    public MetafilesException(Throwable throwable) {
        // No message is passed here, so any message comes from how the base class treats the
        // throwable.
        super(throwable);
    }
}
