package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

/**
 * Creates {@code PairRecord} items read from a binary reader.
 */
final class ObjectParser extends RecordFactory<PairRecord>
{
    ObjectParser()
    {
        super(6);
    }

    @Override
    protected final ThrowingAction readItem(BaseReader reader) throws Exception
    {
        // Each item is a PairRecord read from the reader's current position.
        return new PairRecord(reader);
    }
}
