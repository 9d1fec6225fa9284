package com.belvovio.signature.legacy.options.metadatasignature;

import com.belvovio.signature.legacy.domain.signatures.metadata.CellsMetadataSignature;
import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
* Cells document Metadata sign options.
*/
public class CellsMetadataSignOptions extends MetadataSignOptions {
    /**
    * Initializes a new instance of the {@linkplain CellsMetadataSignOptions} class.
    */
    @Public
    public CellsMetadataSignOptions()
    {
    }

    /**
    * Initializes a new instance of the {@linkplain CellsMetadataSignOptions} class.
    *
    * @param metadataSignatures the Metadata signatures
    */
    @Public
    public CellsMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // Each given signature is added one by one to the collection the base constructor created.
        // Later adding or removing items in the list does not affect these options.
        super(metadataSignatures);
    }

    /**
    * Adds the signature to options.
    *
    * @param name the Metadata property name
    * @param value the Metadata property value
    */
    @Public
    public final CellsMetadataSignature addSignature(String name, Object value)
    {
        // Appends a new signature and returns it, so the caller can set further properties on the
        // same object that gets signed.
        CellsMetadataSignature metadataSignature = new CellsMetadataSignature(name, value);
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
