/*
 * Record factory for package headers: it hands 12 to its base constructor, and each item read
 * builds a new PackageHeader from the reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class ElementFactory extends RecordFactory<PackageHeader>
{
    ElementFactory()
    {
        super(12);
    }

    @Override
    protected final ThrowingAction readItem(BaseReader reader) throws Exception
    {
        return new PackageHeader(reader);
    }
}
