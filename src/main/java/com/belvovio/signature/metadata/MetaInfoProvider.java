/*
 * Supplies the meta info context that a signature processor reads for its current document. read
 * looks at the processor's document and, only when Operators.as yields it as an a_2, hands it to
 * createMetaInfo; otherwise it falls back to a plain SignatureMetaInfoContext, so callers never
 * get null back.
 */
package com.belvovio.signature.metadata;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.a.a.a.a.a.a_2;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

/**
 * Meta info provider.
 */
public class MetaInfoProvider extends InstanceRegistry<MetaInfoProvider> implements MetaInfoReader {
    @Override
    protected Class<MetaInfoProvider> getClazz() {
        return MetaInfoProvider.class;
    }

    public static MetaInfoProvider getInstance() {
        return MetaInfoProvider.getInstance(MetaInfoProvider.class);
    }

    /**
     * Get meta info
     */
    @Override
    public final SignatureMetaInfoContext read(SignatureProcessor2 processor, SignatureSettings settings, boolean withEvents) {
        SignatureMetaInfoContext result = null;
        a_2 source = Operators.as(processor.getDocumentContext().getDocument(), a_2.class);
        if (source != null) {
            result = createMetaInfo(source, settings);
        }
        // Guarantees a non-null result whichever branch ran above.
        if (result == null) {
            result = new SignatureMetaInfoContext();

        }
        return result;
    }

    /**
     * Create meta info
     */
    private SignatureMetaInfoContext createMetaInfo(a_2 metaSource, SignatureSettings settings) {
        // Each call builds a new anonymous subclass of SignatureMetaInfoContext that overrides
        // nothing.
        return new SignatureMetaInfoContext() {

        };
    }
}
