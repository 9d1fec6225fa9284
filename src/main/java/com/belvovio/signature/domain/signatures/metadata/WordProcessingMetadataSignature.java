package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.IFormatProvider;
import com.belvovio.signature.utils.common.Public;

/**
 * WordProcessing Metadata Signature implementation.
 */
public final class WordProcessingMetadataSignature extends MetadataSignature {

    /**
     * Initializes a new instance of the WordProcessingMetadataSignature class.
     *
     * @param name The name of metadata property.
     */
    @Public
    public WordProcessingMetadataSignature(String name) {
        // A name-only signature starts with a null value.
        this(name, null);
    }

    /**
     * Initializes a new instance of the WordProcessingMetadataSignature class.
     *
     * @param name  The name of metadata property.
     * @param value The value of metadata property.
     */
    @Public
    public WordProcessingMetadataSignature(String name, Object value) {
        super(name, value);
    }

    @Public
    @Override
    public Object deepClone() {
        // New word-processing signature from the current name and value.
        return new WordProcessingMetadataSignature(getName(), getValue());
    }

    @Public
    @Override
    public MetadataSignature deepClone(Object value) {
        // Keeps the name and takes the given value; this instance is not modified.
        return new WordProcessingMetadataSignature(getName(), value);
    }

    /**
     * Prints the value's string form, not the property name.
     */
    @Public
    @Override
    public String toString() {
        return getStringValue();
    }

    @Public
    public String toString(String format, IFormatProvider provider) {
        return toStringWithFormat(format, provider);
    }
}
