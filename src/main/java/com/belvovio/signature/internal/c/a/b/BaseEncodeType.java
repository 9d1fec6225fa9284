package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.system.Strings;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.system.TypeMarker;

/**
 * Represents the base class for barcode types.
 */
@TypeMarker
public class BaseEncodeType {
    /**
     * classification is fixed at construction. typeIndex and typeName together decide equality and
     * the hash.
     */
    private final BarcodeClassifications classification;
    private short typeIndex;
    private String typeName;

    protected BaseEncodeType(short typeIndex, String typeName, BarcodeClassifications classification) {
        this.typeIndex = typeIndex;
        this.typeName = typeName;
        this.classification = classification;
    }

    /**
     * Initialize the new object
     *
     * @param typeIndex      Type internal index value
     * @param typeName       Type name
     * @param classification Ordinal of the barcode classification
     */
    @Deprecated
    protected BaseEncodeType(short typeIndex, String typeName, int classification) {
        // classification is an ordinal into BarcodeClassifications.values(). A value outside 0 to
        // count minus one throws ArrayIndexOutOfBoundsException.
        this(typeIndex, typeName, BarcodeClassifications.values()[classification]);
    }

    /**
     * typeIndex is left at 0, typeName at null and classification at NONE.
     */
    private BaseEncodeType() {
        this.classification = BarcodeClassifications.NONE;
    }

    /**
     * Gets type internal index value
     *
     * @return Type index
     */
    public short getTypeIndex() {
        return this.typeIndex;
    }

    /**
     * Gets barcode type name.
     *
     * @return Type name
     */
    public String getTypeName() {
        return this.typeName;
    }

    /**
     * Gets the barcode classification.
     *
     * @return The barcode classification
     */
    public BarcodeClassifications getClassification() {
        return classification;
    }

    /**
     * Return type name.
     *
     * @return The string value of the barcode type name.
     */
    @Override
    public String toString() {
        return this.typeName;
    }

    public String getString() {
        // For index 5 and name X, this gives "Index:5; Name:X".
        return Strings.format(CultureInfo.getFormatProvider(), "Index:{0}; Name:{1}",
                new Object[]{Short.valueOf(this.typeIndex), this.typeName});
    }

    public static String getString(BaseEncodeType parameter) {
        if (parameter != null) {
            return parameter.getString();
        }

        // A null type gives an empty string instead of an exception.
        return Strings.EMPTY;
    }

    /**
     * Converts the value of a string to one of the barcode objects.
     *
     * @param value          string representing barcode type.
     * @param BaseEncodeType one-element array that receives the parsed barcode type.
     * @return true if the string was parsed
     */
    public static boolean tryParse(String value, BaseEncodeType[] BaseEncodeType) {
        // The shaded parse is tried first, and its tryParse runs only when parse reports false.
        // The result lands in slot 0, so the caller must pass an array of at least one element.
        if (com.belvovio.signature.internal.shaded.vendor.barcode.EncodeTypes.parse(value, BaseEncodeType)) {
            return true;
        }

        if (com.belvovio.signature.internal.shaded.vendor.barcode.EncodeTypes.tryParse(value, BaseEncodeType)) {
            return true;
        }

        return false;
    }

    /**
     * Converts the value of a string to one of the barcode objects.
     *
     * @param value               string representing barcode type.
     * @param symbologyEncodeType one-element array that receives the parsed barcode type.
     * @return true if the string was parsed
     */
    public static boolean tryParse(String value, SymbologyEncodeType[] symbologyEncodeType) {
        // This overload uses EncodeTypes from this package, not the shaded one used above. A
        // parsed type that is not a SymbologyEncodeType makes the cast throw ClassCastException. A
        // null result is stored as null.
        BaseEncodeType[] baseEncodeType = new BaseEncodeType[]{null};
        boolean result = EncodeTypes.tryParse(value, baseEncodeType);
        symbologyEncodeType[0] = (SymbologyEncodeType) baseEncodeType[0];
        return result;
    }

    /**
     * Provides hashcode for barcode type
     *
     * @return The hashcode value
     */
    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal types always hash equal.
        return this.getTypeIndex() ^ 37 ^ this.getTypeName().hashCode();
    }

    /**
     * Compares BaseEncodeType object with another one using the type index and name
     *
     * @param obj The object to compare with
     * @return True if the object is equals to the current
     */
    @Override
    public boolean equals(Object obj) {
        // The runtime class is not compared, so a subclass equals a base instance when index and
        // name match.
        if (!(obj instanceof BaseEncodeType)) {
            return false;
        }

        BaseEncodeType item = (BaseEncodeType) obj;
        return this.getTypeIndex() == item.getTypeIndex() && Strings.areEqual(this.getTypeName(), item.getTypeName());
    }

    /**
     * Converts the value of a string to one of the barcode objects.
     *
     * @param value string representing barcode type.
     * @return type of barcode image.
     */
    public static BaseEncodeType parse(String value) {
        // Null or empty text throws BarCodeException. Otherwise the result is whatever
        // EncodeTypes.parse left in slot 0, which is null if it set nothing.
        if (value != null && value.length() >= 1) {
            BaseEncodeType[] baseEncodeType = new BaseEncodeType[]{null};
            EncodeTypes.parse(value, baseEncodeType);
            return baseEncodeType[0];
        } else {
            throw new BarCodeException("Encode type cannot be empty");
        }
    }
}
