package com.belvovio.signature.internal.codec.core.barcode.barcoderecognition;

import com.belvovio.signature.internal.codec.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Additional parameters describing the value and checksum of a 1D barcode result.
 *
 */
public final class OneDExtendedParameters extends BaseExtendedParameters {
    /**
     * Only a TextResult fills these fields. Any other result leaves them null.
     */
    private String value;
    private String checkSum;

    /**
     * Provides the value of the barcode.
     *
     * @return The barcode value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Provides value of checksum of the code.
     *
     * @return The checksum.
     */
    public String getCheckSum() {
        return checkSum;
    }

    /**
     * Provides checking of two <c>OneDExtendedParameters</c> on equality.
     * <para></para> All data in objects must be equal (checksum, value and flags).
     *
     * @param obj Object to compare.
     * @return <c>true</c> if all data is equal and both objects have equal results; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OneDExtendedParameters)) {
            return false;
        }

        OneDExtendedParameters other = (OneDExtendedParameters) obj;

        // Empty instances equal each other whatever their fields hold, and empty never equals
        // non-empty.
        if (empty != other.empty) {
            return false;
        }
        if (this.empty) {
            return true;
        }

        return ErrorText.isEqual(this.value, other.value)
                && ErrorText.isEqual(this.checkSum, other.checkSum);
    }

    /**
     * Provides the hash code of the parameters.
     *
     * @return The hash code of current object.
     */
    @Override
    public int hashCode() {
        if (empty) {
            return 17;
        }
        // Only reached when not empty. Both value and checkSum must then be non-null, or hashCode
        // throws.
        return 17 ^ value.hashCode() ^ checkSum.hashCode();
    }

    /**
     * Provides getting full of the parameters information.
     *
     * @return The information about base parameters of the object.
     */
    @Override
    public String toString() {
        if (empty) {
            return ErrorText.empty;
        }

        return ErrorText.format("Value =\"{0}\", CheckSum = \"{1}\"", new Object[]{value, checkSum});
    }

    /**
     * The text becomes the value and the label becomes the checksum.
     */
    OneDExtendedParameters(BarcodeRecognitionResult result) {
        if (TypeHelper.isInstanceOf(result, TextResult.class)) {
            this.empty = false;

            final TextResult textResult = (TextResult) result;
            this.value = textResult.text;
            this.checkSum = textResult.label;
        }
    }

    /**
     * Copy constructor: the base part is copied by super, and the strings are shared since they
     * are immutable.
     */
    OneDExtendedParameters(OneDExtendedParameters oneDExtendedParameters) {
        super(oneDExtendedParameters);
        this.value = oneDExtendedParameters.value;
        this.checkSum = oneDExtendedParameters.checkSum;
    }
}
