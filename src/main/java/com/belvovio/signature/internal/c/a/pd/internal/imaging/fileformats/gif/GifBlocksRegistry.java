/*
 * Keeps a process-wide ordered list of GIF block loader descriptors, seeded with five built-in
 * ones and extendable at runtime. Loading a block first probes the descriptors, newest first,
 * against the stream rewound to its start. It then asks the chosen descriptor to load from a fresh
 * container over the same stream. Name lookups and probes read the same shared list, so
 * registering or unregistering changes which descriptor is picked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extensions.ObjectExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extensions.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifApplicationBlockLoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifCommentBlockLoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifFrameBlockLoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifGraphicsControlBlockLoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifblocks.GifPlainTextBlockLoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.InputStream;

public final class GifBlocksRegistry
{
     /**
      * Order matters: probing walks from the end, so descriptors registered later take precedence
      * over these built-ins.
      */
     private static final List<IGifBlockLoaderDescriptor> descriptors = new List<IGifBlockLoaderDescriptor>();

     static
    {
        descriptors.addItem(new GifFrameBlockLoaderDescriptor());
        descriptors.addItem(new GifApplicationBlockLoaderDescriptor());
        descriptors.addItem(new GifCommentBlockLoaderDescriptor());
        descriptors.addItem(new GifGraphicsControlBlockLoaderDescriptor());
        descriptors.addItem(new GifPlainTextBlockLoaderDescriptor());
    }

    private GifBlocksRegistry()
    {
    }

    public static IGifBlockLoaderDescriptor[] getRegisteredDescriptors()
    {
        // Returns the current descriptors as an array in registration order.
        return descriptors.toArray(new IGifBlockLoaderDescriptor[]{});
    }

    /**
    * Finds the first registered descriptor whose type name matches.
    * 
    * @param typeName Block type name
    * @return The matching descriptor if one is registered,
    * otherwise null.
    */
    public static IGifBlockLoaderDescriptor getFirstSupportedDescriptorByTypeName(String typeName)
    {
        IGifBlockLoaderDescriptor result = null;
        // Walks backwards without breaking, so the last assignment is the match with the lowest
        // index. With matches at indices 1 and 6, index 6 is seen first and then index 1
        // overwrites it, so the earliest registration wins.
        for (int i = descriptors.size() - 1; i >= 0; i--)
        {
            IGifBlockLoaderDescriptor descriptor = descriptors.get_Item(i);
            if (StringExtensions.areEqual(ObjectExtensions.getType(descriptor).getName(), typeName))
            {
                result = descriptor;
            }
        }
        return result;
    }

    public static IGifBlockLoaderDescriptor findDescriptorForStream(Stream stream)
    {
        IGifBlockLoaderDescriptor result = null;
        try (StreamContainer container = new StreamContainer(stream))
        {
            // Searches from the newest registration down and stops at the first descriptor whose
            // canLoad accepts; the result stays null when none does.
            for (int i = descriptors.size() - 1; i >= 0; i--)
            {
				IGifBlockLoaderDescriptor descriptor = descriptors.get_Item(i);
                // Each probe starts from the beginning, so a canLoad that advanced the position
                // cannot shift the next probe.
                container.seekBegin();
				if (descriptor.canLoad(container)) 
				{
					result = descriptor;
					break;
				}
			}

            // Rewinds once more after the loop, whether or not a descriptor matched, so the
            // following load starts at the beginning.
            container.seekBegin();
        }
        return result;
    }
    public static IGifBlockLoaderDescriptor getFirstSupportedDescriptor(InputStream stream)
    {
        return findDescriptorForStream(Stream.fromJava(stream));
    }

    static IGifBlock loadBlockFromStream(Stream stream, IColorPalette globalPalete)
    {
        IGifBlock result = null;

        IGifBlockLoaderDescriptor blockDescriptor = findDescriptorForStream(stream);
        // A stream that no descriptor accepts yields null rather than an exception.
        if (blockDescriptor != null)
        {
            try (StreamContainer container = new StreamContainer(stream))
            {
                result = blockDescriptor.load(container, globalPalete);
            }
        }
        return result;
    }
    public static IGifBlock loadBlockByFirstSupportedDescriptor(InputStream stream, IColorPalette globalPalete)
    {
        return loadBlockFromStream(Stream.fromJava(stream), globalPalete);
    }

    public static void registerOpener(IGifBlockLoaderDescriptor openerDescriptor)
    {
        // Null is rejected with ArgumentNullException, but duplicates are not checked, so the same
        // descriptor can be added twice.
        if (openerDescriptor == null)
        {
            throw new ArgumentNullException("openerDescriptor");
			
        }
        descriptors.addItem(openerDescriptor);
    }

    public static void unregisterOpener(IGifBlockLoaderDescriptor openerDescriptor)
    {
        if (openerDescriptor == null)
        {
            throw new ArgumentNullException("openerDescriptor");
			
        }
        // Built-in descriptors sit in the same list, so they can be removed as well.
        descriptors.removeItem(openerDescriptor);
    }


}
