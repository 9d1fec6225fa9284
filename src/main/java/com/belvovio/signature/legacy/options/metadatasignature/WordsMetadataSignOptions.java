package com.belvovio.signature.legacy.options.metadatasignature;

import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.legacy.domain.signatures.metadata.WordsMetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
* Words document Metadata sign options.
*/
public class WordsMetadataSignOptions extends MetadataSignOptions {
    /**
    * Initializes a new instance of the {@linkplain WordsMetadataSignOptions} class.
    */
    @Public
    public WordsMetadataSignOptions()
    {
    }

    /**
    * Initializes a new instance of the {@linkplain WordsMetadataSignOptions} class.
    *
    * @param metadataSignatures the Metadata signatures
    */
    @Public
    public WordsMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // Each given signature is added to the collection the base constructor created. Later
        // changes to the list itself are not seen here.
        super(metadataSignatures);
    }

    /**
    * Adds the signature to options.
    *
    * @param name the Metadata property name
    * @param value the Metadata property value
    */
    @Public
    public final WordsMetadataSignature addSignature(String name, Object value)
    {
        // Appends a new signature and returns it, so the caller can set further properties on the
        // same object that gets signed.
        WordsMetadataSignature metadataSignature = new WordsMetadataSignature(name, value);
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
