package com.belvovio.signature.internal.codec.core.barcode.barcoderecognition;

import com.belvovio.signature.internal.codec.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.Code93Result;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Three additional parameters describing in details the QR structured append mode.
 *
 */
public final class QRExtendedParameters
        extends BaseExtendedParameters {
    /**
     * -1 marks a value as absent. The instance counts as empty only when all three stay negative.
     */
    private int structuredAppendBarCodesQuantity = -1;
    private int structuredAppendBarCodeIndex = -1;
    private int structuredAppendParityData = -1;

    /**
     * Provides number of total code quantity in chain of codes.
     *
     * @return Total quantity of chained codes.
     */
    public int getQRStructuredAppendModeBarCodesQuantity() {
        return structuredAppendBarCodesQuantity;
    }

    /**
     * Provides zero-based chain position of code.
     *
     * @return Chain position.
     */
    public int getQRStructuredAppendModeBarCodeIndex() {
        return structuredAppendBarCodeIndex;
    }

    /**
     * Provides the checksum of the codewords in the symbols.
     *
     * @return The checksum.
     */
    public int getQRStructuredAppendModeParityData() {
        return structuredAppendParityData;
    }

    /**
     * Provides checking of two <c>QRExtendedParameters</c> on equality.
     * <para></para>
     * All data in objects must be equal: SegmentId, SegmentCount, ParityId (Structured Append Mode parameters).
     *
     * @param obj Object to compare.
     * @return <c>true</c> if all data is equal and both objects have equal results; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QRExtendedParameters)) {
            return false;
        }

        QRExtendedParameters other = (QRExtendedParameters) obj;

        // Empty instances equal each other whatever their fields hold, and empty never equals
        // non-empty.
        if (empty != other.empty) {
            return false;
        }
        if (this.empty) {
            return true;
        }

        return this.structuredAppendBarCodesQuantity == other.structuredAppendBarCodesQuantity
                && this.structuredAppendBarCodeIndex == other.structuredAppendBarCodeIndex
                && this.structuredAppendParityData == other.structuredAppendParityData;
    }

    /**
     * Provides the hash code of the parameters.
     *
     * @return The hash code of current object.
     */
    @Override
    public int hashCode() {
        if (empty) {
            return 13;
        }
        // XOR mixes the three values, so swapped values can give the same hash. equals still tells
        // them apart.
        return 13 ^ Int32.getValue(structuredAppendBarCodesQuantity)
                ^ Int32.getValue(structuredAppendBarCodeIndex)
                ^ Int32.getValue(structuredAppendParityData);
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

        // Printed in the order parity, index, quantity, which is the reverse of the field order.
        return ErrorText.format("ParityId ={0}, SegmentId = {1}, SegmentCount = {2}",
                new Object[]{TypeHelper.box(structuredAppendParityData),
                TypeHelper.box(structuredAppendBarCodeIndex),
                TypeHelper.box(structuredAppendBarCodesQuantity)});
    }

    /**
     * Only a Code93Result fills the fields: leftOffset becomes the quantity, rightOffset the index
     * and checksumIndex the parity. Other results keep -1 in all three.
     */
    QRExtendedParameters(BarcodeRecognitionResult result) {
        if (TypeHelper.isInstanceOf(result, Code93Result.class)) {
            empty = false;

            final Code93Result code93Result = (Code93Result) result;
            structuredAppendBarCodesQuantity = code93Result.leftOffset;
            structuredAppendBarCodeIndex = code93Result.rightOffset;
            structuredAppendParityData = code93Result.checksumIndex;
            // Empty only when all three are negative. A single non-negative value, e.g. (-1, 0,
            // -1), keeps it non-empty.
            if (structuredAppendBarCodesQuantity < 0 && structuredAppendBarCodeIndex < 0 && structuredAppendParityData
                    < 0) {
                empty = true;
            }
        }
    }

    QRExtendedParameters(QRExtendedParameters crExtendedParameters) {
        super(crExtendedParameters);
        this.structuredAppendBarCodesQuantity = crExtendedParameters.structuredAppendBarCodesQuantity;
        this.structuredAppendBarCodeIndex = crExtendedParameters.structuredAppendBarCodeIndex;
        this.structuredAppendParityData = crExtendedParameters.structuredAppendParityData;
    }
}
