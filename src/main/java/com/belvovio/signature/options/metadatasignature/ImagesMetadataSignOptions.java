package com.belvovio.signature.options.metadatasignature;

import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
 * Metadata signing options for Image documents
 */
public class ImagesMetadataSignOptions extends MetadataSignOptions {

    /**
     * Initializes a new instance of the class
     */
    @Public
    public ImagesMetadataSignOptions()
    {
    }
    /**
     * Initializes a new instance of the class
     */
    @Public
    public ImagesMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // The base constructor adds each entry to a new collection and does not keep the list.
        super(metadataSignatures);
    }

    /**
     * No checks are made, so any set of entries passes, including none.
     */
    @Override
    public void validate()
    {

    }
}
