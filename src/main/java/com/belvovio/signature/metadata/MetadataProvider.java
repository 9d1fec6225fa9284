package com.belvovio.signature.metadata;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.handlers.MetadataAccessor;
import com.belvovio.signature.handlers.SignatureProcessor2;

/**
 *  Metadata provider.
 */
public class MetadataProvider extends InstanceRegistry<MetadataProvider> implements MetadataAccessor {

    /**
     * The registry keys the shared instance by this class, so getInstance always returns the same
     * provider.
     */
    @Override
    protected Class<MetadataProvider> getClazz() {
        return MetadataProvider.class;
    }

    public static MetadataProvider getInstance() {
        return MetadataProvider.getInstance(MetadataProvider.class);
    }

    /**
     * Loads the signature metadata.
     *
     * @param processor the processor.
     * @param signatureId the signature identifier.
     * @return Signature metadata.
     */
    @Override
    public final MetadataSignature extract(SignatureProcessor2 processor, String signatureId) {
        return null;
    }

    /**
     * Saves the signature metadata.
     *
     * @param processor the processor.
     * @param signature the signature.
     */
    @Override
    public final void writeMetadata(SignatureProcessor2 processor, MetadataSignature signature) {
    }

    /**
     * Clears the signature metadata.
     *
     * @param processor the processor.
     */
    @Override
    public final void removeMetadata(SignatureProcessor2 processor) {

    }
}
