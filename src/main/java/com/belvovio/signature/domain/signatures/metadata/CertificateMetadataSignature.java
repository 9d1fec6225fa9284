package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;
import com.belvovio.signature.utils.common.Public;

/**
 * Certificate metadata signature.
 */
public final class CertificateMetadataSignature extends MetadataSignature {

    /**
     * Initializes a new instance of the CertificateMetadataSignature class.
     *
     * @param name  Item name
     */
    @Public
    public CertificateMetadataSignature(String name) {
        // Delegates with a null value, so an item made from a name alone starts with no value.
        this(name, null);
    }

    /**
     * Initializes a new instance of the CertificateMetadataSignature class.
     *
     * @param name  Item name
     * @param value Stores arbitrary original value for internal use; null allowed;
     */
    @Public
    public CertificateMetadataSignature(String name, Object value) {
        super(name, value);
    }

    /**
     * Create a deep clone of the item.
     *
     * @return Clone of the item.
     */
    @Override
    @Public
    public Object deepClone() {
        // The clone is rebuilt through the public constructor, so only the name and the current
        // value are passed to it.
        return new CertificateMetadataSignature(getName(), getValue());
    }

    /**
     * Create a deep clone of the item.
     *
     * @param newValue New value from the given source
     * @return Clone of the item.
     */
    @Override
    @Public
    public MetadataSignature deepClone(Object newValue) {
        // Keeps this item's name but takes the value from the caller, so this item is left
        // unchanged.
        return new CertificateMetadataSignature(this.getName(), newValue);
    }

    /**
     * Gets value presented as string.
     *
     * @return Returns value presented as string.
     */
    @Override
    @Public
    public String toString() {
        // The plain form applies no format string or culture and returns the base string value.
        return super.getStringValue();
    }

    /**
     * Gets value presented as string.
     * Custom formatting rules can be applied.
     *
     * @param formatString Specifies format cannon to apply to the value.
     * @param cultureInfo  Specifies culture to parse floating point values.
     * @return Returns value presented as string.
     */
    @Public
    public String toString(String formatString, IFormatProvider cultureInfo) {
        return super.toStringWithFormat(formatString, cultureInfo);
    }

}
