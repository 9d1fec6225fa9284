/*
 * Pairs a signature meta info context with a list of metadata signatures; the context stays null
 * until setContext is called, while the list starts out empty.
 */
package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;

import java.util.ArrayList;
import java.util.List;

public class MetaInfoContextHolder {
    private SignatureMetaInfoContext context;
    private List<MetadataSignature> metadataSignatures;

    public final SignatureMetaInfoContext getContext() {
        return this.context;
    }

    public final void setContext(SignatureMetaInfoContext value) {
        this.context = value;
    }

    public final List<MetadataSignature> getMetadataSignatures() {
        return this.metadataSignatures;
    }

    /**
     * Package-private, so only code in this package can replace the list; the constructor uses it
     * to start with an empty ArrayList.
     */
    final void setMetadataSignatures(List<MetadataSignature> value) {
        this.metadataSignatures = value;
    }

    public MetaInfoContextHolder() {
        this.setMetadataSignatures(new ArrayList<MetadataSignature>());
    }
}
