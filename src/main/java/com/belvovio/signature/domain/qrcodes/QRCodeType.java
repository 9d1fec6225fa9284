/*
 * Describes one QR code kind as a value built inside its package: a public index and name, an
 * internal encode index, encoder and decoder type objects, an extra string and a delegate that
 * checks sign options. The constructor sets the first five; create also sets the extra string and
 * the delegate. validateOptions passes options to that delegate, so it needs a delegate set first.
 * Equality compares index and name, while the hash uses the name alone.
 */
package com.belvovio.signature.domain.qrcodes;

import com.belvovio.signature.internal.c.a.b.generation.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents the basic QRCodeType class.
 */
public final class QRCodeType {

    private int typeIndex;

    /**
     * Gets the Index of the QRCode type.
     */
    @Public
    public final int getTypeIndex() {
        return this.typeIndex;
    }

    private void setTypeIndex(int value) {
        this.typeIndex = value;
    }

    private String typeName;

    /**
     * Gets the Name of the QRCode type.
     */
    @Public
    public final String getTypeName() {
        return this.typeName;
    }

    private void setTypeName(String value) {
        this.typeName = value;
    }

    @Public
    public final boolean equals(QRCodeType other) {
        // A null argument gives false before any getter is read; otherwise both the index and the
        // name must match.
        return other != null && getTypeIndex() == other.getTypeIndex() && StringExtensions.equals(getTypeName(), other.getTypeName());
    }

    @Public
    @Override
    public boolean equals(Object obj) {
        // Passes the converted argument to the typed overload, so both overloads share one
        // comparison.
        return equals(Operators.as(obj, QRCodeType.class));
    }

    @Public
    @Override
    public int hashCode() {
        // Hashing only the name stays consistent with equals, since equal types always share a
        // name; two types with the same name but different indexes hash alike yet are unequal. A
        // null name makes this throw NullPointerException.
        return getTypeName().hashCode();
    }

    @Public
    @Override
    public String toString() {
        // Puts the internal encode index in parentheses after the public index and name.
        return StringExtensions.format("QRCode Type-{0}. {1} ({2})", getTypeIndex(), getTypeName(), getEncodeIndex());
    }

    QRCodeType(int typeIndex, String typeName, int encodeIndex, SymbologyEncodeType encodeType, SingleDecodeType decodeType) {
        this.setTypeIndex(typeIndex);
        this.setTypeName(typeName);

        this.setEncodeIndex(encodeIndex);

        this.setEncodeType(encodeType);
        this.setDecodeType(decodeType);
    }

    private int encodeIndex;

    /**
     * Gets an internal index of the QRCode type.
     */
    final int getEncodeIndex() {
        return encodeIndex;
    }

    private void setEncodeIndex(int value) {
        this.encodeIndex = value;
    }

    private SymbologyEncodeType encodeType;

    /**
     * Gets a SymbologyEncodeType of the QRCode type.
     */
    public final SymbologyEncodeType getEncodeType() {
        return this.encodeType;
    }

    final void setEncodeType(SymbologyEncodeType value) {
        this.encodeType = value;
    }

    private SingleDecodeType decodeType;

    /**
     * Gets a SingleDecodeType of the QRCode type.
     */
    public final SingleDecodeType getDecodeType() {
        return this.decodeType;
    }

    final void setDecodeType(SingleDecodeType value) {
        this.decodeType = value;
    }

    private String extraValue;

    final void setExtraValue(String value) {
        this.extraValue = value;
    }

    private QRCodeSignDelegate signDelegate;

    final QRCodeSignDelegate getSignDelegate() {
        return this.signDelegate;
    }

    final void setSignDelegate(QRCodeSignDelegate value) {
        this.signDelegate = value;
    }

    public final void validateOptions(QrCodeSignOptions qrCodeSignOptions) {
        // A type built through the constructor alone has no delegate, so this call throws
        // NullPointerException.
        getSignDelegate().invoke(qrCodeSignOptions);
    }

    static QRCodeType create(int typeIndex, String typeName, int encodeIndex, SymbologyEncodeType codeType, SingleDecodeType decodeType, String extraValue, QRCodeSignDelegate codeSignDelegate) {
        // The constructor leaves the extra value and delegate unset, so the next two steps fill
        // them.
        QRCodeType result = new QRCodeType(typeIndex, typeName, encodeIndex, codeType, decodeType);
        result.setExtraValue(extraValue);
        result.setSignDelegate(codeSignDelegate);
        return result;
    }
}
