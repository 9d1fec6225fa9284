package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;

/**
 * Keeps the signature meta-info of a document in one of its metadata entries: builds the entry
 * from its text, writes it into the document and removes it (SignTask.applyMetadata).
 * <p>
 * The families name each of the three steps differently; the default of each name hands the call
 * on to the next name of the same step, so a call reaches the one the accessor implements.
 */
public interface MetadataAccessor {
    /**
     * Builds the metadata signature that holds the given text for the document of the processor.
     *
     * @param processor The processing context
     * @param text The text to keep
     * @return The metadata signature, or null
     */
    default MetadataSignature extract(SignatureProcessor2 processor, String text) throws Exception {
        return createMetadataSignature(processor, text);
    }

    default MetadataSignature createMetadataSignature(SignatureProcessor2 processor, String text) throws Exception {
        return loadMetadataSignature(processor, text);
    }

    default MetadataSignature loadMetadataSignature(SignatureProcessor2 processor, String text) throws Exception {
        return readMetadata(processor, text);
    }

    default MetadataSignature readMetadata(SignatureProcessor2 processor, String text) throws Exception {
        return null;
    }

    /**
     * Writes the metadata signature into the document of the processor.
     *
     * @param processor The processing context
     * @param signature The metadata signature
     */
    default void writeMetadata(SignatureProcessor2 processor, MetadataSignature signature) throws Exception {
        saveMetadataSignature(processor, signature);
    }

    default void saveMetadataSignature(SignatureProcessor2 processor, MetadataSignature signature) throws Exception {
        applyMetadata(processor, signature);
    }

    default void applyMetadata(SignatureProcessor2 processor, MetadataSignature signature) throws Exception {
        applyMetadataSignature(processor, signature);
    }

    default void applyMetadataSignature(SignatureProcessor2 processor, MetadataSignature signature) throws Exception {
    }

    /**
     * Removes the metadata entry from the document of the processor.
     *
     * @param processor The processing context
     */
    default void removeMetadata(SignatureProcessor2 processor) throws Exception {
        removeHiddenMetadata(processor);
    }

    default void removeHiddenMetadata(SignatureProcessor2 processor) throws Exception {
        clearMetadata(processor);
    }

    default void clearMetadata(SignatureProcessor2 processor) throws Exception {
    }
}
