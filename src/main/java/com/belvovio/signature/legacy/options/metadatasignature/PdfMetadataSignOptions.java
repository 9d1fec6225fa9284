package com.belvovio.signature.legacy.options.metadatasignature;

import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.legacy.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
* Pdf document Metadata sign options.
*/
public class PdfMetadataSignOptions extends MetadataSignOptions {
    /**
    * Initializes a new instance of the {@linkplain PdfMetadataSignOptions} class.
    */
    @Public
    public PdfMetadataSignOptions()
    {
    }

    /**
    * Initializes a new instance of the {@linkplain PdfMetadataSignOptions} class.
    *
    * @param metadataSignatures the Metadata signatures
    */
    @Public
    public PdfMetadataSignOptions(ArrayList<MetadataSignature> metadataSignatures)
    {
        // Each given signature is added to the collection the base constructor created. Later
        // changes to the list itself are not seen here.
        super(metadataSignatures);
    }

    /**
    * Adds signature to options.
    *
    * @param metadataPropertyName the Metadata property name
    * @param metadataPropertyValue the Metadata property value
    * @param docInfoPropertyKey the Doc info property key
    */
    @Public
    public final PdfMetadataSignature addSignature(String metadataPropertyName, Object metadataPropertyValue, String docInfoPropertyKey)
    {
        // Same as the two-argument overload, but also passes docInfoPropertyKey to the new
        // signature. The signature is appended and returned for further changes.
        PdfMetadataSignature metadataSignature = new PdfMetadataSignature(metadataPropertyName, metadataPropertyValue, docInfoPropertyKey);
        this.getMetadataSignatures().add(metadataSignature);
        return metadataSignature;
    }

    /**
    * Adds the signature to options.
    *
    * @param metadataPropertyName the Metadata property name
    * @param metadataPropertyValue the Metadata property value
    */
    @Public
    public final PdfMetadataSignature addSignature(String metadataPropertyName, Object metadataPropertyValue)
    {
        // Appends a new signature with no doc info key and returns it, so the caller can adjust it
        // before signing.
        PdfMetadataSignature metadataSignature = new PdfMetadataSignature(metadataPropertyName, metadataPropertyValue);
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
