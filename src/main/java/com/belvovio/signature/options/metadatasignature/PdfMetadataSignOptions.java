package com.belvovio.signature.options.metadatasignature;

import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
 * Metadata signing options for PDF documents
 */
public class PdfMetadataSignOptions extends MetadataSignOptions {

    /**
     * Initializes a new instance of the class
     */
    @Public
    public PdfMetadataSignOptions()
    {
    }

    /**
     * Initializes a new instance of the class
     */
    @Public
    public PdfMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // The base constructor adds each entry to a new collection and does not keep the list.
        super(metadataSignatures);
    }

    /**
     * Adds the signature.
     *
     * @param key   The key.
     * @param value The value.
     * @return The added signature.
     */
    @Public
    public final PdfMetadataSignature addSignature(String key, Object value, String type) {
        // Same as the two-argument form, but type is also passed to the PdfMetadataSignature
        // constructor.
        PdfMetadataSignature metadataSignature = new PdfMetadataSignature(key, value, type);
        this.getMetadataSignatures().add(metadataSignature);
        return metadataSignature;
    }

    /**
     * Adds the signature.
     *
     * @param key   The key.
     * @param value The value.
     * @return The added signature.
     */
    @Public
    public final PdfMetadataSignature addSignature(String key, Object value) {
        // Leaves the type to whatever the two-argument PdfMetadataSignature constructor chooses.
        PdfMetadataSignature metadataSignature = new PdfMetadataSignature(key, value);
        this.getMetadataSignatures().add(metadataSignature);
        return metadataSignature;
    }

    /**
     * No checks are made, so any set of entries passes, including none.
     */
    @Override
    public void validate() {

    }
}
