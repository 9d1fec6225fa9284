/*
 * Edits an image's flat layer array, in which a folder is stored as a LayerGroup marker, then its
 * contents, then the closing FolderLayer. Three index spaces are used: the full flat array
 * (findLayerIndex), the top-level view from getLayers that collapses each folder to its
 * FolderLayer, and a folder's child view from getChildLayers. Insert and remove calls turn a view
 * index into a flat position, expand any folder argument to its whole range, validate through
 * LayerChecks and rewrite the image's array. Folder bounds come from depth-counting scans that
 * skip nested folders.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class PsdLayerManager {
    private final PsdImage psdImage;

    public PsdLayerManager(PsdImage psdImage) {
        if (psdImage == null) {
            throw new ArgumentNullException("The psdImage argument cannot be NULL.");
        } else {
            this.psdImage = psdImage;
        }
    }

    public PsdLayer[] getLayers() {
        return collapseGroups(this.psdImage.getLayers());
    }

    public PsdLayer[] getChildLayers(FolderLayer folder) {
        LayerChecks.checkFolder(folder, this.psdImage);
        PsdLayer[] content = getFolderContent(folder);
        return collapseGroups(content);
    }

    public void addLayer(PsdLayer layer) {
        // Using the full flat length appends the layer, or the folder range, after everything
        // else.
        int index = this.psdImage.getLayers().length;
        PsdLayer[] layers = expandFolders(new PsdLayer[]{layer});
        insertLayers(this.psdImage, index, layers);
    }

    public void addLayerToFolder(FolderLayer folder, PsdLayer layer) {
        LayerChecks.checkFolder(folder, this.psdImage);
        // This is the index of the closing FolderLayer, so inserting there puts the new layers
        // just before it, as the folder's last children.
        int index = this.findLayerIndex(folder);
        PsdLayer[] layers = expandFolders(new PsdLayer[]{layer});
        insertLayers(this.psdImage, index, layers);
    }

    public void insertLayer(int index, PsdLayer layer) {
        PsdLayer[] layers = getLayers();
        LayerChecks.checkIndex(index, layers.length);
        // index is in the top-level view; the new layer goes right after the flat position of the
        // previous top-level entry. With flat [A, G, B, C, F, D] the view is [A, F, D]. Index 2
        // takes F's flat index 4 plus 1, so the insert lands at 5: after the whole folder and
        // before D.
        int position = index == 0 ? 0 : findLayerIndex(layers[index - 1]) + 1;
        PsdLayer[] newLayers = expandFolders(new PsdLayer[]{layer});
        insertLayers(this.psdImage, position, newLayers);
    }

    public void insertLayerInFolder(FolderLayer folder, int index, PsdLayer layer) {
        LayerChecks.checkFolder(folder, this.psdImage);
        PsdLayer[] children = this.getChildLayers(folder);
        LayerChecks.checkIndex(index, children.length);
        int position;
        if (index == 0) {
            // Index 0 places the layer right after the folder's LayerGroup marker.
            position = this.getFolderBounds(folder)[0] + 1;
        } else {
            position = this.findLayerIndex(children[index - 1]) + 1;
        }

        PsdLayer[] newLayers = expandFolders(new PsdLayer[]{layer});
        insertLayers(this.psdImage, position, newLayers);
    }

    public void clearLayers() {
        this.psdImage.setLayers(new PsdLayer[0]);
    }

    public void clearFolder(FolderLayer folder) {
        LayerChecks.checkFolder(folder, this.psdImage);
        int[] bounds = this.getFolderBounds(folder);
        List remaining = new List();
        PsdLayer[] layers = this.psdImage.getLayers();

        // Keep everything outside the folder, including its two boundary layers.
        for (int i = 0; i < layers.length; ++i) {
            // bounds[0] is the group marker and bounds[1] the FolderLayer, so both markers are
            // kept and only the layers strictly between them are dropped.
            if (i <= bounds[0] || i >= bounds[1]) {
                remaining.addItem(layers[i]);
            }
        }

        ((PsdImage) folder.getContainer()).setLayers((PsdLayer[]) remaining.toArray(new PsdLayer[0]));
    }

    public int indexOf(PsdLayer layer) {
        PsdLayer[] layers = getLayers();
        // Returns the position in the top-level view, or -1 when absent; layers inside folders are
        // not found here.
        return indexOfLayer(layers, layer);
    }

    public int indexOfInFolder(FolderLayer folder, PsdLayer layer) {
        LayerChecks.checkFolder(folder, this.psdImage);
        PsdLayer[] children = getChildLayers(folder);
        return indexOfLayer(children, layer);
    }

    public int findLayerIndex(PsdLayer layer) {
        PsdLayer[] layers = this.psdImage.getLayers();
        return indexOfLayer(layers, layer);
    }

    public static PsdLayer[] getFolderContent(FolderLayer folder) {
        return collectFolderLayers(folder, false);
    }

    public static PsdLayer[] collectFolderLayers(FolderLayer folder, boolean includeBounds) {
        PsdLayerManager manager = new PsdLayerManager((PsdImage) folder.getContainer());
        int[] bounds = manager.getFolderBounds(folder);
        // For bounds [1, 4], the children are 2 and 3 (count 2). With includeBounds the range
        // becomes 1..4 (count 4), adding both markers.
        int count = bounds[1] - (bounds[0] + 1);
        int start = bounds[0] + 1;
        if (includeBounds) {
            --start;
            count += 2;
        }

        return copyLayers((PsdImage) folder.getContainer(), start, count);
    }

    public boolean removeLayerFromFolder(FolderLayer folder, PsdLayer layer) {
        LayerChecks.checkFolder(folder, this.psdImage);
        // Only direct children of the folder qualify; a layer inside a nested folder returns
        // false.
        return indexOfInFolder(folder, layer) < 0 ? false : removeLayerFromPsd(this.psdImage, layer);
    }

    public boolean removeLayer(PsdLayer layer) {
        return indexOf(layer) < 0 ? false : removeLayerFromPsd(this.psdImage, layer);
    }

    public int[] getFolderBounds(FolderLayer folder) {
        // The folder layer closes its range, so the search for the start runs backward from it.
        int end = findLayerIndex(folder);
        int start = findFolderStart(end, this.psdImage.getLayers());
        return new int[]{start, end};
    }

    public int[] getGroupBounds(LayerGroup group) {
        // Forward counterpart of getFolderBounds, starting from the opening group marker.
        int start = findLayerIndex(group);
        int end = findFolderEnd(start, this.psdImage.getLayers());
        return new int[]{start, end};
    }

    // Scans forward from a group marker, skipping nested groups, to its matching folder layer.
    private static int findFolderEnd(int start, PsdLayer[] layers) {
        int depth = 0;
        // Each nested LayerGroup raises depth and its FolderLayer lowers it, so only a FolderLayer
        // met at depth 0 closes this group. For [A, G, G2, C, F2, F] starting from G at 1: G2
        // makes depth 1, F2 brings it back to 0, and F at 5 is returned. The result is -1 when
        // nothing matches.
        for (int i = start + 1; i < layers.length; ++i) {
            PsdLayer layer = layers[i];
            if (TypeHelper.isInstance(layer, LayerGroup.class)) {
                ++depth;
            } else if (TypeHelper.isInstance(layer, FolderLayer.class)) {
                if (depth == 0) {
                    return i;
                }

                --depth;
            }
        }

        return -1;
    }

    // Scans backward from a folder layer, skipping nested folders, to its matching group marker.
    private static int findFolderStart(int end, PsdLayer[] layers) {
        int depth = 0;
        // Mirrors findFolderEnd: on the way back, nested FolderLayers raise depth and their
        // LayerGroup markers lower it.
        for (int i = end - 1; i >= 0; --i) {
            PsdLayer layer = layers[i];
            if (TypeHelper.isInstance(layer, LayerGroup.class)) {
                if (depth == 0) {
                    return i;
                }

                --depth;
            } else if (TypeHelper.isInstance(layer, FolderLayer.class)) {
                ++depth;
            }
        }

        return -1;
    }

    private static void insertLayers(PsdImage image, int index, PsdLayer... layers) {
        // Every layer is checked first, so a rejected layer stops the call before anything moves.
        for (PsdLayer layer : layers) {
            LayerChecks.checkNewLayer(layer, image);
        }

        for (PsdLayer layer : layers) {
            // A layer owned by another image is first removed from it, with its folder range if it
            // is a folder, then placed here.
            if (layer.getContainer() != null && layer.getContainer() != image) {
                removeLayerFromPsd((PsdImage) layer.getContainer(), layer);
            }

            // Consecutive positions keep an expanded folder range in its original order.
            image.placeLayer(layer, index++);
        }
    }

    // Replaces each folder with the full range of layers it spans, boundaries included.
    private static PsdLayer[] expandFolders(PsdLayer... layers) {
        List result = new List();

        for (PsdLayer layer : layers) {
            FolderLayer folder = TypeHelper.asType(layer, FolderLayer.class);
            if (folder != null) {
                // A folder brings its marker, children and FolderLayer, so the range moves as one
                // block.
                result.addRange(collectFolderLayers(folder, true));
            } else {
                result.addItem(layer);
            }
        }

        return (PsdLayer[]) result.toArray(new PsdLayer[0]);
    }

    private static PsdLayer[] copyLayers(PsdImage image, int start, int count) {
        PsdLayer[] layers = image.getLayers();
        PsdLayer[] copy = new PsdLayer[count];
        BaseArray.copy(layers, start, copy, 0, count);
        return copy;
    }

    private static boolean removeLayerFromPsd(PsdImage image, PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentNullException("removeLayer");
        } else {
            PsdLayer[] layers = image.getLayers();
            int index = indexOfLayer(layers, layer);
            if (index < 0) {
                return false;
            } else {
                int[] bounds;
                // Removing either end of a folder removes its whole range, markers and contents
                // included.
                if (TypeHelper.isInstance(layer, FolderLayer.class)) {
                    bounds = (new PsdLayerManager(image)).getFolderBounds((FolderLayer) layer);
                } else if (TypeHelper.isInstance(layer, LayerGroup.class)) {
                    bounds = (new PsdLayerManager(image)).getGroupBounds((LayerGroup) layer);
                } else {
                    bounds = new int[]{index, index};
                }

                int removedCount = bounds[1] - bounds[0] + 1;
                PsdLayer[] remaining = new PsdLayer[layers.length - removedCount];
                BaseArray.copy(layers, 0, remaining, 0, bounds[0]);
                // Trace with flat [A, G, B, C, F, D] and bounds [1, 4]: removedCount is 4 and the
                // result has length 2. The first copy keeps A, and the tail from index 5 supplies
                // D, giving [A, D].
                BaseArray.copy(layers, bounds[1] + 1, remaining, bounds[0], remaining.length - bounds[0]);
                image.setLayers(remaining);
                return layers.length != remaining.length;
            }
        }
    }

    private static int indexOfLayer(PsdLayer[] layers, PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentNullException("layer");
        } else {
            for (int i = 0; i < layers.length; ++i) {
                // Layers match by unique id, so a different object with the same id counts as
                // found.
                if (StringFormatter.areEqual(layers[i].getUniqueId(), layer.getUniqueId())) {
                    return i;
                }
            }

            return -1;
        }
    }

    // Skips the contents of each group so only top-level layers remain.
    private static PsdLayer[] collapseGroups(PsdLayer[] layers) {
        List result = new List();

        for (int i = 0; i < layers.length; ++i) {
            PsdLayer layer = layers[i];
            LayerGroup group = TypeHelper.asType(layer, LayerGroup.class);
            if (group != null) {
                PsdLayerManager manager = new PsdLayerManager((PsdImage) group.getContainer());
                int[] bounds = manager.getGroupBounds(group);
                // Jumps to just before the closing FolderLayer; the loop's ++i then lands on it,
                // so the folder appears once, as its FolderLayer. For [A, G, B, C, F, D], G's
                // bounds [1, 4] move i to 3, then to 4, giving [A, F, D].
                i += bounds[1] - bounds[0] - 1;
            } else {
                result.addItem(layer);
            }
        }

        return (PsdLayer[]) result.toArray(new PsdLayer[0]);
    }
}
