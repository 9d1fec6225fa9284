/*
 * Gives access to three signature operations on a RasterImage: embedding a signature, checking it
 * and scoring it. Each method finds a public method on the image's runtime class by exact name and
 * parameter types, invokes it, and converts the result. All three keep only the message of the
 * underlying failure, so the original exception and its stack trace do not reach the caller.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.i.RasterImage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the RasterImage digital signature methods by reflection and reports missing methods
 * or failed calls as IllegalStateException.
 */
public final class RasterImageSignatureAccess {
    /**
     * The password is passed through unchanged, null included.
     */
    public static void embedDigitalSignature(RasterImage image, String password) {
        try {
            Method m = image.getClass().getMethod("embedDigitalSignature", String.class);
            m.invoke(image, password);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Aspose.Imaging version in use does not expose RasterImage.embedDigitalSignature(String). Please upgrade Aspose.Imaging.");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage());
        } catch (InvocationTargetException e) {
            // Unwrapping lets the caller see the message raised inside the image method instead of
            // the reflection wrapper's; the wrapper's message is used only when there is no cause.
            Throwable cause = e.getTargetException();
            throw new IllegalStateException(cause != null ? cause.getMessage() : e.getMessage());
        }
    }

    /**
     * The int is boxed for invoke and unboxed by reflection; only Boolean.TRUE counts as signed,
     * so a null or non-Boolean result gives false.
     */
    public static boolean isDigitallySigned(RasterImage image, String password, int requiredDigitalSignatureVerificationResult) {
        try {
            // The method looked up is named isDigitalSigned, which differs from this wrapper's
            // name.
            Method m = image.getClass().getMethod("isDigitalSigned", String.class, int.class);
            Object r = m.invoke(image, password, requiredDigitalSignatureVerificationResult);
            return Boolean.TRUE.equals(r);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Aspose.Imaging version in use does not expose RasterImage.isDigitalSigned(String,int). Please upgrade Aspose.Imaging.");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw new IllegalStateException(cause != null ? cause.getMessage() : e.getMessage());
        }
    }

    public static int analyzePercentageSigned(RasterImage image, String password) {
        try {
            Method m = image.getClass().getMethod("analyzePercentageDigitalSignature", String.class);
            Object r = m.invoke(image, password);
            // A null or non-Number result gives 0; a fractional value is truncated, so 87.9
            // becomes 87.
            return (r instanceof Number) ? ((Number) r).intValue() : 0;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Aspose.Imaging version in use does not expose RasterImage.analyzePercentageDigitalSignature(String). Please upgrade Aspose.Imaging.");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw new IllegalStateException(cause != null ? cause.getMessage() : e.getMessage());
        }
    }
}
