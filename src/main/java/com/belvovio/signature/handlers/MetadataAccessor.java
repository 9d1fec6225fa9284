package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;

/**
 * Keeps the signature meta-info of a document in one of its metadata entries: builds the entry
 * from its text, writes it into the document and removes it (SignTask.applyMetadata).
 * <p>
 * An accessor that keeps nothing to remove leaves removeMetadata as it is: it does nothing.
 */
public interface MetadataAccessor {
    /**
     * Builds the metadata signature that holds the given text for the document of the processor.
     *
     * @param processor The processing context
     * @param text The text to keep
     * @return The metadata signature, or null
     */
    MetadataSignature extract(SignatureProcessor2 processor, String text) throws Exception;

    /**
     * Writes the metadata signature into the document of the processor.
     *
     * @param processor The processing context
     * @param signature The metadata signature
     */
    void writeMetadata(SignatureProcessor2 processor, MetadataSignature signature) throws Exception;

    /**
     * Removes the metadata entry from the document of the processor.
     *
     * @param processor The processing context
     */
    default void removeMetadata(SignatureProcessor2 processor) throws Exception {
    }
}
