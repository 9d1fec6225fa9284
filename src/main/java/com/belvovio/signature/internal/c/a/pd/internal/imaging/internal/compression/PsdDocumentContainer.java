/*
 * Manages the linked and embedded resources of a layered image document. It pairs the image's
 * external-link list record and embedded-item list record with one id-keyed map over all their
 * sources, so callers can look up, replace, embed, read and write resource contents by id.
 * fromImage builds the container by scanning the image records, and ensureLayerCollections creates
 * and appends any missing list before a mutation needs it. Smart-object operations either copy a
 * layer with a cloned embedded resource, or render chosen layers into a new in-memory document,
 * embed its bytes and insert a smart-object layer in their place. External contents are read and
 * written through file paths that resolveLinkPath builds from the image's source path and the
 * link's stored paths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroupTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PlacedLayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedItemList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.PathInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.RasterLayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TemporaryFileStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LoaderDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LoaderRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PhotoshopImage;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

/**
 * PsdDocument container type.
 */
public class PsdDocumentContainer
{
    /**
     * Message thrown by setResourceContents when the resource is not embedded and is either not an
     * external link or is a library link.
     */
    private static final String EXTERNAL_LINK_UPDATE_ERROR = "Cannot update external library link content because it is not supported. You should convert to external link data source first.";
    
    /**
     * The document whose records, layers and source path the container reads and changes;
     * computeName and loadResourceImage check it for null.
     */
    private final PsdImage image;
    /**
     * Index of every source from both lists by its unique id; each method that adds, replaces or
     * moves a source updates this map along with the matching list.
     */
    private final com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource> resourcesByKey;
    /**
     * The external resource links.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkList externalLinks;
    /**
     * The embedded links.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedItemList embeddedItems;
    /**
     * Filled lazily by computeName and then returned by getDisplayName without recomputing.
     */
    private String cachedName;
    
    /**
     * Both lists must be non-null here, since their counts and sources are read directly;
     * fromImage only calls this when both were found.
     */
    public PsdDocumentContainer(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkList links, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedItemList items, PsdImage image)
    {
        this.externalLinks = links;
        this.embeddedItems = items;
        this.image = image;
        // The initial capacity is the total number of sources in both lists, e.g. 3 external plus
        // 2 embedded gives 5.
        this.resourcesByKey = new com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource>(
            links.getCount() + this.embeddedItems.getCount());
        // External sources are indexed first, then embedded ones, so the map covers every source
        // either list holds.
        for (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource link : links.getSources())
        {
            this.resourcesByKey.addItem(link.getUniqueId(), link);
        }
        for (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource link : items.getSources())
        {
            this.resourcesByKey.addItem(link.getUniqueId(), link);
        }
    }
    
    /**
     * Leaves both lists null; fromImage fills in whichever lists it found and indexes their
     * sources itself.
     */
    private PsdDocumentContainer(PsdImage image)
    {
        this.image = image;
        this.resourcesByKey = new com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource>();
    }
    
