/*
 * Contract for TIFF option checks: validate either returns false or throws when settings are
 * invalid.
 */
package com.belvovio.signature.internal.tiff.validation;

public interface TiffValidator {
    boolean validate(boolean suppressExceptions);
}
