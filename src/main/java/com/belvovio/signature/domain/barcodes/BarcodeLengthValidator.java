/*
 * Validates the text of barcode sign options against length limits and an optional digits-only
 * rule, all fixed when the validator is built. The constructors store a minimum and maximum length
 * and switch to exact-length mode when the two are equal. validate then checks, in order, that an
 * encode type is set, that the text is non-empty, the length limits and finally the digits rule.
 * Each failure is reported through SignatureExceptions.throwError with a message key and the
 * encode type name.
 */
package com.belvovio.signature.domain.barcodes;

import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.Char;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;

class BarcodeLengthValidator {
    private int minLength;
    public final int getMinLength() {
        return minLength;
    }
    private void setMinLength(int value) {
        minLength = value;
    }

    private int maxLength;
    public final int getMaxLength() {
        return maxLength;
    }
    private void setMaxLength(int value) {
        maxLength = value;
    }

    private boolean exactLength;
    public final boolean isExactLength() {
        return exactLength;
    }
    private void setExactLength(boolean value) {
        exactLength = value;
    }

    private boolean digitsOnly;
    public final boolean isDigitsOnly() {
        return digitsOnly;
    }
    private void setDigitsOnly(boolean value) {
        digitsOnly = value;
    }

    /**
     * Returns true for an empty string, and stops at the first character that Char.isDigit
     * rejects.
     */
    private boolean allDigits(String buf) {
        boolean result = true;
        for (int i = 0; i < buf.length(); i++) {
            if (!Char.isDigit(buf.charAt(i))) {
                result = false;
                break;
            }
        }
        return result;
    }

    public BarcodeLengthValidator(int minLength, int maxLength, boolean digitsOnly) {
        setMinLength(minLength);
        setMaxLength(maxLength);
        // Equal bounds select exact mode, so (13, 13) accepts only 13-character text.
        setExactLength(minLength == maxLength);
        setDigitsOnly(digitsOnly);
    }

    public BarcodeLengthValidator(int length, boolean digitsOnly) {
        this(length, length, digitsOnly);
    }

    public BarcodeLengthValidator(boolean digitsOnly) {
        // Minimum 1 and maximum 0 differ, so exact mode is off. The maximum of 0 disables the
        // upper check, and the minimum of 1 adds nothing beyond the non-empty text check.
        this(1, 0, digitsOnly);
    }

    public BarcodeLengthValidator() {
        this(false);
    }

    public final void validate(BarcodeSignOptions barcodeOptions) throws Exception {
        // Must come before the type name is read, because reading it dereferences the encode type.
        if (null == barcodeOptions.getEncodeType()) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.NOENCODETYPE");
        }

        String encodeType = barcodeOptions.getEncodeType().getTypeName();

        if (StringExtensions.isNullOrEmpty(barcodeOptions.getText()))
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.NOTEXT",
                    encodeType);

        if (isExactLength()) {
            // A length of 0 or less turns the exact check off.
            if (getMinLength() > 0 && barcodeOptions.getText().length() != getMinLength()) {
                SignatureExceptions.throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.EXACTSIZE", encodeType, getMinLength());
            }
        } else {
            // Each bound applies only when it is positive. With 8 and 12, a 7-character text fails
            // here and a 13-character text fails on the maximum check.
            if (getMinLength() > 0 && barcodeOptions.getText().length() < getMinLength()) {
                SignatureExceptions.throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.LESSSIZE", encodeType, getMinLength());
            }
            if (getMaxLength() > 0 && barcodeOptions.getText().length() > getMaxLength()) {
                SignatureExceptions.throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.MORESIZE", encodeType, getMaxLength());
            }
        }
        // The digits rule runs only after the text has passed the length checks.
        if (isDigitsOnly() && !allDigits(barcodeOptions.getText())) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.DIGITSONLY", encodeType);
        }
    }


}
