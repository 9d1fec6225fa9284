package com.belvovio.signature.internal.c.a.b.internal.xmp;

/**
 * Exception class carrying an offset and a length
 *
 */
public class XmpIndexException extends XmpBaseException {
    /**
     * Both fields stay 0 unless a constructor that takes offset and length is used.
     */
    private int offset;

    /**
     * Offset
     *
     * @return offset value
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * The setters are private, so offset and length cannot change after construction.
     */
    private void setOffset(int value) {
        offset = value;
    }

    private int length;

    /**
     * Length
     *
     * @return length value
     */
    public final int getLength() {
        return length;
    }

    private void setLength(int value) {
        length = value;
    }

    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpIndexException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpIndexException(String message, RuntimeException inner) {
        // The cause is typed RuntimeException, so a checked cause must be wrapped before it is
        // passed here.
        super(message, inner);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     * @param offset  Offset
     * @param length  Length
     */
    public XmpIndexException(String message, RuntimeException inner, int offset, int length) {
        // The offset and length are set after the base constructor, since Java requires super to
        // run first.
        super(message, inner);
        setOffset(offset);
        setLength(length);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param offset  Offset
     * @param length  Length
     */
    public XmpIndexException(String message, int offset, int length) {
        super(message);
        setOffset(offset);
        setLength(length);
    }
}
