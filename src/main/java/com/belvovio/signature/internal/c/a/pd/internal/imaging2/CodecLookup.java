/*
 * Builds, once at class initialisation, a map from each registry entry's normalised GUID to that
 * entry, and answers lookups by an image format's normalised GUID.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;

public class CodecLookup
{
    private static final IDictionary2<Guid2, RegistryEntry> codecsByGuid = new Dictionary2<Guid2, RegistryEntry>();

    static
    {
        // When two entries normalise to the same GUID, the later one replaces the earlier, so each
        // key holds the last such entry in getAllEntriesCopy order.
        for (RegistryEntry registryEntry : RegistryEntry.getAllEntriesCopy())
        {
            if (codecsByGuid.containsKey(registryEntry.getGuid().normalize()))
            {
                codecsByGuid.set_Item(registryEntry.getGuid().normalize(), registryEntry);
            }
            else
            {
                codecsByGuid.addItem(registryEntry.getGuid().normalize(), registryEntry);
            }
        }
    }

    /**
     * Returns null rather than throwing when no entry matches.
     */
    public static RegistryEntry findCodecFor(ImageFormat2 imageFormat)
    {
        return codecsByGuid.containsKey(imageFormat.getGuid().normalize()) ? codecsByGuid.get_Item(imageFormat.getGuid().normalize()) : null;
    }
}
