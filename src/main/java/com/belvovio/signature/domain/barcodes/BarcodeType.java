package com.belvovio.signature.domain.barcodes;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.generation.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.utils.common.Public;

/// <summary>
/// Class BarcodeType.
/// </summary>
public final class BarcodeType {
    /// <summary>
    /// Gets the index of the type.
    /// </summary>
    /// <value>The index of the type.</value>
    private int typeIndex;

    @Public
    public final int getTypeIndex() {
        return typeIndex;
    }

    private void setTypeIndex(int value) {
        typeIndex = value;
    }

    /// <summary>
    /// Gets the name of the type.
    /// </summary>
    /// <value>The name of the type.</value>
    private String typeName;

    @Public
    public final String getTypeName() {
        return typeName;
    }

    private void setTypeName(String value) {
        typeName = value;
    }

    /**
     * Two types are equal only when both index and name match; dimension, encode and decode types,
     * sample data and validator are not compared.
     */
    @Public
    public final boolean equals(BarcodeType other) {
        return other != null && (getTypeIndex() == other.getTypeIndex()) && StringExtensions.equals(getTypeName(), other.getTypeName());
    }

    @Override
    @Public
    public boolean equals(Object obj) {
        return equals(Operators.as(obj, BarcodeType.class));
    }

    @Override
    @Public
    public int hashCode() {
        // Hashes only the name, which agrees with equals because two equal types always share a
        // name.
        return getTypeName().hashCode();
    }

    @Override
    @Public
    public String toString() {
        // For Code128, registered at index 5 with dimension 1, the text starts "#5. Code128 (1). "
        // and is followed by the encode and decode types.
        return StringExtensions.format("#{0}. {1} ({2}). Aspose: {3}-{4} - {5}", getTypeIndex(), getTypeName(), getDimension(), getEncodeType(), getDecodeType(), getEncodeType());
    }

    /// <summary>
    /// Initializes a new barcode type.
    /// </summary>
    /// <param name="name">The name.</param>
    BarcodeType(int index, String name, int dimension, SymbologyEncodeType encodeType, SingleDecodeType decodeType) {
        // The constructor leaves sample data and the validator unset; create fills both.
        setTypeIndex(index);
        setTypeName(name);
        setDimension(dimension);
        setEncodeType(encodeType);
        setDecodeType(decodeType);
    }

    /// <summary>
    /// Gets the dimension.
    /// </summary>
    /// <value>The dimension.</value>
    private int dimension;

    final int getDimension() {
        return dimension;
    }

    private void setDimension(int value) {
        dimension = value;
    }

    /// <summary>
    /// Gets the type of the encode.
    /// </summary>
    /// <value>The type of the encode.</value>
    private SymbologyEncodeType encodeType;

    public SymbologyEncodeType getEncodeType() {
        return encodeType;
    }

    final void setEncodeType(SymbologyEncodeType value) {
        encodeType = value;
    }

    /// <summary>
    /// Gets the type of the decode.
    /// </summary>
    /// <value>The type of the decode.</value>
    private SingleDecodeType decodeType;

    public SingleDecodeType getDecodeType() {
        return decodeType;
    }

    final void setDecodeType(SingleDecodeType value) {
        decodeType = value;
    }

    /// <summary>
    /// Gets the sample data.
    /// </summary>
    /// <value>The sample data.</value>
    private String sampleData;

    final void setSampleData(String value) {
        sampleData = value;
    }

    /// <summary>
    /// Gets the settings.
    /// </summary>
    /// <value>The settings.</value>
    private BarcodeLengthValidator settings;

    final BarcodeLengthValidator getSettings() {
        return settings;
    }

    final void setSettings(BarcodeLengthValidator value) {
        settings = value;
    }

    /**
     * Validates the specified options.
     *
     * @param options The options.
     */
    public final void validateOptions(BarcodeSignOptions options) throws Exception {
        // This only checks the options against this type's validator and draws nothing. The
        // validator is set only through create, so a type built with the constructor alone has
        // none, and this call throws NullPointerException.
        getSettings().validate(options);
    }

    /**
     * Used by BarcodeTypes.register so every registered type carries its sample data and
     * validator.
     */
    static BarcodeType create(int index, String name, int dimension, SymbologyEncodeType encodeType, SingleDecodeType decodeType, String sampleData, BarcodeLengthValidator settings) {
        BarcodeType value = new BarcodeType(index, name, dimension, encodeType, decodeType);
        value.setSampleData(sampleData);
        value.setSettings(settings);
        return value;
    }
}
