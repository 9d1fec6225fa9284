/*
 * Reader factory that gives DwgReaderFactory a FontIndex registry and creates
 * CallbackReferenceToken stream readers. The registry is a static field, so all PageFactory
 * instances share one. PageCacheHolder, SecondaryPageFactory and DefaultPageFactory each override
 * getReaderRegistry with their own static field, so their registries stay separate.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.c.a.a.g.encoding.CallbackReferenceToken;
import com.belvovio.signature.internal.c.a.a.g.encoding.ValueToken;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class PageFactory extends DwgReaderFactory {
    private static FontIndex cache = new FontIndex();

    @Override
    protected FontIndex getReaderRegistry() {
        return cache;
    }

    @Override
    public ValueToken createStreamReader(BitArray2 bitReader, long programLength, TextRecordWriter textWriter, int endPosBit, Document2 doc) {
        return new CallbackReferenceToken(bitReader, programLength, textWriter, endPosBit, doc);
    }

    public PageFactory() {
    }
}
