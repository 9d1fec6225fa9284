/*
 * Finds layer positions and group boundaries in the flat layer array of a PsdImage. Layers are
 * matched by uid. A StyledElement marks where a group opens and a GroupLayer marks where it
 * closes, and the boundary searches count depth so that nested pairs are skipped. getLayers turns
 * the range of a group into a copied sub-array of the document's layers.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.lib.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class LayerIndexer {

    private final PsdImage document;

    public LayerIndexer(PsdImage psdImage) {
        if (psdImage == null) {
            throw new ArgumentNullException2("The psdImage argument cannot be NULL.");
        }

        this.document = psdImage;
    }

    public final int indexOfLayer(PsdLayer layer) {
        return indexOfLayerIn(this.document.getLayers(), layer);
    }

    protected static PsdLayer[] getLayers(GroupLayer group) {
        return getLayers(group, false);
    }

    /**
     * For layers [S0, A, B, G3] and the GroupLayer G3 the range is {0, 3}, giving [A, B]. With
     * includeBounds the copy widens by one on each side, giving [S0, A, B, G3].
     */
    static PsdLayer[] getLayers(GroupLayer group, boolean includeBounds) {
        // A new indexer is built on the group's own document, which must be a PsdImage for the
        // cast to succeed.
        int[] range = (new LayerIndexer((PsdImage) group.getDocument()).getLayerRange(group));
        int start = range[0] + 1;
        int count = range[1] - (range[0] + 1);

        if (includeBounds) {
            --start;
            count += 2;
        }

        return copyLayers((PsdImage) group.getDocument(), start, count);
    }

    /**
     * end is the group's own index, and the opening is searched for backwards from there. Either
     * value is -1 when it is not found.
     */
    public int[] getLayerRange(GroupLayer group) {
        int end = indexOfLayer(group);
        int start = findGroupStart(end, this.document.getLayers());
        return new int[]{start, end};
    }

    /**
     * Works the other way round from getLayerRange: it starts at the opening element and searches
     * forwards for its closing GroupLayer.
     */
    public int[] getLayerRangeAt(StyledElement element) {
        int start = indexOfLayer(element);
        int end = findGroupEnd(start, this.document.getLayers());
        return new int[]{start, end};
    }

    private static int findGroupEnd(int index, PsdLayer[] layers) {
        int depth = 0;

        // Each StyledElement passed on the way opens a nested group, so the next GroupLayer closes
        // that group rather than ours. For example, [S0, S1, G2, G3] searched from index 0 returns
        // 3.
        for (int i = index + 1; i < layers.length; ++i) {
            PsdLayer layer = layers[i];
            if (TypeUtils.isInstance(layer, StyledElement.class)) {
                ++depth;
            } else if (TypeUtils.isInstance(layer, GroupLayer.class)) {
                if (depth != 0) {
                    --depth;
                } else {
                    return i;
                }
            }
        }

        return -1;
    }

    private static int findGroupStart(int index, PsdLayer[] layers) {
        int depth = 0;

        // Walking backwards, each GroupLayer closes a nested group whose opening must be skipped.
        // For example, [S0, S1, G2, G3] searched from index 3 passes G2, skips S1 and returns 0.
        for (int i = index - 1; i >= 0; --i) {
            PsdLayer layer = layers[i];
            if (TypeUtils.isInstance(layer, StyledElement.class)) {
                if (depth == 0) {
                    return i;
                }

                --depth;
            } else if (TypeUtils.isInstance(layer, GroupLayer.class)) {
                ++depth;
            }
        }

        return -1;
    }

    private static PsdLayer[] copyLayers(PsdImage image, int start, int count) {
        PsdLayer[] source = image.getLayers();
        PsdLayer[] result = new PsdLayer[count];
        // Copies count entries, beginning at start, into a new array of exactly that length.
        SystemArray.copyRaw(source, start, result, 0, count);
        return result;
    }

    private static int indexOfLayerIn(PsdLayer[] layers, PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentNullException2("layer");
        }

        for (int i = 0; i < layers.length; ++i) {
            // Matching is by uid, so the first layer with an equal uid is returned even when it is
            // a different object.
            if (StringUtils.equalStrings(layers[i].getUid(), layer.getUid())) {
                return i;
            }
        }

        return -1;
    }
}
