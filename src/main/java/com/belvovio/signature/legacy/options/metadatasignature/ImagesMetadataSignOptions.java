package com.belvovio.signature.legacy.options.metadatasignature;

import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
* Images document Metadata sign options.
*/
public class ImagesMetadataSignOptions extends MetadataSignOptions {
    /**
    * Initializes a new instance of the {@linkplain ImagesMetadataSignOptions} class.
    */
    @Public
    public ImagesMetadataSignOptions()
    {
    }

    /**
    * Initializes a new instance of the {@linkplain ImagesMetadataSignOptions} class.
    *
    * @param metadataSignatures the Metadata signatures
    */
    @Public
    public ImagesMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // Each given signature is added to the collection the base constructor created. Later
        // changes to the list itself are not seen here.
        super(metadataSignatures);
    }

    /**
     * No checks are done: any collection, including an empty one, is accepted.
     */
    @Override
    public void validate()
    {
    }
}
