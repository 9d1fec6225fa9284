package com.belvovio.signature.internal.codec.core.pd.internal.errors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ComponentSpec;
import com.belvovio.signature.internal.codec.core.pd.internal.system.EnumBase;

/**
 * An exception that carries an error code and an optional array of {@link ComponentSpec}.
 */
public class ImageDataException extends Os22xHeader {
    /**
     * Defaults to basicError (0), so constructors that take no code report that value.
     */
    private int errorCode = ErrorCode.basicError;

    /**
     * Transient, so the frames are dropped when the exception is serialized. A deserialized copy
     * has null frames.
     */
    private transient ComponentSpec[] frames;

    /**
     * Initializes a new instance of the {@link ImageDataException} class.
     *
     * @param message The exception message.
     */
    public ImageDataException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link ImageDataException} class.
     *
     * @param message        The exception message.
     * @param innerException The inner exception.
     */
    public ImageDataException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Initializes a new instance of the {@link ImageDataException} class.
     *
     * @param message The exception message.
     * @param errorCode   The error code.
     */
    public ImageDataException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Initializes a new instance of the {@link ImageDataException} class.
     *
     * @param message        The exception message.
     * @param innerException The inner exception.
     * @param errorCode      The error code.
     */
    public ImageDataException(String message, Throwable innerException, int errorCode) {
        super(message, innerException);
        this.errorCode = errorCode;
    }

    /**
     * Gets the error code.
     *
     * @return The error code.
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Sets the error code.
     *
     * @param value The error code.
     */
    public void setErrorCode(int value) {
        this.errorCode = value;
    }

    /**
     * Returns the stored array itself, not a copy. It is null until setFrames is called.
     */
    public ComponentSpec[] getFrames() {
        return this.frames;
    }

    public void setFrames(ComponentSpec[] value) {
        this.frames = value;
    }

    /**
     * Integer codes for errorCode. The registry below binds each one to its name in EnumBase, so a
     * new code also needs an addConstant line.
     */
    public static final class ErrorCode extends EnumBase {
        public static final int basicError = 0x0;
        public static final int notEnoughData = 0x1;

        private static final class ErrorCodeRegistry extends EnumBase.ConstantBinding {
            ErrorCodeRegistry() {
                super(ErrorCode.class, Integer.class);

                this.addConstant("BasicError", basicError);
                this.addConstant("NotEnoughData", notEnoughData);
            }
        }

        private ErrorCode() {
        }

        static {
            // Runs once, when ErrorCode is first initialized.
            register(new ErrorCodeRegistry());
        }
    }
}
