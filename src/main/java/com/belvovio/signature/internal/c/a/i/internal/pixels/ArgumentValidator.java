package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Argument validator that do its work internally throwing exceptions.
 */
final class ArgumentValidator {

    /**
     * Ensures that the value is not null
     * @param value                 value to be validated
     * @param argumentName          argument name
     */
    public static void checkNotNull(Object value, String argumentName) {
        // The overload is chosen from the argument's static type. Each throws
        // ArgumentNullException carrying argumentName.
        if (value == null) {
            throw new ArgumentNullException(argumentName);
        }
    }

    /**
     * Ensures that the array is not null
     * @param data              array to be validated
     * @param argumentName      argument name
     */
    public static void checkNotNull(BaseArray data, String argumentName) {
        // Only null is rejected; the array's contents and length are not checked.
        if (data == null) {
            throw new ArgumentNullException(argumentName);
        }
    }

    /**
     * Ensures that the stream is not null
     * @param stream            stream to be validated
     * @param argumentName      argument name
     */
    public static void checkNotNull(Stream stream, String argumentName) {
        if (stream == null) {
            throw new ArgumentNullException(argumentName);
        }
    }

    /**
     * Ensures that the file is not null
     * @param file              path to be validated
     * @param argumentName      argument name
     */
    public static void checkNotNull(String file, String argumentName) {
        // Only null is rejected; no other check on the path is made.
        if (file == null) {
            throw new ArgumentNullException(argumentName);
        }
    }

    /**
     * Ensures that the load options are not null
     * @param loadOptions       load options to be validated
     * @param argumentName      argument name
     */
    public static void checkNotNull(LoadOptions loadOptions, String argumentName) {
        // Only null is rejected; option values inside are not checked.
        if (loadOptions == null) {
            throw new ArgumentNullException(argumentName);
        }
    }

    /**
     * Ensures that the image options are not null
     * @param imageOptions      image options to be validated
     * @param argumentName      argument name
     */
    public static void checkNotNull(ImageOptionsBase imageOptions, String argumentName) {
        if (imageOptions == null) {
            // Only null is rejected; option values inside are not checked.
            throw new ArgumentNullException(argumentName);
        }
    }

    /**
     * Ensures that the image is not null
     * @param image             image to be validated
     * @param argumentName      argument name
     */
    public static void checkNotNull(Image image, String argumentName) {
        if (image == null) {
            // Only null is rejected; image state is not checked.
            throw new ArgumentNullException(argumentName);
        }
    }

    /**
     * Instances are not needed for this class
     */
    private ArgumentValidator() {
    }
}
