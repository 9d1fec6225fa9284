package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.core.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * <p>Base class for encode types.</p>
 */
@FormatInfoMarker
public class BaseEncodeType {

    private short typeIndex;
    private String typeName;
    private final BarcodeClassifications classification;

    protected BaseEncodeType(short index, String name, BarcodeClassifications clsfct) {
        this.typeIndex = index;
        typeName = name;
        classification = clsfct;
    }

    @Deprecated
    protected BaseEncodeType(short index, String name, int clsfct) {
        // The int is an ordinal into BarcodeClassifications. A value outside 0 to values().length
        // - 1 throws ArrayIndexOutOfBoundsException.
        this(index, name, BarcodeClassifications.values()[clsfct]);
    }

    private BaseEncodeType() {
        classification = BarcodeClassifications.NONE;
    }

    /**
     * <p>Index of BaseEncodeType.</p>
     */
    public short getTypeIndex() {
        return typeIndex;
    }

    /**
     * <p>Barcode type name.</p>
     */
    public String getTypeName() {
        return typeName;
    }

    public BarcodeClassifications getClassification() {
        return classification;
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return typeName;
    }

    public String getString() {
        return StringHelper.formatWith(CultureHelper.getCulture(), "Index:{0}; Name:{1}", new Object[]{Short.valueOf(typeIndex), typeName});
    }

    public static String getString(BaseEncodeType value) {
        // Null yields the empty string instead of throwing.
        if (value != null) {
            return value.getString();
        }

        return StringHelper.empty;
    }

    /**
     * Looks for BaseEncodeType with name specified
     * @param encodetype Name of barcode type to search
     * @param result Found instance, null if not found
     * @return true if found, otherwise false
     */
    public static boolean tryParse(String encodetype, BaseEncodeType[] result) {

        // EncodeTypes.parse is tried first, and tryParse is consulted only when it returns false.
        // The result array needs at least one element.
        if (EncodeTypes.parse(encodetype, result)) return true;
        return EncodeTypes.tryParse(encodetype, result);

    }

    /**
     * Looks for BaseEncodeType of value specified and cast it to SymbologyEncodeType type
     * @param encodetype Name of barcode type to search
     * @param result Found instance, null if not found
     * @return true if found, otherwise false
     */
    public static boolean tryParse(String encodetype, SymbologyEncodeType[] result) {
        // The match is cast without a check, so a found type that is not a SymbologyEncodeType
        // throws ClassCastException. result[0] is written even when parsing fails.
        BaseEncodeType[] retval = new BaseEncodeType[] { null };
        boolean parsed = EncodeTypes.tryParse(encodetype, retval);
        result[0] = (SymbologyEncodeType) retval[0];
        return parsed;
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof BaseEncodeType)) {
            return false;
        }

        BaseEncodeType barCodeType = (BaseEncodeType)obj;
        return this.getTypeIndex() == barCodeType.getTypeIndex() && StringHelper.isEqual(this.getTypeName(), barCodeType.getTypeName());
    }

    @Override
    public int hashCode() {

        // Uses the same two fields as equals, so equal types hash equally. For example, index 5
        // gives 5 ^ 37 = 32 before the name hash is mixed in.
        return this.getTypeIndex() ^ 37 ^ this.getTypeName().hashCode();
    }

    public static BaseEncodeType parse(String encodetype)
    {
        // Null or empty input is rejected here. Below, the boolean from EncodeTypes.parse is
        // ignored, so the caller gets whatever it left in the array, which starts as null.
        if (encodetype == null || encodetype.length() < 1) {
            throw new BarCodeException("Encode type cannot be empty");
        }
        BaseEncodeType[] result = new BaseEncodeType[] { null };
        EncodeTypes.parse(encodetype, result);
        return result[0];
    }
}
