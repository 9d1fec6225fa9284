/*
 * Tracks the linked and embedded resource data sources of a PSD image and keeps a GUID-keyed
 * lookup map in step with the two resource collections stored in the image's additional info.
 * Smart object layers refer to these sources by id, and the manager reads and writes their
 * contents, loads images from them, switches a source between linked and embedded, copies embedded
 * smart objects, and renders existing layers into a new embedded PSD resource behind a new smart
 * object layer. The image is held only through a weak reference, so each method that needs it
 * fetches it first and returns early, returns an empty value or throws once it has been collected.
 * Either collection may start out absent; ensureResourceCollections creates and attaches both on
 * demand, and the mutating methods update the map together with the matching collection.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.FileStreamContainer;
import com.belvovio.signature.internal.c.a.i.IImageLoaderDescriptor;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageLoadersRegistry;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.PsdOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentLayer;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.ParsedUri;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.layers.ItemFactory;
import com.belvovio.signature.internal.layers.RectangleLayerFactory;
import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.i.internal.curves.AbstractLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.CffTopDict;
import com.belvovio.signature.internal.c.a.i.internal.curves.DocumentSource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ExternalFileLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerPropertiesRecord;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerResourceAdapter;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkDataSource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkResourceExtended;
import com.belvovio.signature.internal.c.a.i.internal.curves.PlacedLayerData;
import com.belvovio.signature.internal.c.a.i.internal.curves.RawResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.filesystem.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.filesystem.PathInfo;
import com.belvovio.signature.internal.c.a.i.internal.filesystem.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.headers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroup2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroupIndex;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.VectorPathTransform;
import com.belvovio.signature.internal.psd.resources.Lnk2ResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.LayerRenderHelper;
import com.belvovio.signature.internal.c.a.i.internal.smartobject.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.lang.ref.WeakReference;

/// <summary>
/// Photoshop resource management (e.g. smart objects) helper methods.
/// </summary>
public class PsdResourceManager
{
    /**
     * Message thrown by setContents when a source is neither embedded raw data nor a non-library
     * external file link.
     */
    private static final String UnsupportedExternalLinkMessage =
            "Cannot update external library link content because it is not supported. You should convert to external link data source first.";
    /**
     * A weak reference does not keep the image reachable, so every get() here may return null and
     * callers must handle that.
     */
    private final WeakReference<PsdImage> containerRef;
    /**
     * Lookup from unique id to data source across both collections; methods that add, move or
     * remove a source must update this map as well as the collection that holds the source.
     */
    private final Dictionary<Guid2, LinkDataSource> resources;
    /**
     * Holds the linked (external file) sources and the embedded sources; either may be null until
     * ensureResourceCollections creates it.
     */
    private LinkResource linkedResources;
    private CffTopDict embeddedResources;
    /**
     * Set by resolveFilePath; it stays null while no container path has been resolved, so
     * getFilePath keeps retrying until a value is cached.
     */
    private String cachedFilePath;

    /**
     * Initializes a new instance of the {@link PsdResourceManager} class.
     *
     * @param linkedResources A list of linked resources (any type).
     * @param embeddedResources A list zero or more embedded resources (any type).
     * @param container The container used by this manager.
     */
    public PsdResourceManager(
            LinkResource linkedResources,
            CffTopDict embeddedResources,
            PsdImage container) {
        this.linkedResources = linkedResources;
        this.embeddedResources = embeddedResources;
        containerRef = new WeakReference<PsdImage>(container);
        resources = new Dictionary<Guid2, LinkDataSource>();
        // Sources from both collections are indexed by unique id so later lookups do not need to
        // know which collection holds a source.
        if (linkedResources != null) {
            for (LinkDataSource source
                    : linkedResources.getSources()) {
                resources.addItem(source.getUniqueId(), source);
            }
        }
        if (embeddedResources != null) {
            for (LinkDataSource source
                    : embeddedResources.getSources()) {
                resources.addItem(source.getUniqueId(), source);
            }
        }
    }

    /**
     * Used by create when the image has no resource collections; the collections are then built
     * lazily on first use.
     */
    private PsdResourceManager(PsdImage container) {
        containerRef = new WeakReference<PsdImage>(container);
        resources = new Dictionary<Guid2, LinkDataSource>();
    }

    /**
     * Gets the file path of the container used by this Photoshop resource manager.
     */
    public final String getFilePath() {
        // Uses the cached path when present; otherwise resolveFilePath computes it and caches it
        // for the next call.
        return cachedFilePath == null ? resolveFilePath() : cachedFilePath;
    }

    /**
     * Determines whether both the linked and the embedded resource collections are present.
     *
     * @return {@code true} if both resource collections are present; otherwise, {@code false}.
     */
    public final boolean hasResourceCollections() {
        // Both must be non-null; ensureResourceCollections uses this to decide whether anything
        // has to be created.
        return linkedResources != null && embeddedResources != null;
    }

    /**
     * Updates every smart object layer of the container.
     */
    public final void refreshSmartObjects() {
        // Does nothing once the image has been collected.
        PsdImage container = containerRef.get();
        if (container == null)
            return;

        // Only layers that are smart object layers are touched; the others are skipped.
        PsdLayer[] layers = container.getLayers();
        for (PsdLayer layer : layers) {
            SmartObjectLayer smartLayer = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(layer, SmartObjectLayer.class);
            if (smartLayer != null)
                smartLayer.createDefaultHeader();
        }
    }

    /**
     * Copies the specified embedded smart object layer and returns new smart object layer.
     *
     * @param source Source smart object layer.
     * @return A new smart object layer. When duplicated, it points to the new embedded smart object resource
     * which is added to the container.
     * @exception PsdImageException If the smart object layer to copy is not embedded, it throws
     * {@link PsdImageException}.
     */
    public final SmartObjectLayer copySmartObjectLayer(SmartObjectLayer source) {
        // A nonzero result from updateOffsetResource rejects the copy, so only sources accepted as
        // embedded are copied.
        if (source.updateOffsetResource() != 0)
            throw new PsdImageException(
                    "You can only copy an embedded smart object layer. Please, convert to embedded one first.");

        // The layer is duplicated first, then its resource is cloned with a fresh id and the copy
        // is pointed at that id, so the two layers no longer share one resource.
        SmartObjectLayer copy = source.duplicate();
        LinkDataSource s = cloneResource(source.clearCache());

        copy.setResourceData(s.getUniqueId());
        // The clone is added both to the embedded collection and to the lookup map so getResource
        // and getContents can find it.
        embeddedResources.addSource(s);
        resources.addItem(s.getUniqueId(), s);
        return copy;
    }

    /**
     * Converts selected layers to a smart object.
     *
     * @param layers The layer list to be converted into a smart object. To successfully perform the operation,
     * all the layers must belong to the same container.
     * @return Smart object layer created from the provided source layers.
     * @exception PsdImageException If no layers are provided or a layer is not found in the container.
     */
    public final SmartObjectLayer convertLayersToSmartObject(PsdLayer[] layers) {
        // Null and empty arrays are rejected before the container is fetched.
        if (layers == null || layers.length == 0)
            throw new PsdImageException("No layers to convert.");

        PsdImage container = containerRef.get();
        if (container == null)
            return null;

        // Single-element array used as an out parameter; getLayersBounds writes the highest
        // container index of the given layers into it.
        int[] layerIndex = new int[]{0};
        // The union of the layers' bounds is clipped to the image, so content outside the canvas
        // is not part of the smart object.
        Rectangle bounds = Rectangle.intersect(getLayersBounds(layers, layerIndex), container.getBounds());
        // The new layer and its resource are named after the layer at the highest index, read
        // before any layer is removed.
        String name = container.getLayers()[layerIndex[0]].getDisplayName();

        // Recorded before removal so the code below can tell whether removal emptied a non-empty
        // layer list.
        boolean wasEmpty = container.getLayers().length == 0;
        // Removal happens before rendering because renderLayers moves each layer into a new image
        // and rewrites its bounds and container.
        removeLayers(container, layers);
        // Serializes the selected layers into a standalone PSD whose canvas size equals the
        // clipped bounds.
        byte[] data = renderLayers(layers, bounds, PsdOptions.fromImage(container));

        SmartObjectLayer layer = createLayer(StringFormatter.concat(new String[]{name, " copy"}), bounds);
        // The embedded resource is registered in the collection and the map before the layer
        // refers to its id.
        LinkDataSource s = createPsdResource(StringFormatter.concat(new String[]{name, ".psd"}));
        embeddedResources.addSource(s);
        resources.addItem(s.getUniqueId(), s);
        layer.setResourceData(s.getUniqueId());
        // If removal left no layers, the layer list is replaced outright; otherwise the layer is
        // inserted where the top selected layer was.
        if (container.getLayers().length == 0 && !wasEmpty) {
            container.setLayers(new PsdLayer[]{layer});
            layer.setContainer(container);
        } else
            // Add new layer and compensate for removed layers
            container.insertLayer(layerIndex[0] - (layers.length - 1), layer);

        // The rendered PSD bytes become the contents of the new smart object layer, after which
        // its default header is built.
        layer.setContents(data);
        layer.createDefaultHeader();
        return layer;
    }

    /**
     * Creates the Photoshop resource manager for the specified container.
     *
     * @param container The container used by this manager. If the container does not have any linked or embedded resources,
     * it still creates a manager to handle future resources.
     * @return A new resource manager for the specified container.
     */
    public static PsdResourceManager create(PsdImage container) {
        // Scans the image's additional info; the last linked and last embedded resource found win
        // if several are present.
        LinkResource linked = null;
        CffTopDict embedded = null;
        LayerResource[] infos = container.getAdditionalInfo();

        if (infos != null) {
            // Any AbstractLinkResource that is not a LinkResource is cast to CffTopDict, so only
            // those two kinds are expected here.
            for (LayerResource info : infos) {
                AbstractLinkResource u = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(info, AbstractLinkResource.class);
                if (u != null)
                    if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.is(u, LinkResource.class))
                        linked = (LinkResource) u;
                    else
                        embedded = (CffTopDict) u;
            }
        }
        // With neither collection present, the private constructor leaves both null for
        // ensureResourceCollections to create later.
        return (linked == null && embedded == null) ? new PsdResourceManager(container)
                : new PsdResourceManager(linked, embedded, container);
    }

    /**
     * Gets the resource info for the specified resource ID.
     *
     * @param id The resource ID.
     * @return The resource info for the specified resource ID or {@code null} if the resource was not found.
     */
    public final LinkDataSource getResource(Guid2 id) {
        // Single-element array used as the out parameter of tryGetValue; it stays null when the id
        // is not mapped.
        LinkDataSource[] out_source = new LinkDataSource[]{null};
        resources.tryGetValue(id, out_source);
        return out_source[0];
    }

    /**
     * Adds the specified resource to the container.
     *
     * @param source resource instance.
     */
    public final void addResource(LinkDataSource source) {
        // The map entry is set first, then the collections are ensured so findSource and
        // insertSource have targets.
        Guid2 id = source.getUniqueId();
        resources.set_Item(id, source);
        ensureResourceCollections();
        // Determine in which collection the resource data is stored
        boolean isLink = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.is(source, ExternalFileLinkResource.class);
        // Membership is checked before insertion so the flags describe where the source was before
        // this call.
        boolean inLinked = linkedResources.findSource(id) != null;
        boolean inEmbedded = embeddedResources.findSource(id) != null;
        // ExternalFileLinkResource sources go to the linked collection and everything else to the
        // embedded one; afterwards a copy left in the other collection is removed, which moves a
        // source that changed kind instead of duplicating it.
        if (isLink)
            linkedResources.insertSource(source);
        else
            embeddedResources.insertSource(source);
        // Check and remove from collection where it might be currently
        if (isLink && inEmbedded)
            embeddedResources.removeSource(id);
        else if (!isLink && inLinked)
            linkedResources.removeSource(id);
    }

    /**
     * Returns the specified resource data.
     *
     * @param id The resource ID.
     * @return The resource contents or {@code null}
     * @exception NotSupportedException If the resource is a library link.
     */
    public final byte[] getContents(Guid2 id) {
        // A source that is not a RawResource is cast to ExternalFileLinkResource, so only those
        // two kinds are handled.
        LinkDataSource source = resources.get_Item(id);
        RawResource ds = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(source, RawResource.class);
        if (ds != null)
            return ds.initNonLibraryDescriptors();

        // Embedded raw data is returned above; from here on the source is an external link, and
        // library links are refused.
        ExternalFileLinkResource link = (ExternalFileLinkResource) source;
        if (link.isLibraryLink())
            throw new NotSupportedException(StringFormatter.format(
                    "Cannot get contents '{0}' from Adobe\u00ae Photoshop\u00ae \u0421\u0421 library because it is not supported.",
                    new Object[]{link.getElementName()}));

        // A null path means none of the candidate locations exists, and the method then returns
        // null instead of throwing.
        String path = getLinkedFilePath(link);
        return (path != null) ? com.belvovio.signature.internal.support.io.IndexUtils.readFile(path) : null;
    }

    /**
     * Updates resource contents. Linked file resources are updated in the linked file, embedded resources
     * in the embedded resource data. External libraries are not supported.
     *
     * @param id The resource ID.
     * @param data The new resource contents.
     * @exception NotSupportedException If the resource is a library link.
     */
    public final void setContents(Guid2 id, byte[] data) {
        final ExternalFileLinkResource link;
        LinkDataSource source = resources.get_Item(id);
        RawResource rawDataSource = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(source, RawResource.class);
        // Embedded raw data is replaced in memory; only a non-library external file link is
        // written back to disk.
        if (rawDataSource == null) {
            link = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(source, ExternalFileLinkResource.class);
            if (link == null || link.isLibraryLink())
                throw new NotSupportedException(UnsupportedExternalLinkMessage);

            // Writes to the first existing location that getLinkedFilePath finds for the link.
            writeFile(getLinkedFilePath(link), data);
        } else
            rawDataSource.setData(data);
    }

    /**
     * Loads an image from a resource using specified image load options.
     *
     * @param id The resource ID.
     * @param options Value of {@link LoadOptions} that specifies additional properties of the loaded
     * image.
     * @return Image instance or {@code null} if the resource has no contents.
     */
    public final Image loadImage(Guid2 id, LoadOptions options) {

        // Resolves embedded or linked bytes; library links throw here and missing linked files
        // give null.
        byte[] data = getContents(id);

        if (data != null) {
            if (containerRef != null) {
                PsdImage container = containerRef.get();
                if (container != null) {
                    // The container's tag is set to a WeakSourceLoader built from the container
                    // before the bytes are decoded.
                    container.setTag(new LayerRenderHelper.WeakSourceLoader(container));
                }
            }
            return loadImageFromStream(new MemoryStream(data), options);
        }
        return null;
    }

    /**
     * Returns the resource content availability.
     *
     * @param id The resource ID.
     * @return 0 for embedded contents, 1 for an existing linked file, 2 for a linked file that cannot be found
     * and 3 for a library link.
     */
    public final int getContentType(Guid2 id) {
        // Checks run in order: embedded raw data, library link, then whether a linked file can be
        // located.
        LinkDataSource source = resources.get_Item(id);
        if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(source, RawResource.class) != null)
            return 0;

        ExternalFileLinkResource link = (ExternalFileLinkResource) source;
        if (link.isLibraryLink())
            return 3;

        // A link returns 1 when getLinkedFilePath finds an existing file and 2 when every
        // candidate path is missing.
        return (getLinkedFilePath(link) != null) ? 1 : 2;
    }

    /**
     * Adds a linked file to the container.
     *
     * @param source The resource referring to the original linked data.
     * @param path The path to the linked file.
     * @return New linked resource ID.
     * @exception PsdImageException If the provided file does not exist.
     */
    public final Guid2 addLinkedFile(DocumentSource source, String path) {

        // The file must exist because createLinkedFile reads its date and size.
        if (!FileHelper.exists(path))
            throw new PsdImageException(StringFormatter.concat(new String[]{"The provided file does not exist: ", path}));

        Guid2 oldId = source.getSourceId();
        ExternalFileLinkResource link = createLinkedFile(path);
        Guid2 newId = link.getUniqueId();

        // The old resource is dropped only when no other smart object layer refers to the same
        // source id; isLinkedElsewhere returns false for linked sources, so those are always
        // removed.
        if (!isLinkedElsewhere(source))
            removeResource(oldId);

        // The new link is added to the map and the linked collection after the collections are
        // ensured, and its fresh id is returned.
        resources.addItem(newId, link);
        ensureResourceCollections();
        linkedResources.addSource(link);
        return newId;
    }

    /**
     * Adds embedded object or updates embedded contents and returns the new embedded object resource ID.
     *
     * @param id The resource ID.
     * @param data The object contents.
     * @return New or updated embedded object resource ID.
     * @exception com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException If the contents are null or empty.
     */
    public final Guid2 addEmbeddedContents(Guid2 id, byte[] data) {
        // Empty contents are rejected before the map is changed.
        if (data == null || data.length == 0)
            throw new com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException("The provided contents cannot be null or empty");

        // The resource is re-keyed under a freshly generated id; the entry for the old id is
        // removed before the new one is added.
        Guid2 newId = new Guid2();
        RawResource resourceDataSource;
        LinkDataSource source = resources.get_Item(id);
        resources.removeItemByKey(id);

        // A linked source is replaced by a new RawResource that keeps its file name, type and
        // creator, and is moved from the linked collection to the embedded one; an embedded source
        // keeps its object.
        if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(source, RawResource.class) == null) {
            resourceDataSource = createEmbeddedResource(source, data);
            resourceDataSource.getUniqueId().copyFrom(newId);
            linkedResources.removeSource(id);
            embeddedResources.addSource(resourceDataSource);
        } else {
            Guid2.newGuid().copyFrom(newId);
            resourceDataSource = (RawResource) source;
        }

        resources.addItem(newId, resourceDataSource);
        return newId;
    }

    /**
     * Builds the fixed list of layer resources for a new smart object layer: a name item, an
     * integer item, a default list, placed-layer data, layer properties and an effects resource,
     * in that order.
     */
    private static LayerResource[] buildLayerResources(
            String name,
            Rectangle bounds) {
        List<LayerResource> list = new List<LayerResource>();
        LayerResourceAdapter adapter = new LayerResourceAdapter(
                false,
                true);
        adapter.getResource().setBounds(bounds);
        adapter.getResource().setRight(2);

        LayerPropertiesRecord layerProperties = adapter.createLayerProperties();
        PlacedLayerData placedLayerData = adapter.createPlacedLayerData();

        // The placed-layer data and properties come from one adapter whose resource was given the
        // layer bounds, so both describe the same rectangle.
        list.addItem(ItemFactory.createNamedItem(name));
        list.addItem(ItemFactory.createIntItem(0));
        list.addRange(ItemFactory.buildDefaultList(0));
        list.addItem(placedLayerData);
        list.addItem(layerProperties);
        list.addItem(LayerEffectsResource.create());

        return list.toArray(new LayerResource[0]);
    }

    /**
     * Renders layers into a new in-memory PSD of bounds' size and returns its bytes; the layers
     * themselves are changed, since their bounds are shifted and their container becomes the new
     * image.
     */
    private static byte[] renderLayers(PsdLayer[] layers, Rectangle bounds, PsdOptions options) {
        MemoryStream stream = new MemoryStream();
        try {
            // The new image is written to this stream, with image resources and XMP data cleared
            // from the options copied from the source image.
            options.setSource(new StreamSource(stream));
            options.setImageResources((ImageResourceBlock[]) null);
            options.setXmpData(null);
            PsdImage image = (PsdImage) Image.create(options, bounds.getWidth(), bounds.getHeight());
            try {

                for (PsdLayer layer : layers) {
                    // Groups and smart object layers are refused before any layer has been
                    // changed, but a refused layer later in the array leaves earlier layers
                    // already moved.
                    if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.is(layer, LayerGroup2.class) || com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.is(layer, SmartObjectLayer.class))
                        throw new NotImplementedException(
                                "Conversion of layer groups and smart object layers is not implemented yet");

                    // Vector paths are rescaled from the old canvas size to the new bounds so the
                    // shapes keep their place relative to the content.
                    VectorPathResource pathResource = (VectorPathResource) layer.findResourceByKey(
                            com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.keyOf(VectorPathResource.class));

                    if (pathResource != null) {
                        Image container = layer.getContainer();
                        new VectorPathTransform(pathResource, container.getWidth(), container.getHeight()).scaleToBounds(bounds);
                    }

                    // Reposition all layers to form a tight bounding box around the content
                    layer.setBounds(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.is(layer, AdjustmentLayer.class) ? image.getBounds() : offsetRectangle(layer.getBounds(), bounds.getLocation()));
                    // Adjustment layers get the whole new canvas because their own bounds do not
                    // describe content; other layers are shifted by the bounds' top-left corner.
                    layer.setContainer(image);
                }

                // The layers are attached and pending image data flushed before saving, so the
                // saved bytes contain them.
                image.setLayers(layers);
                image.getImageHelper().flush();
                image.save(stream);
                // Both the image and the stream are released in finally blocks whether saving
                // succeeds or throws.
                return stream.toArray();
            } finally {
                image.close();
            }
        } finally {
            stream.dispose();
        }
    }

    /**
     * Filters the image's layer list, dropping every layer that appears in layers.
     */
    private static void removeLayers(PsdImage image, PsdLayer... layers) {
        PsdLayer[] current = image.getLayers();
        List<PsdLayer> list = new List<PsdLayer>(current);
        // Iterates from the end so removing an item does not shift positions still to be visited.
        for (int result = list.size() - 1; result >= 0; result--) {
            PsdLayer l = (PsdLayer) list.get_Item(result);
            if (BaseArray.indexOf(layers, l) >= 0)
                list.removeItem(l);
        }
        // The image's layer list is replaced only when something was actually removed.
        if (current.length != list.size()) {
            image.setLayers(list.toArray(new PsdLayer[0]));
        }
    }

    /**
     * Translates a rectangle by subtracting point from every edge; for example (10,20)-(50,60)
     * offset by (5,5) gives (5,15)-(45,55).
     */
    private static Rectangle offsetRectangle(Rectangle rectangle, Point point) {
        return Rectangle.fromLeftTopRightBottom(
                rectangle.getLeft() - point.getX(),
                rectangle.getTop() - point.getY(),
                rectangle.getRight() - point.getX(),
                rectangle.getBottom() - point.getY());
    }

    /**
     * Deep-copies a source by writing it to memory and reading it back; null input gives null.
     */
    private static LinkDataSource cloneResource(LinkDataSource source) {
        if (source == null)
            return null;

        StreamContainer container = new StreamContainer(new MemoryStream(), true);
        try {
            // The position after writing is the serialized length, passed to the reader as the
            // amount to read after rewinding to the start.
            source.write(container);
            long position = container.getPosition();
            container.seek(0L, 0);

            // The copy receives a new unique id so it can sit beside the original in the
            // collections and the map.
            LinkDataSource copy = new Lnk2ResourceReader().readDataSource(container, new long[]{position});
            copy.copyUniqueId(Guid2.newGuid());
            return copy;
        } finally {
            container.dispose();
        }
    }

    /**
     * Returns the first character of the file name, for example "l" for a path ending in logo.png;
     * an empty or null name is returned unchanged.
     */
    private static String getFileNamePrefix(String path) {
        String name = PathNames.getFileName(path);
        if (name != null && name.length() >= 1)
            name = StringFormatter.substring(name, 0, 1);
        return name;
    }

    /**
     * Builds a relative path from fromPath to toPath; both must be non-empty, and paths whose
     * roots differ return toPath unchanged.
     */
    private static String getRelativePath(String fromPath, String toPath) {
        if (StringFormatter.isNullOrEmpty(fromPath))
            throw new ArgumentNullException("fromPath");

        if (StringFormatter.isNullOrEmpty(toPath))
            throw new ArgumentNullException("toPath");

        ParsedUri fromUri = new ParsedUri(appendDirectorySeparator(fromPath));
        ParsedUri toUri = new ParsedUri(appendDirectorySeparator(toPath));

        // Paths on different roots cannot be related, so the absolute target is kept.
        if (!StringFormatter.equals(fromUri.getRoot(), toUri.getRoot()))
            return toPath;

        // After normalization, alternate separators are replaced with the primary one when the
        // target root ends with the URI path separator.
        String relativePath = ParsedUri.normalize(fromUri.relativeTo(toUri).toString());
        if (StringFormatter.endsWithChar(toUri.getRoot(), ParsedUri.PATH_SEPARATOR, (short) 5))
            relativePath = StringFormatter.replace(relativePath, PathNames.ALT_SEPARATOR, PathNames.SEPARATOR);

        return relativePath;
    }

    /**
     * Rooted paths and paths already ending in the separator are returned as they are; other paths
     * get the separator added so they are treated as directories.
     */
    private static String appendDirectorySeparator(String path) {
        return (PathNames.isRooted(path) || StringFormatter.endsWith(path, CharConverter.toString(PathNames.SEPARATOR))) ?
                path : StringFormatter.format(new Object[]{path, Character.valueOf(PathNames.SEPARATOR)});
    }

    /**
     * Registers each descriptor whose runtime type is not yet in the global registry, and returns
     * only those it added so that a matching unregister removes exactly them.
     */
    private static IImageLoaderDescriptor[] registerMissingLoaders(IImageLoaderDescriptor[] descriptors) {
        ObjectList<IImageLoaderDescriptor> objectList = new ObjectList<IImageLoaderDescriptor>();
        for (IImageLoaderDescriptor descriptor : descriptors) {
            boolean found = false;

            IImageLoaderDescriptor[] registeredDescriptors = ImageLoadersRegistry.getRegisteredDescriptors();

            for (IImageLoaderDescriptor registeredDescriptor : registeredDescriptors) {
                // Descriptors are matched by runtime type, not by instance.
                if (TypeUtils.getType(registeredDescriptor) == TypeUtils.getType(descriptor)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                ImageLoadersRegistry.register(descriptor);
                objectList.addItem(descriptor);
            }
        }

        // An empty result means every descriptor was already registered.
        return (IImageLoaderDescriptor[]) objectList.toArray(new IImageLoaderDescriptor[0]);
    }

    /**
     * For each descriptor, unregisters the first registered loader of the same runtime type; a
     * null array is ignored.
     */
    private static void unregisterLoaders(IImageLoaderDescriptor[] descriptors) {
        if (descriptors != null)
            for (IImageLoaderDescriptor descriptor : descriptors) {
                for (IImageLoaderDescriptor registered : ImageLoadersRegistry.getRegisteredDescriptors()) {
                    if (TypeUtils.getType(registered) == TypeUtils.getType(descriptor)) {
                        ImageLoadersRegistry.unregisterLoader(registered);
                        break;
                    }
                }
            }
    }

    /**
     * Loads with any needed loaders registered, and the finally block undoes only the
     * registrations made by this call, even when loading throws.
     */
    private static Image loadImageFromStream(Stream stream, LoadOptions options) {
        IImageLoaderDescriptor[] descriptors = new IImageLoaderDescriptor[0];
        IImageLoaderDescriptor[] modifiedDescriptors = null;
        try {
            modifiedDescriptors = registerMissingLoaders(descriptors);
            return Image.load(stream, options);
        } finally {
            unregisterLoaders(modifiedDescriptors);
        }
    }

    /**
     * Writes the whole array to the file at path; the container is closed in finally so the handle
     * is released on failure.
     */
    private static void writeFile(String path, byte[] data) {
        FileStreamContainer container = FileStreamContainer.createFileStream(path, false);
        try {
            container.write(data);
        } finally {
            container.close();
        }
    }

    /**
     * Creates an empty embedded PSD resource with a fresh id, the given file name, the type "PSD"
     * and an empty creator.
     */
    private static RawResource createPsdResource(String fileName) {
        return new RawResource(
                7,
                Guid2.newGuid(),
                fileName,
                "PSD",
                StringFormatter.EMPTY);
    }

    /**
     * Builds an external file link for an existing file, recording its name without extension, its
     * first-character prefix, full path, date and size.
     */
    private ExternalFileLinkResource createLinkedFile(String path) {
        String fileName = PathNames.getFileNameWithoutExtension(path);
        String prefix = getFileNamePrefix(path);
        String directory = PathNames.getDirectoryName(path);
        ExternalFileLinkResource link = new ExternalFileLinkResource(
                7,
                Guid2.newGuid(),
                fileName,
                prefix,
                StringFormatter.EMPTY);
        link.setFileName(fileName);
        link.setFullPath(new ParsedUri(path).getFullPath());
        // A relative path is stored only when the container's own path is known, so
        // getLinkedFilePath can later resolve the link against it.
        String filePath = getFilePath();
        if (!StringFormatter.isNullOrEmpty(filePath))
            link.setRelativePath(PathNames.combine(getRelativePath(directory, filePath), fileName));
        PathInfo info = new PathInfo(path);
        link.setDate(info.getDate());
        link.setFileSize(info.getFileSize());
        return link;
    }

    /**
     * Only embedded sources are checked; it returns true when another smart object layer, a
     * different DocumentSource instance, refers to the same source id.
     */
    private boolean isLinkedElsewhere(DocumentSource source) {
        if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.is(resources.get_Item(source.getSourceId()), RawResource.class)) {
            PsdImage container = containerRef.get();
            if (container == null)
                return false;

            PsdLayer[] layers = container.getLayerArray();
            for (PsdLayer layer : layers) {
                SmartObjectLayer smartLayer = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(layer, SmartObjectLayer.class);
                if (smartLayer != null) {
                    DocumentSource other = smartLayer.getLayerNameInfo();
                    // Comparing by reference skips the caller's own source, so a resource used by
                    // just one layer is not counted as shared.
                    if (other != source && Guid2.equal(other.getSourceId(), source.getSourceId()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes id from the map and from the embedded collection when the source is raw data,
     * otherwise from the linked collection.
     */
    private void removeResource(Guid2 id) {
        LinkDataSource source = resources.get_Item(id);
        resources.removeItemByKey(id);
        if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.as(source, RawResource.class) != null)
            embeddedResources.removeSource(id);
        else {
            ExternalFileLinkResource link = (ExternalFileLinkResource) source;
            linkedResources.removeSource(id);
        }
    }

    /**
     * Returns the union of the non-adjustment layers' bounds and writes the largest container
     * index of the given layers into highestLayerIndex[0].
     */
    private Rectangle getLayersBounds(PsdLayer[] layers, int[] highestLayerIndex) {
        PsdImage container = containerRef.get();
        if (container == null)
            return Rectangle.getEmpty();

        PsdLayer[] all = container.getLayers();
        Rectangle bounds = Rectangle.getEmpty();
        // Starts at -1 so the first found layer always sets it; for layers at indices 2 and 4 the
        // result is 4.
        highestLayerIndex[0] = -1;
        for (PsdLayer layer : layers) {
            int i = BaseArray.indexOf(all, layer);
            if (i < 0)
                throw new PsdImageException(StringFormatter.concat(new String[]{"Layer `", layer.getDisplayName(), "` is not found"}));

            if (highestLayerIndex[0] < i)
                highestLayerIndex[0] = i;

            // Adjustment layers are left out of the union because their bounds do not describe
            // visible content.
            if (!com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.is(layer, AdjustmentLayer.class))
                (bounds.isEmpty() ? layer.getBounds() : Rectangle.union(bounds, layer.getBounds())).CloneTo(bounds);
        }

        // If every selected layer is an adjustment layer, the union stays empty and the whole
        // image is used instead.
        if (bounds.isEmpty())
            return container.getBounds();

        return bounds;
    }

    /**
     * Creates a smart object layer with the container's group index, header, palette and freshly
     * built layer resources; it throws when the container has been collected.
     */
    private SmartObjectLayer createLayer(String name, Rectangle bounds) {
        ensureResourceCollections();
        PsdImage container = containerRef.get();
        if (container == null)
            throw new ArgumentNullException("psdContainer");

        // The collections are ensured first so the embedded resource added by the caller has a
        // collection to go into.
        LayerGroupIndex groupIndex = container.getLayerAndMaskInfo().getGroupIndex();
        PsdHeader header = container.getHeader().copy();
        PackedPalette palette = PackedPalette.fromPalette(container.getPalette());
        LayerResource[] infos = buildLayerResources(name, bounds);
        SmartObjectLayer layer = new SmartObjectLayer(header, palette, groupIndex, infos);

        RectangleLayerFactory.fillRectangleLayer(layer, name, bounds);
        layer.setLocked(false);
        return layer;
    }

    /**
     * Creates whichever collection is missing and appends it to the image's additional info, so
     * the new collections are stored with the image as well as held here.
     */
    private void ensureResourceCollections() {
        if (!hasResourceCollections()) {
            PsdImage container = containerRef.get();
            if (container == null)
                return;

            LayerResource[] infos = container.getAdditionalInfo();
            List<LayerResource> list = (infos != null) ? new List<LayerResource>(infos) : new List<LayerResource>();
            if (linkedResources == null) {
                linkedResources = new LinkResource();
                list.addItem(linkedResources);
            }
            if (embeddedResources == null) {
                // Images deeper than 8 bits per channel get a LinkResourceExtended and others a
                // CffTopDict; a 16-bit image, for example, gets the extended kind.
                embeddedResources = container.getHeader().getBitDepth() > 8 ? new LinkResourceExtended() : new CffTopDict();
                list.addItem(embeddedResources);
            }
            // The additional info array is replaced as a whole because the code does not add to it
            // in place.
            container.setAdditionalInfo(list.toArray(new LayerResource[0]));
        }
    }

    /**
     * Builds a new embedded resource holding data, with a fresh id and the original file name,
     * type and creator taken from source.
     */
    private static RawResource createEmbeddedResource(LinkDataSource source, byte[] data) {
        RawResource resource = new RawResource(
                7,
                Guid2.newGuid(),
                source.getOriginalFileName(),
                source.getFileType(),
                source.getFileCreator());
        resource.setData(data);
        return resource;
    }

    /**
     * Returns null without caching when the image has been collected, so a later call tries again.
     */
    private String resolveFilePath() {
        if (containerRef == null)
            return null;

        PsdImage container = containerRef.get();
        if (container == null)
            return null;

        // The normalized source path of the image is cached for later getFilePath calls.
        cachedFilePath = PathNames.normalizeFilePath(container.getSourcePath());
        return cachedFilePath;
    }

    /**
     * Tries three locations in order and returns the first that exists: the container path
     * combined with the link's relative path, the path part of the link's full path, then the
     * container path combined with the link's file name.
     */
    private String getLinkedFilePath(ExternalFileLinkResource link) {
        String basePath = getFilePath();
        boolean found = false;
        String path = StringFormatter.EMPTY;

        // Without a known container path, only the full-path candidate is tried.
        if (basePath != null) {
            path = PathNames.combine(basePath, link.getRelativePath());
            found = FileHelper.exists(path);
        }

        // The full path from the link is used only when the relative candidate is missing or was
        // not tried.
        if (!found) {
            path = new ParsedUri(link.getFullPath()).getPath();
            found = FileHelper.exists(path);
            if (!found && basePath != null) {
                path = PathNames.combine(basePath, link.getFileName());
                found = FileHelper.exists(path);
            }
        }
        // Null when no candidate exists; callers read that as a linked file that cannot be found.
        return found ? path : null;
    }
}
