/*
 * Keeps one static, ordered list of layer resource loaders and picks the one that reads a given
 * resource from a stream. findLoader probes the loaders from the end of the list to the start,
 * rewinding before each canLoad check and once afterwards, and falls back to a catch-all loader
 * when none accepts. readResource then runs load on that loader over the same stream.
 * configureLoaders and removeLoaderIfDisabled add or drop the channel data loader, and since later
 * entries are probed first, its position sets its priority.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.PsdLoadOptions;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.ChannelDataLoader;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.FallbackLoader;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader01;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader02;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader03;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader04;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader05;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader06;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader07;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader08;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader09;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader10;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader11;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader12;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader13;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader14;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader15;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader16;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader17;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader18;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader19;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader20;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader21;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader22;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader23;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader24;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader25;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader26;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader27;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader28;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader29;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader30;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader31;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader32;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.resourceloaders.LayerResourceLoader33;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.typecheck.TypeCheck;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.io.Stream;

/** 
 Layer resources registry
*/
public final class LayerResourcesRegistry
{
    /** 
     The registered loaders.
    */
    private static final List<ILayerResourceLoader> loaders = new List<ILayerResourceLoader>(35);

    /** 
     The fallback loader
    */
    private static final FallbackLoader fallbackLoader = new FallbackLoader();

    /**
     * Registration order is the reverse of probe order. The last entry added here is asked first,
     * so a loader placed later wins over an earlier one that would also accept the same data.
     */
    static
    {
        loaders.addItem(new LayerResourceLoader01());
        loaders.addItem(new LayerResourceLoader02());
        loaders.addItem(new LayerResourceLoader03());
        loaders.addItem(new LayerResourceLoader04());
        loaders.addItem(new LayerResourceLoader05());
        loaders.addItem(new LayerResourceLoader06());
        loaders.addItem(new LayerResourceLoader07());
        loaders.addItem(new LayerResourceLoader08());
        loaders.addItem(new LayerResourceLoader09());
        loaders.addItem(new LayerResourceLoader10());
        loaders.addItem(new LayerResourceLoader11());
        loaders.addItem(new LayerResourceLoader12());
        loaders.addItem(new LayerResourceLoader13());
        loaders.addItem(new LayerResourceLoader14());
        loaders.addItem(new LayerResourceLoader15());
        loaders.addItem(new LayerResourceLoader16());
        loaders.addItem(new LayerResourceLoader17());
        loaders.addItem(new LayerResourceLoader18());
        loaders.addItem(new LayerResourceLoader19());
        loaders.addItem(new LayerResourceLoader20());
        loaders.addItem(new LayerResourceLoader21());
        loaders.addItem(new LayerResourceLoader22());
        loaders.addItem(new LayerResourceLoader23());
        loaders.addItem(new LayerResourceLoader24());
        loaders.addItem(new LayerResourceLoader25());
        loaders.addItem(new LayerResourceLoader26());
        loaders.addItem(new LayerResourceLoader08());
        loaders.addItem(new LayerResourceLoader27());
        loaders.addItem(new LayerResourceLoader28());
        loaders.addItem(new LayerResourceLoader29());
        loaders.addItem(new LayerResourceLoader30());
        loaders.addItem(new LayerResourceLoader31());
        loaders.addItem(new ChannelDataLoader());
        loaders.addItem(new LayerResourceLoader32());
        loaders.addItem(new LayerResourceLoader33());
    }

    /** 
     Finds the loader.
    
     @param streamSource The stream source.
     @param resourceKey The resource key.
     @return The matching loader, or the fallback loader if none matches.
    */
    public static synchronized ILayerResourceLoader findLoader(Stream streamSource, int resourceKey)
    {
        ILayerResourceLoader loader = null;

        // Wraps the caller's stream so that every probe reads through one container. The container
        // is closed in the finally block even when a canLoad call throws.
        StreamContainer dataReader = new StreamContainer(streamSource);
        try
        {
            // Walks from the highest index down. With the default list, LayerResourceLoader33 is
            // probed first and the channel data loader third. After configureLoaders re-adds a
            // channel data loader, that loader is probed first.
            for (int i = (loaders.size() - 1); i >= 0; i--)
            {
                ILayerResourceLoader tryLoader = loaders.getItem(i);

                // A canLoad call may read ahead, so rewinding before every probe gives each loader
                // the same starting position instead of wherever the previous probe stopped.
                dataReader.rewind();
                if (tryLoader.canLoad(dataReader, resourceKey))
                {
                    loader = tryLoader;
                    // Keeps the first accepting loader in probe order; loaders at lower indexes
                    // are not asked.
                    break;
                }
            }

            // Rewinds after the search as well, so the stream is not left where the last probe
            // stopped.
            dataReader.rewind();
        }
        finally
        {
            dataReader.close();
        }

        // Reached when no loader accepts the key and data, so findLoader never returns null.
        if (loader == null)
        {
            loader = fallbackLoader;
        }

        return loader;
    }

    /** 
     Reads the resource.
    
     @param streamSource The stream source.
     @param resourceKey The resource key.
     @return Loaded resource or NULL otherwise.
    */
    public static LayerResource readResource(Stream streamSource, int resourceKey)
    {
        LayerResource resource = null;
        ILayerResourceLoader loader = findLoader(streamSource, resourceKey);
        if (loader != null)
        {
            // Reads through a fresh container over the same stream. readResource itself is not
            // synchronized, so only the loader search runs under the class lock.
            StreamContainer dataReader = new StreamContainer(streamSource);
            try
            {
                // The result is whatever the chosen loader builds, including the fallback loader's
                // result when nothing else matched.
                resource = loader.load(dataReader, resourceKey);
            }
            finally
            {
                dataReader.close();
            }
        }

        return resource;
    }

    /**
     * Drops the channel data loader only when the flatten-layers option is off. That option is
     * read from a newly constructed PsdLoadOptions, so the outcome depends on that class's default
     * and not on any caller's settings.
     */
    public static synchronized void removeLoaderIfDisabled()
    {
        PsdLoadOptions psdLoadOption = new PsdLoadOptions();
        int n = loaders.size();
        for (int i = 0; i < n; i++)
        {
            ILayerResourceLoader loader = loaders.getItem(i);
            if (TypeCheck.isInstance(loader, ChannelDataLoader.class) && !psdLoadOption.getFlattenLayers())
            {
                // Only one channel data loader is removed. The break also keeps the loop from
                // running on against shifted indexes and the stale count n.
                loaders.removeAt(i);
                break;
            }
        }
    }

    /**
     * Replaces the channel data loader according to the load options.
     */
    public static synchronized void configureLoaders(PsdLoadOptions psdLoadOption)
    {
        // Removes the first channel data loader found, wherever it sits, before deciding whether
        // to add one back. If none is present, the list is unchanged.
        for (int i = 0; i < loaders.size(); i++)
        {
            ILayerResourceLoader loader = loaders.getItem(i);
            if (TypeCheck.isInstance(loader, ChannelDataLoader.class))
            {
                loaders.removeAt(i);
                break;
            }
        }

        // The new loader is appended rather than put back at the old position, so with flattening
        // on it moves to the end of the list and is the first one findLoader probes. With
        // flattening off, the list is left without a channel data loader.
        if (psdLoadOption.getFlattenLayers())
        {
            ChannelDataLoader id = new ChannelDataLoader();
            // Carries the alpha-channel read setting from the options into the new loader.
            id.setReadAlphaChannel(psdLoadOption.getReadAlphaChannel());
            loaders.addItem(id);
        }
    }
}
