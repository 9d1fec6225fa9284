/*
 * Resolves an XmlReference to a stream by looking up its name as an entry in the store's storage.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ResourceStore;

final class ResourceResolver implements KeyProvider
{
    private ResourceStore resourceStore;

    ResourceResolver(ResourceStore resourceStore)
    {
        this.resourceStore = resourceStore;
    }

    /**
     * A failure in the lookup or in opening the stream reaches the caller as an exception.
     */
    @Override
    public final MemoryStream2 resolve(XmlReference id) throws Exception
    {
        return this.resourceStore.getStorage().getEntry(id.getName()).openStream();
    }
}
