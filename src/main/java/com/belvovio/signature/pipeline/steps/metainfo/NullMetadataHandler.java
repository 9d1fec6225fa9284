/*
 * Metadata accessor whose three operations do nothing. extract returns null for any processor and
 * file name, and writeMetadata and removeMetadata return without touching the processor. It is
 * obtained through the shared registry with getInstance, so one instance serves every caller.
 */
package com.belvovio.signature.pipeline.steps.metainfo;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.handlers.MetadataAccessor;
import com.belvovio.signature.handlers.SignatureProcessor2;

@SuppressWarnings({"UnusedParameters"})
public class NullMetadataHandler extends InstanceRegistry<NullMetadataHandler> implements MetadataAccessor {
    @Override
    protected Class<NullMetadataHandler> getClazz() {
    	return NullMetadataHandler.class;
    }

    public static NullMetadataHandler getInstance() {
        return getInstance(NullMetadataHandler.class);
    }
    
	// Callers receive null for every file and must treat that as no metadata signature found.
	@Override
	public final MetadataSignature extract(SignatureProcessor2 context, String fileName) {
		return null;
	}

	@Override
	public final void writeMetadata(SignatureProcessor2 context, MetadataSignature metadata) {
	}

	@Override
	public final void removeMetadata(SignatureProcessor2 context) {
	}
}