    /**
     * Gets the collection of external resource links, associated with the image.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkList getExternalLinks()
    {
        return externalLinks;
    }
    
    /**
     * Gets the collection of embedded resource links, associated with the image.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedItemList getEmbeddedItems()
    {
        return embeddedItems;
    }
    
    public final String getDisplayName()
    {
        // Uses the cached value when set; otherwise computeName derives it, so a null image yields
        // null on every call.
        return cachedName == null ? computeName() : cachedName;
    }
    
    public final boolean isComplete()
    {
        // False while either list is missing; ensureLayerCollections uses this to decide whether
        // to add list records to the image.
        return externalLinks != null && embeddedItems != null;
    }
    
    public final void refreshLinkedSmartObjects()
    {
        // Walks the current layer array; layers that are not smart-object layers are skipped
        // because TypeHelper.as returns null for them.
        PsdLayer[] layers = image.getLayers();
        for (PsdLayer layer : layers)
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer smart = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer)com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(layer, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer.class);
            if (smart == null)
            {
                continue;
            }
            
            // Only smart objects whose updateOrigin is non-zero get findPathResource; those with
            // zero are left as they are.
            if (smart.updateOrigin() != 0)
            {
                smart.findPathResource();
            }
        }
    }
    
    public final void commitSmartObjects()
    {
        // Calls findTypeToolResource on each smart-object layer in the image, in layer order;
        // other layers are skipped.
        PsdLayer[] layers = image.getLayers();
        for (PsdLayer layer : layers)
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer smart = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer)com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(layer, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer.class);
            if (smart == null)
            {
                continue;
            }
            
            smart.findTypeToolResource();
        }
    }
    
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer copySmartObjectLayer(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer sourceLayer)
    {
        // A non-zero updateOrigin is rejected, matching the message that only embedded smart
        // objects can be copied.
        if (sourceLayer.updateOrigin() != 0)
        {
            throw new com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException("You can only copy an embedded smart object layer. Please, convert to embedded one first.");
        }
        
        // The new layer starts from createEmptyRecord, and its resource is a serialized-and-reread
        // copy of the source returned by invalidateCache, given a fresh id by cloneResource so the
        // copy never shares an id with the original.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer newLayer = sourceLayer.createEmptyRecord();
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource resource = cloneResource(sourceLayer.invalidateCache());
        newLayer.setResource(resource.getUniqueId());
        // The cloned resource is registered in both the embedded list and the id map, so later
        // lookups by the new layer's id succeed.
        embeddedItems.addSource(resource);
        resourcesByKey.addItem(resource.getUniqueId(), resource);
        return newLayer;
    }
    
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer convertLayersByIndex(int... layerNumbers)
    {
        // A null or empty index array is rejected before the layer array is read.
        if (layerNumbers == null || layerNumbers.length == 0)
        {
            throw new com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException("No layers to convert.");
        }
        PsdLayer[] layers = this.image.getLayers();
        com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList<PsdLayer> list = new com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList<PsdLayer>(layerNumbers.length);
        for (int index : layerNumbers)
        {
            // Each index is checked against the current layer count; with 5 layers, index 5 or -1
            // throws. Duplicate indexes are passed on, so the same layer may appear twice.
            if (index < 0 || index >= layers.length)
            {
                throw new com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException("Layer number is out of range.");
            }
            list.addItem(layers[index]);
        }
        // Delegates to convertLayersToSmartObject with the layers in the order the indexes were
        // given.
        return convertLayersToSmartObject(list.toArray(new PsdLayer[0]));
    }
    
    /**
     * Converts the given existing layers into one smart object layer.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer convertLayersToSmartObject(PsdLayer[] layers)
    {
        // Rejects a null or empty layer array before anything in the image is changed.
        if (layers == null || layers.length == 0)
        {
            throw new com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException("No layers to convert.");
        }
        
        PsdImage psd = this.image;
        int[] layerIndex = new int[1];
        // The area is the union of the chosen layers' rectangles, clipped to the image;
        // getLayersBounds also reports the highest array index among them through the one-element
        // array.
        Rectangle2 bounds = Rectangle2.intersect(getLayersBounds(layers, layerIndex), psd.getBounds());
        // The name comes from the chosen layer with the highest index and is read before
        // removeLayers, while that index still refers to the original array.
        String layerName = psd.getLayers()[layerIndex[0]].getDisplayName();
        // Recorded before removal so the insertion step below can tell whether removal emptied a
        // previously non-empty layer array.
        boolean noLayersInSource = psd.getLayers().length == 0;
        // The chosen layers are taken out of the image before rendering, because renderLayers
        // reattaches them to the new temporary document.
        removeLayers(psd, layers);
        // Renders the chosen layers into a new document of the clipped size, using a
        // PhotoshopImage built from the source image's options, and returns its saved bytes.
        byte[] contents = renderLayers(layers, bounds, new PhotoshopImage(psd.getOptions()));

        // The smart-object layer is named after the chosen layer with " copy" appended, and its
        // embedded resource is named with ".psd" appended.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer layer = createSmartObject(StringUtils.concat(new String[] { layerName, " copy" }), bounds);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource linkSource = createEmbeddedPsd(StringUtils.concat(new String[] { layerName, ".psd" }));
        // The new embedded source is registered in the list and the map before the layer points to
        // it, so its id resolves immediately.
        embeddedItems.addSource(linkSource);
        resourcesByKey.addItem(linkSource.getUniqueId(), linkSource);
        layer.setResource(linkSource.getUniqueId());
        // When the chosen layers were all the image had, the array is replaced with just the new
        // layer and the layer is bound to the image; otherwise it is inserted.
        if (psd.getLayers().length == 0 && !noLayersInSource)
        {
            psd.setLayers(new PsdLayer[] { layer });
            layer.setImage(psd);
        }
        else
        {
            // The insert position is the highest chosen index minus the number of other chosen
            // layers. For a contiguous block at indexes 4 and 5 of 8 layers, removal leaves 6
            // layers and the new layer goes in at 5 - 1 = 4, where the block began.
            psd.insertLayer(layerIndex[0] - (layers.length - 1), layer);
        }
        
        // The rendered bytes become the layer's contents, and findTypeToolResource is then called
        // on the finished layer.
        layer.setContentBytes(contents);
        layer.findTypeToolResource();
        return layer;
    }

    /**
     * Creates a new <see cref="PsdDocumentContainer"/> container instance.
     * This container stores the information about resources used in the image.
     */
    public static PsdDocumentContainer fromImage(PsdImage image)
    {
        // Both lists start null and are filled from the image records; a record that is a
        // LinkResource but not an ExternalLinkList is cast to EmbeddedItemList.
        ExternalLinkList externalLinks = null;
        EmbeddedItemList embedded = null;
        boolean isComplete = false;
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord[] records = image.getRecords();
        if (records != null)
        {
            for (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord record : records)
            {
                LinkResource link = (LinkResource) com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(record, LinkResource.class);
                if (link != null)
                {
                    // When several records of one kind exist, the last one seen wins.
                    if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.isInstance(link, ExternalLinkList.class))
                    {
                        externalLinks = (ExternalLinkList)link;
                    }
                    else
                    {
                        embedded = (EmbeddedItemList)link;
                    }
                    
                    // Once both lists have been seen this stays true, since neither variable is
                    // set back to null.
                    isComplete = externalLinks != null && embedded != null;
                }
            }
        }
        
