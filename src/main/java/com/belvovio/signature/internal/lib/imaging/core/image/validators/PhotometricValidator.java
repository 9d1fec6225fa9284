/*
 * Contract for TIFF option validators; validate(test) reports whether the options pass.
 */
package com.belvovio.signature.internal.lib.imaging.core.image.validators;

abstract public interface PhotometricValidator
{
    boolean validate(boolean test);
}
