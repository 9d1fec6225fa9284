/*
 * Models one of the two marker layers that bracket a layer group inside the flat layer array held
 * by a PsdLayerWriter. A RecordEntry in the layer's resources gives its role: code 3 marks the
 * layer that comes before the group's children in the array, and codes 1 and 2 mark the folder
 * layer that comes after them. Bounds, children, size and insertion are recomputed on each call
 * from the writer's current array. Each call first scans for this layer and then for its partner,
 * using a depth count that skips nested groups. New groups are built as pairs by createGroupPair
 * and spliced into the array by addGroup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.GroupMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RecordEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.OffsetRegion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.casting.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class LayerGroup extends PsdLayer {
    public static final String LAYER_GROUP_END_NAME = "</Layer group>";
    /**
     * Every index-based method reads getChannelData() from this writer on each call instead of
     * keeping its own copy of the array.
     */
    private PsdLayerWriter layerWriter;
    /**
     * Filled lazily by getDividerRecord.
     */
    private RecordEntry dividerRecord = null;

    /**
     * Takes the header, palette and layer writer from the image.
     */
    public LayerGroup(PsdImage psdImage) {
        this(psdImage.getHeader(), psdImage.getPalette());
        layerWriter = psdImage.getLayerWriter();
    }

    public LayerGroup(PsdHeader psdHeader, ImagePalette imagePalette, PsdLayerWriter psdLayerWriter) {
        this(psdHeader, imagePalette);
        layerWriter = psdLayerWriter;
    }

    /**
     * Builds a group layer from an existing layer by copying its geometry, channels, blending
     * fields, mask, extra data, name and resources, then clearing the channel data.
     */
    public LayerGroup(PsdLayer copyFromLayer, PsdLayerWriter psdLayerWriter) {
        this(copyFromLayer.getPixelSource(), copyFromLayer.getDataLoader2());
        setTop(copyFromLayer.getTop());
        setBottom(copyFromLayer.getBottom());
        setLeft(copyFromLayer.getLeft());
        setRight(copyFromLayer.getRight());
        setChannels(copyFromLayer.getChannels());
        setOpacity(copyFromLayer.getOpacity());
        setClipping(copyFromLayer.getClipping());
        setFlags(copyFromLayer.getFlags());
        setExtraFlags(copyFromLayer.getExtraFlags());
        setLayerMask(copyFromLayer.getLayerMask());
        setExtraData(copyFromLayer.getExtraData());
        setName(copyFromLayer.getName());
        setResources(copyFromLayer.getResources());
        resetChannelData();
        layerWriter = psdLayerWriter;
        // Calls the superclass setter directly so the copied tag is stored unchanged and no
        // divider record timestamp is written, which the overridden setTag would do for a folder
        // layer.
        super.setTag(copyFromLayer.getTag());
    }

    /**
     * Every public constructor ends up here; installing a LayerGroupDataSource makes pixel reads
     * for this layer render its child layers.
     */
    private LayerGroup(PsdHeader psdHeader, ImagePalette imagePalette) {
        setContainerAdjustment(psdHeader);
        setPalette(imagePalette);
        setDataLoader(new LayerGroupDataSource(this));
    }

    @Override
    public long getTag() {
        // A folder layer reports its divider record's timestamp, so it returns the tag it was
        // given even when its own stored tag was swapped by setTag.
        return isGroupFolder() ? getDividerRecord().getTimestamp() : super.getTag();
    }

    @Override
    public void setTag(long tag) {
        // For a folder, the divider record keeps the given tag, but the layer's own stored tag
        // receives 1852797549 in place of 1885434739.
        if (isGroupFolder()) {
            getDividerRecord().setTimestamp(tag);
            super.setTag(tag == 1885434739L ? 1852797549L : tag);
        } else {
            super.setTag(tag);
        }
    }

    /**
     * Returns the child layers between the bounds; LayerGroupDataSource renders exactly this list.
     */
    public final PsdLayer[] resizeChannels() {
        return getChildLayers();
    }

    @Override
    public int getWidth() {
        // Width and height come from the union of child rectangles, so a folder layer or an empty
        // group reports the size of a new Rectangle2.
        return findDateResource().getWidth();
    }

    @Override
    public int getHeight() {
        return findDateResource().getHeight();
    }

    public final boolean isGroupFolder() {
        // Requires a RecordEntry among the resources, since getDividerRecord returns null without
        // one.
        int code = getDividerRecord().getCode();
        return code == 1 || code == 2;
    }

    /**
     * Counts the layers strictly between the two markers. Example: bounds {2,6} give 6-2-1 = 3; if
     * this layer is not in the array, {-1,-1} gives -1.
     */
    public final int updateOrigin() {
        int[] bounds = findGroupBounds();
        return bounds[1] - bounds[0] - 1;
    }

    /**
     * The layer takes this group's container. The writer's array is replaced by a copy one longer.
     * From a code-3 layer the new layer goes right after it, otherwise at the closing index.
     * Example: bounds {2,6} put it at 3 or at 6. The layer previously at that slot and all
     * after it move up by one.
     */
    public final void insertLayer(PsdLayer psdLayer) {
        if (psdLayer.getContainer() != getContainer()) {
            psdLayer.setContainer(getContainer());
        }

        PsdLayer[] channelData;
        int[] bounds = findGroupBounds();
        int firstChunkIndex = getDividerRecord().getCode() == 3 ? bounds[0] + 1 : bounds[1];
        PsdLayerWriter layerStore = layerWriter;
        channelData = layerStore.getChannelData();
        PsdLayer[] newLayers = new PsdLayer[channelData.length + 1];
        if (firstChunkIndex >= 0) {
            System.arraycopy(channelData, 0, newLayers, 0, firstChunkIndex);
        }

        newLayers[firstChunkIndex] = psdLayer;
        if (newLayers.length - (firstChunkIndex + 1) >= 0) {
            System.arraycopy(channelData, firstChunkIndex + 1 - 1, newLayers, firstChunkIndex + 1,
                    newLayers.length - (firstChunkIndex + 1));
        }

        layerStore.setLayers(newLayers);
    }

    /**
     * Inserts a new collapsed group (folder code 2) as a child at position index, counted from the
     * first child; index may equal the child count to append after the last child. Returns the
     * code-3 marker of the new pair, which createGroupPair places first.
     */
    public final LayerGroup addGroup(String groupName, int index) {
        int[] bounds = findGroupBounds();
        int count = bounds[1] - (bounds[0] + 1);
        // Example: bounds {2,6} give a count of 3, so index 0 to 3 is accepted and 4 throws.
        if (index < 0 || index > count) {
            throw new DescriptorException("Index must be in bounds of Layers count");
        }

        LayerGroup[] layerGroups = createGroupPair(groupName, false, getPixelSource(), getPalette(), layerWriter);
        PsdLayer[] channelData;
        PsdLayerWriter layerStore = layerWriter;
        channelData = layerStore.getChannelData();
        // Example: bounds {2,6} and index 1 put the code-3 marker at 4 and the folder at 5, and
        // old entries from 4 on shift by two. When the begin marker is not found, index is used as
        // an absolute array position.
        int firstChunkIndex = bounds[0] >= 0 ? bounds[0] + 1 + index : index;
        PsdLayer[] newLayers = new PsdLayer[channelData.length + 2];
        if (firstChunkIndex >= 0) {
            System.arraycopy(channelData, 0, newLayers, 0, firstChunkIndex);
        }

        newLayers[firstChunkIndex] = layerGroups[0];
        newLayers[firstChunkIndex + 1] = layerGroups[1];
        if (channelData.length - firstChunkIndex >= 0) {
            System.arraycopy(channelData, firstChunkIndex, newLayers, firstChunkIndex + 2,
                    channelData.length - firstChunkIndex);
        }

        layerStore.setLayers(newLayers);
        return layerGroups[0];
    }

    /**
     * Builds the two markers of a new group: a code-3 layer named LAYER_GROUP_END_NAME and a
     * folder layer with the given name, code 1 when expanded and 2 otherwise. They come back in
     * array order, code-3 first, so they can be placed side by side with children going between
     * them.
     */
    public static LayerGroup[] createGroupPair(String groupName, boolean isExpanded, PsdHeader psdHeader,
                                               ImagePalette imagePalette, PsdLayerWriter psdLayerWriter) {
        LayerGroup createGroupEnd = createGroupEnd(psdHeader, imagePalette, psdLayerWriter);
        LayerGroup createGroupBegin = createGroupBegin(groupName, isExpanded, psdHeader, imagePalette, psdLayerWriter);
        // Trace: the code-3 layer stores 1852797549 as is, while the folder's divider record gets
        // 1885434739 and, through the swap in setTag, its stored tag also becomes 1852797549.
        createGroupEnd.setTag(1852797549L);
        createGroupBegin.setTag(1885434739L);
        return new LayerGroup[]{createGroupEnd, createGroupBegin};
    }

    /**
     * Gives this group's folder layer: itself when it is the folder, otherwise the entry at the
     * closing index cast to LayerGroup, or null when no closing marker is found.
     */
    public final LayerGroup findShortResource() {
        if (isGroupFolder()) {
            return this;
        }

        int endIndex = findGroupBounds()[1];
        return endIndex < 0 ? null : (LayerGroup) layerWriter.getChannelData()[endIndex];
    }

    /**
     * The first child's rectangle is always the starting value, even when that child is a
     * LayerGroup, while later LayerGroup children are left out of the union. With no children, the
     * result is a new, untouched Rectangle2.
     */
    public final Rectangle2 findDateResource() {
        PsdLayer[] layers = getChildLayers();
        Rectangle2 result = new Rectangle2();
        if (layers != null && layers.length > 0) {
            layers[0].getRectangle().CloneTo(result);
            for (int i = 1; i < layers.length; i++) {
                if (!(layers[i] instanceof LayerGroup)) {
                    Rectangle2.union(result, layers[i].getRectangle()).CloneTo(result);
                }
            }
        }

        return result;
    }

    @Override
    public OffsetRegion createPixelBuffer(Rectangle2 bounds) {
        // The offset is the negated group origin, so a group at (10,20) gets the point (-10,-20).
        Rectangle2 groupBounds = findDateResource();
        return new OffsetRegion(bounds, new Point2(-groupBounds.getX(), -groupBounds.getY()));
    }

    public final RecordEntry getDividerRecord() {
        // Scans only until the first RecordEntry is found. Once found, that record is kept even if
        // setResources later replaces the resources. While none is found, the scan repeats on each
        // call.
        if (dividerRecord == null) {
            for (SignatureRecord resource : getResources()) {
                RecordEntry markerRecord = TypeHelper.tryCast(resource, RecordEntry.class);
                if (markerRecord != null) {
                    dividerRecord = markerRecord;
                    break;
                }
            }
        }

        return dividerRecord;
    }

    /**
     * Only a code-3 marker has children: the entries strictly between the bounds, copied into a
     * new array. Folder layers, a missing partner and an empty group all yield an empty array,
     * because the computed count is 0 or negative.
     */
    private PsdLayer[] getChildLayers() {
        PsdLayer[] result = new PsdLayer[0];
        if (getDividerRecord().getCode() == 3) {
            int[] indexies = findGroupBounds();
            int layersCount = indexies[1] - (indexies[0] + 1);
            if (layersCount > 0) {
                PsdLayerWriter layerStore = layerWriter;
                PsdLayer[] layers = layerStore.getChannelData();
                result = new PsdLayer[layersCount];
                System.arraycopy(layers, indexies[0] + 1, result, 0, layersCount);
            }
        }

        return result;
    }

    // Returns the indexes of this group's opening and closing layers in the layer list, -1 where not found.
    private int[] findGroupBounds() {
        PsdLayerWriter layerStore;
        PsdLayer[] indexedLayers;
        int beginIndex = -1;
        int endIndex = -1;
        layerStore = layerWriter;
        indexedLayers = layerStore.getChannelData();
        for (int i = 0; i < indexedLayers.length; ++i) {
            // The first entry that TypeNameProvider.matchesGroup pairs with this layer is taken as
            // its position; later matches are ignored.
            if (TypeNameProvider.matchesGroup(indexedLayers[i], this)) {
                // From a code-3 layer the partner is searched forward, from a folder layer
                // backward.
                if (getDividerRecord().getCode() == 3) {
                    beginIndex = i;
                    endIndex = findMatchingEnd(i, indexedLayers);
                } else {
                    endIndex = i;
                    beginIndex = findMatchingBegin(i, indexedLayers);
                }

                break;
            }
        }

        return new int[]{beginIndex, endIndex};
    }

    private static LayerGroup createGroupEnd(PsdHeader psdHeader, ImagePalette imagePalette,
                                             PsdLayerWriter psdLayerWriter) {
        LayerGroup result = createGroupObject(LAYER_GROUP_END_NAME, psdHeader, imagePalette, psdLayerWriter);
        // Calling getDividerRecord right after setting the resources caches the new RecordEntry.
        result.setResources(createMarkers(LAYER_GROUP_END_NAME, 3));
        result.getDividerRecord();
        return result;
    }

    private static LayerGroup createGroupBegin(String groupName, boolean isExpanded, PsdHeader psdHeader,
                                               ImagePalette imagePalette, PsdLayerWriter psdLayerWriter) {
        LayerGroup result = createGroupObject(groupName, psdHeader, imagePalette, psdLayerWriter);
        result.setResources(createMarkers(groupName, isExpanded ? 1 : 2));
        result.getDividerRecord();
        return result;
    }

    /**
     * Each marker layer gets a GroupMarker carrying the name and a RecordEntry built from the code
     * and 0.
     */
    private static SignatureRecord[] createMarkers(String groupName, int recordCode) {
        return new SignatureRecord[]{
                new GroupMarker(groupName),
                new RecordEntry(recordCode, 0)
        };
    }

    private static LayerGroup createGroupObject(String groupName, PsdHeader psdHeader, ImagePalette imagePalette,
                                                PsdLayerWriter psdLayerWriter) {
        LayerGroup result = new LayerGroup(psdHeader, imagePalette, psdLayerWriter);
        result.setName(groupName);
        // Flags 24 sets bits 8 and 16; opacity 255 is the full byte value.
        result.setFlags((byte) 24);
        result.setOpacity((byte) 255);
        return result;
    }

    /**
     * Walks forward from start+1. Each nested code-3 layer raises the depth, and each folder layer
     * either closes a nested group or, at depth 0, is the match. Example: codes [3,3,x,2,1]
     * searched from 0 reach depth 1 at index 1, return to 0 at index 3, and return 4. Returns -1
     * when the array ends first.
     */
    private static int findMatchingEnd(int start, PsdLayer[] layers) {
        int depth = 0;
        int i = start + 1;

        while (i < layers.length) {
            LayerGroup currentGroup = TypeHelper.tryCast(layers[i], LayerGroup.class);
            if (currentGroup != null) {
                switch (currentGroup.getDividerRecord().getCode()) {
                    case 3:
                        depth++;
                        break;
                    case 1:
                    case 2:
                        if (depth == 0) {
                            return i;
                        }

                        depth--;
                        break;
                }
            }

            i++;
        }

        return -1;
    }

    /**
     * Mirror of findMatchingEnd, walking backward from start-1: folder layers raise the depth, and
     * code-3 layers lower it or match at depth 0. Example: codes [3,3,x,2,1] searched from 4 reach
     * depth 1 at index 3, return to 0 at index 1, and return 0.
     */
    private static int findMatchingBegin(int start, PsdLayer[] layers) {
        int depth = 0;
        int i = start - 1;

        while (i >= 0) {
            LayerGroup currentGroup = TypeHelper.tryCast(layers[i], LayerGroup.class);
            if (currentGroup != null) {
                switch (currentGroup.getDividerRecord().getCode()) {
                    case 3:
                        if (depth == 0) {
                            return i;
                        }

                        depth--;
                        break;
                    case 1:
                    case 2:
                        depth++;
                        break;
                }
            }

            i--;
        }

        return -1;
    }
}
