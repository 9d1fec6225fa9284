package com.belvovio.signature.options.metadatasignature;

import com.belvovio.signature.domain.signatures.metadata.CellsMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
 * Metadata signing options for Cells documents
 */
public class CellsMetadataSignOptions extends MetadataSignOptions {

    /**
     * Initializes a new instance of the class
     */
    @Public
    public CellsMetadataSignOptions()
    {
    }

    /**
     * Initializes a new instance of the class
     */
    @Public
    public CellsMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // The base constructor adds each entry of the list to a new collection and does not keep
        // the list. A null list throws NullPointerException.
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
    public final CellsMetadataSignature addSignature(String key, Object value) {
        // Each call adds one more entry. The returned signature is the same object held in the
        // collection.
        CellsMetadataSignature metadataSignature = new CellsMetadataSignature(key, value);
        this.getMetadataSignatures().add(metadataSignature);
        return metadataSignature;
    }

    /**
     * No checks are made, so any set of entries passes, including an empty one.
     */
    @Override
    public void validate() {

    }
}
