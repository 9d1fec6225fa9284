package com.belvovio.signature.legacy.options.metadatasignature;

import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.legacy.domain.signatures.metadata.SlidesMetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
* Slides document Metadata sign options.
*/
public class SlidesMetadataSignOptions extends MetadataSignOptions {
    /**
    * Initializes a new instance of the {@linkplain SlidesMetadataSignOptions} class.
    */
    @Public
    public SlidesMetadataSignOptions()
    {
    }

    /**
    * Initializes a new instance of the {@linkplain SlidesMetadataSignOptions} class.
    *
    * @param metadataSignatures the Metadata signatures
    */
    @Public
    public SlidesMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // Each given signature is added to the collection the base constructor created. Later
        // changes to the list itself are not seen here.
        super(metadataSignatures);
    }

    /**
    * Adds signature to options.
    *
    * @param name the Metadata property name
    * @param value the Metadata property value
    */
    @Public
    public final SlidesMetadataSignature addSignature(String name, Object value)
    {
        // Appends a new signature and returns it, so the caller can set further properties on the
        // same object that gets signed.
        SlidesMetadataSignature metadataSignature = new SlidesMetadataSignature(name, value);
        this.getMetadataSignatures().add(metadataSignature);
        return metadataSignature;
    }

    /**
     * No checks are done: any collection, including an empty one, is accepted.
     */
    @Override
    public void validate()
    {
    }
}
