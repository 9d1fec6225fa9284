/*
 * JPEG load failure under JpegException that carries an int reason code and, optionally, a
 * JpegSegment array. The reason values are the constants of the nested ErrorReason class. When
 * ErrorReason is first initialized, it registers their names with the library's Enum registry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegSegment;

/**
 * Exception for JPEG image loading.
 */
public class JpegLoadException extends JpegException {
    /**
     * Defaults to 0, which equals ErrorReason.BasicError. Neither the reason constructors nor
     * setReason check the value against the defined constants.
     */
    private int reason = 0;
    /**
     * Transient, so serialization drops it, and a deserialized exception returns null from
     * getSegments.
     */
    private transient JpegSegment[] segments;

    public JpegLoadException(String message) {
        super(message);
    }

    public JpegLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public JpegLoadException(String message, int reason) {
        super(message);

        this.reason = reason;
    }

    public JpegLoadException(String message, Throwable cause, int reason) {
        super(message, cause);

        this.reason = reason;
    }

    public int getReason() {
        return this.reason;
    }

    public void setReason(int value) {
        this.reason = value;
    }

    public JpegSegment[] getSegments() {
        return this.segments;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * getSegments.
     */
    public void setSegments(JpegSegment[] value) {
        this.segments = value;
    }

    public static final class ErrorReason extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
        public static final int BasicError = 0;
        public static final int NotEnoughData = 1;

        private static final class ErrorReasonEnum
                extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {

            /**
             * Each addConstant name and value must match the int field of the same name above;
             * NotEnoughData, for example, is 1 in both places.
             */
            ErrorReasonEnum() {
                super(ErrorReason.class, Integer.class);
                addConstant("BasicError", 0L);
                addConstant("NotEnoughData", 1L);
            }
        }

        static {
            // Runs once when ErrorReason is initialized and registers the name-to-value table with
            // Enum.
            com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new ErrorReasonEnum());
        }

        /**
         * Private and empty, so ErrorReason only holds constants and cannot be instantiated from
         * outside.
         */
        private ErrorReason() {
        }
    }
}
