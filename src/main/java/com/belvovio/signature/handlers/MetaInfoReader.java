package com.belvovio.signature.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;

/**
 * Reads the signature meta-info a document keeps about the signatures put on it
 * (SignatureProcessor2.createMetadata).
 */
public interface MetaInfoReader {
    /**
     * Reads the meta-info of the document of the processor.
     *
     * @param processor The processing context holding the loaded document
     * @param settings The signature settings
     * @param reload Whether to read it again, with its standard metadata
     * @return The meta-info, or null when the document keeps none
     */
    SignatureMetaInfoContext read(SignatureProcessor2 processor, SignatureSettings settings, boolean reload) throws Exception;
}