        if (isComplete)
        {
            // With both lists present, the public constructor indexes all their sources.
            return new PsdDocumentContainer(externalLinks, embedded, image);
        }
        
        // With one or no lists found, the container keeps whatever was found and indexes only the
        // lists that are non-null; the missing ones are created later by ensureLayerCollections.
        PsdDocumentContainer container = new PsdDocumentContainer(image);
        container.externalLinks = externalLinks;
        container.embeddedItems = embedded;
        if (externalLinks != null)
        {
            for (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource source : externalLinks.getSources())
            {
                container.resourcesByKey.addItem(source.getUniqueId(), source);
            }
        }
        if (embedded != null)
        {
            for (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource source : embedded.getSources())
            {
                container.resourcesByKey.addItem(source.getUniqueId(), source);
            }
        }
        return container;
    }
    
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource getResource(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor resourceId)
    {
        // One-element array used as an out parameter for tryGetValue; it stays null when the id is
        // not in the map, so an unknown id returns null.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource[] resource = { null };
        resourcesByKey.tryGetValue(resourceId, resource);
        return resource[0];
    }
    
    public final void setResource(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource source)
    {
        // The source's own unique id is the key, so a source with an existing id replaces the
        // earlier entry in the map.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor key = source.getUniqueId();
        resourcesByKey.set_Item(key, source);
        // Creates any missing list first, because both lists are queried below.
        ensureLayerCollections();
        
        // The source's kind, not its previous location, decides which list gets it:
        // ExternalLinkResource instances go to the external list and everything else to the
        // embedded list.
        boolean isExternalSource = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.isInstance(source, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource.class);
        // Both lookups happen before either list is changed, so they describe where the id lived
        // before this call.
        boolean hadExternalSource = externalLinks.getSource(key) != null;
        boolean hadEmbeddedSource = embeddedItems.getSource(key) != null;
        if (isExternalSource)
        {
            externalLinks.updateSource(source);
        }
        else
        {
            embeddedItems.updateSource(source);
        }
        
        // Moves the id between kinds: e.g. an id held in the embedded list and now given an
        // external source is updated in the external list and removed from the embedded one, so it
        // ends up in one list.
        if (isExternalSource && hadEmbeddedSource)
        {
            embeddedItems.removeSource(key);
        }
        else if (!isExternalSource && hadExternalSource)
        {
            externalLinks.removeSource(key);
        }
    }
    
    public final byte[] getResourceContents(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor resourceId)
    {
        // Sources that are not embedded are treated as external links here.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource resource = resourcesByKey.get_Item(resourceId);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource embeddedResource = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource)com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(resource, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource.class);
        if (embeddedResource != null)
        {
            // Embedded resources return their stored bytes directly, with no file access.
            return embeddedResource.getContents();
        }
        
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource externalResource = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource)resource;
        // Library links are not readable and raise NotSupportedException naming the link's file
        // name.
        if (externalResource.isLibraryLink())
        {
            throw new NotSupportedException(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils.format("Cannot get contents '{0}' from Adobe\u043f\u0457\u0405 Photoshop\u043f\u0457\u0405 \u043f\u0457\u0405\u043f\u0457\u0405 library because it is not supported.", new Object[] { externalResource.getFileName() }));
        }
        // For other external links the file path is resolved from the stored paths; when no
        // candidate file exists the result is null rather than an exception.
        String path = resolveLinkPath(externalResource);
        return path != null ? com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.files.EmptyBytes.read(path) : null;
    }
    
    public final void setResourceContents(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor resourceId, byte[] contents)
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource resource = resourcesByKey.get_Item(resourceId);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource embeddedResource = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource)com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(resource, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource.class);
        // Non-embedded resources are accepted only when they are non-library external links;
        // anything else raises NotSupportedException with the shared message.
        if (embeddedResource == null)
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource externalLink = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource)com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(resource, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource.class);
            if (externalLink == null || externalLink.isLibraryLink())
            {
                throw new NotSupportedException(EXTERNAL_LINK_UPDATE_ERROR);
            }
            
            // The new bytes are written to the linked file at its resolved path, and the
            // container's records are not changed.
            writeFile(resolveLinkPath(externalLink), contents);
            return;
        }
        
        // Embedded resources keep the bytes in the resource itself.
        embeddedResource.setContents(contents);
    }
    
    /**
     * Loads the image stored in the resource with the given id.
     */
    public final Image2 loadResourceImage(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor resourceId, DecodeOptions options)
    {
        // Returns null when getResourceContents finds no data, e.g. an external link whose file
        // cannot be found.
        byte[] data = getResourceContents(resourceId);
        if (data == null)
        {
            return null;
        }
        
        // Before decoding, a new RawDataLoader built for the container's image is attached to that
        // image.
        if (image != null)
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ArgbBlender.RawDataLoader loader = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ArgbBlender.RawDataLoader(image);
            image.setRawDataLoader(loader);
        }
        
        // The bytes are decoded from an in-memory stream with the caller's decode options.
        return loadFromStream(new MemoryStream2(data), options);
    }
    
    public final int getLinkStatus(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor resourceId)
    {
        // Returns 0 for an embedded resource, 3 for a library link, and otherwise 1 or 2 depending
        // on whether resolveLinkPath finds an existing file.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource resource = resourcesByKey.get_Item(resourceId);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource embeddedResource = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource)com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(resource, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource.class);
        if (embeddedResource != null)
        {
            return 0;
        }
        
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource externalResource = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource)resource;
        if (externalResource.isLibraryLink())
        {
            return 3;
        }
        
        return resolveLinkPath(externalResource) != null ? 1 : 2;
    }
    
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor replaceLink(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor resourceId, String newPath)
    {
        // The new file must exist, since createExternalLink reads its size and modification time.
        if (!FileHelper.fileExists(newPath))
        {
            throw new com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException(StringUtils.concat(new String[] { "The provided file does not exist: ", newPath }));
        }
        
        // The replacement always gets a fresh id, so lookups by the old id no longer find anything
        // once this method returns; the returned id is the one to use.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource resource = createExternalLink(newPath);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource oldResource = resourcesByKey.get_Item(resourceId);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor newResourceId = resource.getUniqueId();
        // The old entry is removed and the new one added under the new id, keeping one map entry
        // for the replaced resource.
        resourcesByKey.removeItemByKey(resourceId);
        resourcesByKey.addItem(newResourceId, resource);
        
        // The old source is removed from the list matching its kind: embedded resources from the
        // embedded list, all others from the external list.
        if ((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource)com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.as(oldResource, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource.class) != null)
        {
            embeddedItems.removeSource(resourceId);
        }
        else
        {
            externalLinks.removeSource(resourceId);
        }
        
        // The external list is created if missing before the new link is added; the replacement
        // always goes into the external list.
        ensureLayerCollections();
        externalLinks.addSource(resource);
        return newResourceId;
    }
    
    /**
     * Converts a linked external resource into embedded resource.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor embedContents(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor resourceId, byte[] contents)
    {
        // Rejects null or zero-length contents before any state changes.
        if (contents == null || contents.length <= 0)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2("The provided contents cannot be null or empty");
        }
        
        // Created empty and filled below by copyTo, so the returned id is a separate object from
        // the one the resource holds.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor newResourceId = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor();
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource oldResource = resourcesByKey.get_Item(resourceId);
        // The old entry is removed from the map first; it is re-added below under the returned id.
        resourcesByKey.removeItemByKey(resourceId);

        EmbeddedResource newResource = (EmbeddedResource) com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.
                as(oldResource, EmbeddedResource.class);

        if (newResource == null)
        {
            // For a linked resource, a new embedded resource copies the old one's file name, type
            // and creator, takes the given contents and a fresh id, and moves from the external
            // list to the embedded list.
            newResource = createEmbedded(oldResource, contents);
            newResource.getUniqueId().copyTo(newResourceId);
            externalLinks.removeSource(resourceId);
            embeddedItems.addSource(newResource);
        }
        else
        {
            // When the resource is already embedded, the same resource object is kept and only a
            // newly created id is returned and used as its map key.
            ContentDescriptor.create().copyTo(newResourceId);
        }
        
        // The map entry is keyed by the returned id in both branches.
        resourcesByKey.addItem(newResourceId, newResource);
        return newResourceId;
    }
    
    private static com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord[] buildLayerRecords(String layerName, Rectangle2 bounds)
    {
        com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord> list = new com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord>();
        // The builder is set to the layer bounds and a channel count of 2, and supplies both the
        // placed-layer data and its record.
        ResourceBuilder builder = new ResourceBuilder(false, true);
        builder.getSettings().setBounds(bounds);
        builder.getSettings().setChannelCount(2);
        PlacedLayerRecord descriptor = builder.getRecord();
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PlacedLayerData layer = builder.getData();
        
        // Records are added in a fixed order: the unicode name, an integer object of 0, the
        // objects from buildObjectList(0), the placed-layer data, the placed-layer record and
        // default layer effects.
        list.addItem(PdfObjectFactory.createUnicodeString(layerName));
        list.addItem(PdfObjectFactory.createIntegerObject(0));
        list.addRange(PdfObjectFactory.buildObjectList(0));

        list.addItem(layer);
        list.addItem(descriptor);
        list.addItem(LayerEffects.createDefault());
        return list.toArray(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord[0]);
    }
    
    private static byte[] renderLayers(PsdLayer[] layers, Rectangle2 bounds, PhotoshopImage options)
    {
        byte[] result;
        // The memory stream is both the new document's source and the save target; it is disposed
        // in the outer finally after its bytes are copied out.
        MemoryStream2 memory = new MemoryStream2();
        try
        {
            options.setSource(new StreamHolder(memory));
            // XMP data is cleared on the options before the temporary document is created.
            options.setXmpData(null);
            // The temporary document has the width and height of the clipped bounds.
            PsdImage psd = (PsdImage)Image2.create(options, bounds.getWidth(), bounds.getHeight());
            try
            {
                for (PsdLayer layer : layers)
                {
                    // Layer groups and smart-object layers raise NotImplementedException; only
                    // other layer kinds can be rendered.
                    if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.isInstance(layer, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroup.class) ||
                        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.isInstance(layer, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer.class))
                    {
                        throw new NotImplementedException("Conversion of layer groups and smart object layers is not implemented yet");
                    }
                    
                    // Adjustment layers cover the whole new canvas; other layers are moved by the
                    // bounds origin, e.g. a rectangle (120, 80, 220, 180) with bounds at (100, 50)
                    // becomes (20, 30, 120, 130).
                    layer.offsetBounds(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.isInstance(layer, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.AdjustmentLayer.class) ?
                        psd.getBounds() :
                        offsetBounds(layer.getRectangle(), bounds.getLocation()));
                    // Each layer is reattached to the temporary document before the layer array is
                    // set on it.
                    layer.setImage(psd);
                }
                
                psd.setLayers(layers);
                // The renderer is flushed before saving, and the bytes are read from the stream
                // after save; the temporary document is closed whether or not saving succeeds.
                psd.getRenderer().flush();
                psd.save(memory);
                result = memory.toArray();
            }
            finally
            {
                psd.close();
            }    
        }
        finally
        {
            memory.dispose();
        }
        
        return result;
    }
    
    private static void removeLayers(PsdImage image, PsdLayer... layers)
    {
        com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList<PsdLayer> list =
            new com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList<PsdLayer>(ArrayUtils.toList(image.getLayers()));
        // Walks backwards so removing an item does not shift the positions still to be visited.
        for (int index = list.size() - 1; index >= 0; index--)
        {
            PsdLayer item = list.get_Item(index);
            if (ArrayUtils.indexOf(layers, item) >= 0)
            {
                list.removeItem(item);
            }
        }
        
        // The image's array is replaced only when at least one layer was removed; otherwise the
        // image is left untouched.
        if (image.getLayers().length != list.size())
        {
            image.setLayers(list.toArray(new PsdLayer[0]));
        }
    }
    
    private static Rectangle2 offsetBounds(Rectangle2 rectangle, Point2 offset)
    {
        // Translates the rectangle by subtracting the offset from every edge, keeping its width
        // and height.
        return Rectangle2.fromLeftTopRightBottom(
            rectangle.getLeft() - offset.getX(),
            rectangle.getTop() - offset.getY(),
            rectangle.getRight() - offset.getX(),
            rectangle.getBottom() - offset.getY());
    }
    
    private static com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource cloneResource(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource source)
    {
        // A null source gives a null copy.
        if (source == null)
        {
            return null;
        }
        
        DataWriter writer = new DataWriter(new MemoryStream2(), true);
        try
        {
            // The body is written to memory, its length taken from the writer position, and the
            // writer rewound so the reader can read exactly that many bytes back as a new source.
            source.writeBody(writer);
            long length = writer.getPosition();
            writer.seek(0L, 0);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource resource =
                new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.ImageResourceReader().read(writer, new long[] { length }); 
            // The copy receives a newly created id so it can be registered alongside the original.
            resource.copyUniqueId(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor.create());
            return resource;
        }
        finally
        {
            // The writer is disposed even if writing or reading fails; it was created with true as
            // its second argument.
            writer.dispose();
        }
    }
    
    private static String capitalizeFirst(String fileName)
    {
        // Returns the first character of the file name taken from the path, or the name unchanged
        // when it is null or empty; createExternalLink uses this as the file type.
        String name = com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter.getFileName(fileName);
        if (name != null && name.length() >= 1)
        {
            name = StringUtils.substring(name, 0, 1);
        }
        
        return name;
    }
    
    private static String getRelativePath(String fromPath, String toPath)
    {
        // Both paths must be non-empty; null or empty input raises ArgumentNullException naming
        // the parameter.
        if (StringUtils.isNullOrEmpty(fromPath))
        {
            throw new ArgumentNullException("fromPath");
        }
        if (StringUtils.isNullOrEmpty(toPath))
        {
            throw new ArgumentNullException("toPath");
        }
        
        // A trailing separator is added to both paths before comparison, so each is treated as a
        // directory by PathInfo.
        PathInfo from = new PathInfo(ensureTrailingSeparator(fromPath));
        PathInfo to = new PathInfo(ensureTrailingSeparator(toPath));
        // Paths on different roots, compared case-insensitively, cannot be related, so the target
        // path is returned unchanged.
        if (!StringUtils.equalsIgnoreCase(from.getRoot(), to.getRoot()))
        {
            return toPath;
        }
        
        String result = PathInfo.normalizeSeparators(from.relativeTo(to).toString());
        // When hasSeparatorAt holds for the target root, alternate separators in the result are
        // replaced by the primary separator.
        if (StringUtils.hasSeparatorAt(to.getRoot(), PathInfo.SEPARATOR, (short) 5))
        {
            result = StringUtils.replace(result, ColorConverter.ALT_SEPARATOR, ColorConverter.SEPARATOR);
        }
        
        return result;
    }
    
    private static String ensureTrailingSeparator(String path)
    {
        // Root paths and paths already ending in the separator are returned as given; any other
        // path, such as "docs", gets the separator appended.
        return !ColorConverter.isRootPath(path) && !StringUtils.endsWith(path, CharUtils.charToString(ColorConverter.SEPARATOR)) ?
            StringUtils.concatObjects(new Object[] { path, Character.valueOf(ColorConverter.SEPARATOR) }) :
            path;
    }
    
    /**
     * Registers each given descriptor that has no match among the registered ones, comparing by
     * TypeNameProvider.equals, and returns only those it added so unregisterDescriptors can undo
     * exactly them.
     */
    private static LoaderDescriptor[] registerDescriptors(LoaderDescriptor[] array)
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack<LoaderDescriptor> readdedDescriptors =
            new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack<LoaderDescriptor>();
        for (LoaderDescriptor descriptor : array)
        {
            boolean found = false;
            for (LoaderDescriptor _descriptor : LoaderRegistry.getRegisteredDescriptors())
            {
                if (TypeNameProvider.equals(_descriptor) == TypeNameProvider.equals(descriptor))
                {
                    found = true;
                    break;
                }
            }
            
            if (!found)
            {
                LoaderRegistry.register(descriptor);
                readdedDescriptors.push(descriptor);
            }
        }
        
        return readdedDescriptors.toArray(new LoaderDescriptor[0]);
    }
    
    /**
     * Tolerates null; for each descriptor, unregisters the first registered descriptor that
     * matches by TypeNameProvider.equals.
     */
    private static void unregisterDescriptors(LoaderDescriptor[] descriptors)
    {
        if (descriptors != null)
        {
            for (LoaderDescriptor descriptor : descriptors)
            {
                for (LoaderDescriptor _descriptor : LoaderRegistry.getRegisteredDescriptors())
                {
                    if (TypeNameProvider.equals(_descriptor) == TypeNameProvider.equals(descriptor))
                    {
                        LoaderRegistry.unregisterLoader(_descriptor);
                        break;
                    }
                }
            }
        }
    }
    
    private static Image2 loadFromStream(BaseStream stream, DecodeOptions options)
    {
        // The descriptor array is empty here, so registerDescriptors adds nothing and the finally
        // step has nothing to remove.
        LoaderDescriptor[] loaders = new LoaderDescriptor[0];
        LoaderDescriptor[] newDescriptors = null;
        try
        {
            newDescriptors = registerDescriptors(loaders);
            return Image2.load(stream, options);
        }
        finally
        {
            // Runs even when loading throws, so registrations made for this load do not outlive
            // it.
            unregisterDescriptors(newDescriptors);
        }
    }

    private static void writeFile(String path, byte[] data)
    {
        // The stream is created for the resolved path with false as its second argument and closed
        // in finally even if writing fails.
        TemporaryFileStream fs = TemporaryFileStream.createFileStream(path, false);
        try
        {
            fs.write(data);
        }
        finally
        {
            fs.close();
        }
    }
    
    private static com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource createEmbeddedPsd(String originalFileName)
    {
        // The embedded PSD resource gets a fresh id, the given file name, type "PSD" and an empty
        // creator; its contents are not set here.
        return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource(
            7,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor.create(),
            originalFileName,
            "PSD",
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils.EMPTY);
    }
    
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource createExternalLink(String path)
    {
        // The link's name is the path's base name, its type the first character from
        // capitalizeFirst, and its directory comes from the full path.
        String fileName = com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter.getBaseName(path);
        String fileType = capitalizeFirst(path);
        String fullPath = com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter.getFullPath(path);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource link = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExternalLinkResource(
            7,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor.create(),
            fileName,
            fileType,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils.EMPTY);
        link.setFileName(fileName);
        link.setDirectory(new PathInfo(fullPath).getDirectory());
        String displayName = getDisplayName();
        // A relative path is stored only when the container has a display name: the relative path
        // from the file's full path to the display name, combined with the file name.
        if (!StringUtils.isNullOrEmpty(displayName))
        {
            link.setRelativePath(com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter.combinePath(
                getRelativePath(fullPath, displayName),
                fileName));
        }
        // File size and last write time are read from the file at the full path, so the file must
        // exist, as replaceLink checks.
        com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileInfo info = new com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileInfo(fullPath);
        link.setFileSize(info.getLength());
        link.setAssetModTime(info.getLastWriteTime());
        return link;
    }
    
    private Rectangle2 getLayersBounds(PsdLayer[] layers, int[] layerIndex)
    {
        PsdLayer[] allLayers = this.image.getLayers();
        Rectangle2 rectangle = Rectangle2.getEmpty();
        // Set to -1 and raised to the largest index found, so after the loop it holds the highest
        // array position among the given layers.
        layerIndex[0] = -1;
        for (PsdLayer layer : layers)
        {
            int index = ArrayUtils.indexOf(allLayers, layer);
            // Every given layer must belong to the image; one that does not raises an exception
            // naming the layer.
            if (index < 0)
            {
                throw new com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException(StringUtils.concat(new String[] { "Layer `", layer.getDisplayName(), "` not found" }));
            }
            
            if (layerIndex[0] < index)
            {
                layerIndex[0] = index;
            }
            
            // Adjustment layers do not add to the area; the first other layer sets it and each
            // later one is unioned in, copied into the same rectangle with CloneTo.
            if (!com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper.isInstance(layer, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.AdjustmentLayer.class))
            {
                (rectangle.isEmpty() ? layer.getRectangle() : Rectangle2.union(rectangle, layer.getRectangle()))
                    .CloneTo(rectangle);
            }
        }

        // When only adjustment layers were given, the area stays empty and the whole image bounds
        // are used.
        return rectangle.isEmpty() ? this.image.getBounds() : rectangle;
    }
    
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer createSmartObject(String layerName, Rectangle2 bounds)
    {
        // Runs first so both lists exist before the new layer's resource is registered by the
        // caller.
        ensureLayerCollections();

        PsdImage psd = this.image;
        // The new layer gets the copy() results of the image's layer group table and header, plus
        // the image palette wrapped by PaletteWrapper.
        LayerGroupTable groups = psd.getLayerGroups().copy();
        PsdHeader header = psd.getHeader().copy();
        PaletteWrapper palette = PaletteWrapper.wrap(psd.getPalette());
        SignatureRecord[] resources = buildLayerRecords(layerName, bounds);
        SmartObjectLayer smart = new SmartObjectLayer(header, palette, groups, resources);
        // The layer is populated with its name and bounds, and its non-affine matrix flag is set
        // to false.
        RasterLayerFactory.populateLayer(smart, layerName, bounds);
        smart.setNonAffineMatrix(false);
        return smart;
    }
    
    /**
     * Adds the missing external link and embedded item lists to the image records.
     */
    private void ensureLayerCollections()
    {
        // Does nothing when both lists exist; otherwise only the missing lists are created and
        // added, and existing lists are kept.
        if (!isComplete())
        {
            SignatureRecord[] records = image.getRecords();
            // A null records array is treated as empty, so the new lists become the image's only
            // records.
            ObjectList<SignatureRecord> list = records != null ?
                new ObjectList<SignatureRecord>(ArrayUtils.toList(records)) :
                new ObjectList<SignatureRecord>();
            
            if (externalLinks == null)
            {
                externalLinks = new ExternalLinkList();
                list.addItem(externalLinks);
            }
            
            if (embeddedItems == null)
            {
                // The embedded list type follows the header bit depth: above 8, e.g. 16, gives a
                // LargeEmbeddedItemList, while 8 or less gives a plain EmbeddedItemList.
                embeddedItems = image.getHeader().getBitDepth() > 8 ?
                    new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LargeEmbeddedItemList() :
                    new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedItemList();
                list.addItem(embeddedItems);
            }
            
            // The image's records array is replaced with one that includes the added lists.
            image.setRecords(list.toArray(new SignatureRecord[0]));
        }
    }
    
    private static com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource createEmbedded(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LinkDataSource source, byte[] contents)
    {
        // The embedded copy takes the original file name, file type and creator from the source, a
        // newly created id and the given contents.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource resource = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.EmbeddedResource(
            7,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor.create(),
            source.getOriginalFileName(),
            source.getFileType(),
            source.getFileCreator());
        resource.setContents(contents);
        return resource;
    }
    
    private String computeName()
    {
        // A null image gives null and leaves the cache empty.
        if (this.image == null)
        {
            return null;
        }
        
        // Stores the name derived from the image's source path so later getDisplayName calls reuse
        // it.
        this.cachedName = ColorConverter.getPathFileName(this.image.getSourcePath());
        return this.cachedName;
    }
    
    private String resolveLinkPath(ExternalLinkResource link)
    {
        // Candidate paths are tried in order and the first existing file wins: the display name
        // combined with the relative path, then the native form of the link's full path, then the
        // display name combined with the absolute path.
        String displayName = this.getDisplayName();
        boolean isOk = false;
        String path = StringUtils.EMPTY;
        // Without a display name, only the full-path candidate is tried.
        if (displayName != null)
        {
            path = ColorConverter.combinePath(displayName, link.getRelativePath());
            isOk = FileHelper.fileExists(path);
        }
        
        if (!isOk)
        {
            path = new PathInfo(link.getFullPath()).toNativePath();
            isOk = FileHelper.fileExists(path);
            if (!isOk && displayName != null)
            {
                path = ColorConverter.combinePath(displayName, link.getAbsolutePath());
                isOk = FileHelper.fileExists(path);
            }
        }
        
        // Returns null when no candidate file exists, which callers report as missing contents or
        // a status of 2.
        return isOk ? path : null;
    }
}
