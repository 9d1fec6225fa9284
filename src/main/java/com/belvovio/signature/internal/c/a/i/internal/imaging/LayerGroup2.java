/*
 * Represents a folder in a PSD layer stack and edits the container image's flat layer array to add
 * layers or nested folders inside it. PsdLayerManager works out folder membership from positions
 * in that array, and the group's size is the union of its members' bounds. A cached OffsetResource
 * from the layer's resources holds the value that setTimestamp writes and getTimestamp reads; the
 * cache is dropped whenever resources change. Editing methods need the group to sit in a PsdImage
 * and throw otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.NameResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.OffsetResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb32PixelLoader;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdFileHeader;

/// <summary>
/// Layer group (folder) layer.
/// </summary>
public class LayerGroup2 extends PsdLayer {
    /**
     * Found lazily by updateOffsetResource and cleared in onResourcesChanged; stays null while no
     * OffsetResource is present.
     */
    private OffsetResource infoResource = null;

    /// <summary>
    /// Creates Layer Group, using the header and palette of the image.
    /// 
    /// </summary>

    public LayerGroup2(PsdImage image) {
        this(image.getHeader(), image.getPalette());
    }

    /// <summary>
    /// Creates Layer Group, copying layer properties.
    /// 
    /// </summary>

    public LayerGroup2(PsdLayer layer) {
        // Copies the source layer's geometry, flags, mask, blending data, name and resources, then
        // rebuilds the channels from them.
        this(layer.getHeader(), layer.getPalette4());

        setTop(layer.getTop());
        setBottom(layer.getBottom());
        setLeft(layer.getLeft());
        setRight(layer.getRight());
        setChannels(layer.getChannels());
        setClipping(layer.getClipping());
        setBlendFlags(layer.getBlendFlags());
        setLayerFlags(layer.getLayerFlags());
        setExtraFlags(layer.getExtraFlags());
        setLayerMask(layer.getLayerMask());
        setBlendingData(layer.getBlendingData());
        setLayerName(layer.getLayerName());
        setResources(layer.getResources());

        refreshChannels();

        // Calls the base setter directly, bypassing this class's override, so the offset resource
        // is not written here.
        super.setTimestamp(layer.getTimestamp());
    }

    public LayerGroup2(PsdFileHeader header, IColorPalette palette) {
        setHeader(header);
        setPalette(palette);
        // A group's pixels come from rendering its member layers, not from stored channel data.
        setDataLoader(new LayerGroupPixelLoader(this));
    }

    /// <summary>
    /// Gets layer type key, kept in the offset resource.
    /// 
    /// </summary>

    @Override
    public long getTimestamp() {
        // The value comes from the offset resource, not from the base layer.
        return updateOffsetResource().getOffset();
    }

    /// <summary>
    /// Sets layer type key, kept in the offset resource.
    /// 
    /// </summary>

    @Override
    public void setTimestamp(long value) {
        // Writes the raw value first; an OffsetResource must already be among the resources for
        // this line to succeed.
        updateOffsetResource().setOffset(value);
        // 'pass' is handed to the base layer as 'norm'
        super.setTimestamp((value == 1885434739L) ? 1852797549L : value);
    }

    /// <summary>
    /// Returns all Layers in the Group.
    /// 
    /// </summary>

    public final PsdLayer[] getGroupLayers() {
        return getFolderLayers();
    }

    @Override
    public int getWidth() {
        // Width and height come from the union of member bounds, not from the group's own left,
        // right, top and bottom.
        return getGroupBounds().getWidth();
    }

    @Override
    public int getHeight() {
        return getGroupBounds().getHeight();
    }

    /// <summary>
    /// Adds layer to the end of this Layer Group
    /// 
    /// </summary>
    /// <param name="layer">Layer to add</param>

    public final void addLayer(PsdLayer layer) {
        // -1 is out of range, so insertLayer places the layer at the folder's end position.
        insertLayer(layer, -1);
    }

    /// <summary>
    /// Inserts layer into this Layer Group
    /// 
    /// </summary>
    /// <param name="layer">Layer to insert</param>
    /// <param name="index">Insert Index</param>

    public final void insertLayer(PsdLayer layer, int index) {
        // A layer from another container is attached here first so it shares this group's context.
        if (layer.getContainer() != getContainer()) {
            layer.attachContext(getContainer());
        }

        final PsdImage image = getContainerImage();
        final int[] interval = (new PsdLayerManager(image)).getFolderBounds(this);
        // Any index outside 0 to interval[1] - 1 is clamped to interval[1]; with interval[1] = 5,
        // index 2 stays 2 while -1 or 9 become 5.
        int topIndex = (index >= 0 && index < interval[1]) ? index : interval[1];
        final PsdLayer[] oldLayers = image.getLayers();
        final PsdLayer[] newLayers = new PsdLayer[oldLayers.length + 1];

        if (topIndex >= 0) {
            System.arraycopy(oldLayers, 0, newLayers, 0, topIndex);
        }

        newLayers[topIndex] = layer;

        // Layers from topIndex onward shift up by one, so the stack grows by exactly one entry.
        if (newLayers.length - (topIndex + 1) >= 0) {
            System.arraycopy(oldLayers, topIndex + 1 - 1, newLayers, topIndex + 1, newLayers.length - (topIndex + 1));
        }

        image.setLayers(newLayers);
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();
        infoResource = null;
        updateOffsetResource();
    }

    public final LayerGroup2 addLayerGroup(String name, int index) {
        final PsdImage image = getContainerImage();
        final int[] folderBounds = (new PsdLayerManager(image)).getFolderBounds(this);

        // Count Folder Layers in range
        final int count = folderBounds[1] - (folderBounds[0] + 1);

        // Example: folder bounds [3, 7] give count 3, so indexes 0 to 3 are accepted and become
        // absolute positions 4 to 7 after the shift below.
        if (index >= 0 && index <= count) {
            final PsdLayer[] layers = createLayerPair(name, false, getHeader(), getPalette());
            final PsdLayer[] oldLayers = image.getLayers();

            // When folderBounds[0] is negative, the index is used unshifted.
            if (folderBounds[0] >= 0) {
                index += folderBounds[0] + 1;
            }

            final PsdLayer[] newLayers = new PsdLayer[oldLayers.length + 2]; // two layers is added
            if (index >= 0) {
                System.arraycopy(oldLayers, 0, newLayers, 0, index);
            }

            newLayers[index] = layers[0]; // divider layer
            newLayers[index + 1] = layers[1]; // group layer

            // Everything from index onward moves up by two to make room for the pair.
            if (oldLayers.length - index >= 0) {
                System.arraycopy(oldLayers, index, newLayers, index + 2, oldLayers.length - index);
            }

            image.setLayers(newLayers);
            layers[0].attachContext(getContainer());
            layers[1].attachContext(getContainer());

            return (LayerGroup2) layers[1];
        }

        throw new PsdImageException("Index must be in bounds of Layers count");
    }

    /// <summary>
    /// Creates Layer Group together with its divider Layer.</summary>
    /// <param name="name">Layer Name</param>
    /// <param name="expanded">Is folder expanded.</param>
    /// <param name="header">Current Psd header.</param>
    /// <param name="palette">Current Color Palette.</param>
    /// <returns>Divider Layer, Layer Group.</returns>

    public static PsdLayer[] createLayerPair(String name, boolean expanded, PsdFileHeader header, IColorPalette palette) {
        // The divider comes first and the group second, matching the order addLayerGroup writes
        // into the stack.
        final LayerGroup layerGroup = LayerGroup.create6(header, palette);
        final LayerGroup2 group = createGroup(name, expanded, header, palette);

        final PsdLayer[] layers = new PsdLayer[2];
        layers[0] = layerGroup;
        layers[1] = group;

        return layers;
    }

    public final Rectangle getGroupBounds() {
        // A group not placed in a container has no members, so its bounds are empty.
        if (getContainer() == null) {
            return Rectangle.getEmpty();
        }

        final PsdLayer[] layers = getFolderLayers();
        Rectangle rect = new Rectangle();

        if (layers.length > 0) {
            // The first member seeds the rectangle whatever its type; only later nested groups are
            // left out of the union. An empty folder yields a default Rectangle.
            layers[0].getLayerBounds().CloneTo(rect);

            for (int i = 1; i < layers.length; i++) {
                if (!TypeHelper.isInstance(layers[i], LayerGroup2.class)) {
                    rect = Rectangle.union(rect, layers[i].getLayerBounds());
                }
            }
        }
        return rect;
    }

    @Override
    public PartialArgb32PixelLoader createOffsetLoader(Rectangle area) {
        final Rectangle bounds = getGroupBounds();
        // For a group starting at (10, 20), the loader gets offset (-10, -20).
        return new PartialArgb32PixelLoader(area, new Point(-bounds.getX(), -bounds.getY()));
    }

    /**
     * Returns the cached resource, or scans for the first OffsetResource; if none is found it
     * returns null and scans again on the next call.
     */
    public final OffsetResource updateOffsetResource() {
        if (infoResource == null) {
            for (int i = 0; i < getResources().length; i++) {
                PsdHeader hdr = getResources()[i];
                OffsetResource ir = TypeHelper.tryCast(hdr, OffsetResource.class);
                if (ir != null) {
                    infoResource = ir;
                    break;
                }
            }
        }
        return infoResource;
    }

    private static LayerGroup2 createGroup(String name, boolean expanded, PsdFileHeader header, IColorPalette palette) {
        final LayerGroup2 group = new LayerGroup2(header, palette);

        final PsdHeader[] resources = new PsdHeader[2];
        resources[0] = new NameResource(name);
        resources[1] = new OffsetResource((expanded) ? 1 : 2, 0);

        // Resources must be set before setTimestamp below, which writes through the OffsetResource
        // created here.
        group.setResources(resources);
        group.setLayerName(name);
        group.setLayerFlags(24);
        group.setClipping((byte) 255);
        group.setTimestamp(1885434739L); // 'pass'

        return group;
    }

    private PsdLayer[] getFolderLayers() {
        return PsdLayerManager.getFolderContent(this);
    }

    private PsdImage getContainerImage() {
        // A missing container, or one that is not a PsdImage, fails with PsdImageException.
        final PsdImage image = TypeHelper.tryCast(this.getContainer(), PsdImage.class);
        if (image == null) {
            throw new PsdImageException("Layer group container not found.");
        }

        return image;
    }
}
