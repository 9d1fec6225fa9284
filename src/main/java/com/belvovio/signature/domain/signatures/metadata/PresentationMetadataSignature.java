package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;
import com.belvovio.signature.utils.common.Public;

/**
 * Presentation Metadata Signature implementation.
 */
public final class PresentationMetadataSignature extends MetadataSignature {

    /**
     * Initializes a new instance of the PresentationMetadataSignature class.
     *
     * @param name The name of metadata property.
     */
    @Public
    public PresentationMetadataSignature(String name) {
        // A name-only signature starts with a null value.
        this(name, null);
    }

    /**
     * Initializes a new instance of the PresentationMetadataSignature class.
     *
     * @param name  The name of metadata property.
     * @param value The value of metadata property.
     */
    @Public
    public PresentationMetadataSignature(String name, Object value) {
        super(name, value);
    }

    @Public
    @Override
    public Object deepClone() {
        // Builds a new instance of this same subclass from the current name and value.
        return new PresentationMetadataSignature(getName(), getValue());
    }

    @Public
    @Override
    public MetadataSignature deepClone(Object value) {
        // Same name, given value; this signature is left unchanged.
        return new PresentationMetadataSignature(getName(), value);
    }

    @Public
    @Override
    public String toString() {
        return getStringValue();
    }

    /**
     * Unlike its spreadsheet and word-processing counterparts, this overload declares a checked
     * Exception.
     */
    @Public
    public String toString(String format, IFormatProvider provider) throws Exception {
        return toStringWithFormat(format, provider);
    }
}
