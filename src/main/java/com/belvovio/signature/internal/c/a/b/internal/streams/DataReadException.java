/*
 * Exception for failed stream reads, which can carry an ErrorCode built from one or two bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.streams;

/**
 * Исключение, возникающее при чтении данных из потока
 */
@com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
public final class DataReadException extends com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3 {
    /**
     * Left null by the message-only constructors and set only by the byte constructors.
     */
    private com.belvovio.signature.internal.c.a.b.internal.streams.ErrorCode code;

    public com.belvovio.signature.internal.c.a.b.internal.streams.ErrorCode getCode() {
        return code;
    }

    public DataReadException(String message) {
        super(message);
    }

    /**
     * Wraps an inner exception, and the code stays null.
     */
    DataReadException(String message, com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3 inner) {
        super(message, inner);
    }

    DataReadException(byte category, byte code) {
        // The message comes from ErrorCode.fromByte applied to the code byte, while both bytes
        // form the ErrorCode.
        this(category, code, com.belvovio.signature.internal.c.a.b.internal.streams.ErrorCode.fromByte(code));
    }

    DataReadException(byte category, byte code, String definition) {
        super(definition);
        this.code = new com.belvovio.signature.internal.c.a.b.internal.streams.ErrorCode(category, code);
    }

    public DataReadException(byte definitionid) {
        // Single-byte form, where the same byte both looks up the message and builds the
        // ErrorCode.
        this(definitionid, com.belvovio.signature.internal.c.a.b.internal.streams.ErrorCode.fromByte(definitionid));
    }

    public DataReadException(byte definitionid, String msg) {
        super(msg);
        this.code = new com.belvovio.signature.internal.c.a.b.internal.streams.ErrorCode(definitionid);
    }
}
