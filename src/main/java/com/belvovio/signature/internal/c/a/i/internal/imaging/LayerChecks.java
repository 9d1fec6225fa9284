/*
 * Static guards run before layer edits. Each throws when an argument is null, belongs to another
 * image, is already present or is out of range, and returns quietly otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.psd.PsdImage;

public final class LayerChecks {
    public static void checkFolder(FolderLayer folder, PsdImage image) {
        if (folder == null) {
            throw new ArgumentNullException("folder");
        } else {
            // The container is compared by reference, so a folder from another image, or with no
            // container, is rejected.
            if (folder.getContainer() != image) {
                throw new PsdImageException("The layer container is not equal to the current PsdImage.");
            }
        }
    }

    public static void checkNewLayer(PsdLayer layer, PsdImage image) {
        if (layer == null) {
            throw new ArgumentNullException("newLayer");
        } else {
            // Layers with another container or none skip the duplicate search and pass.
            if (layer.getContainer() == image) {
                // indexOf searches only the top-level view, where folder contents are collapsed,
                // so a layer already nested inside a folder of this image is not reported here.
                int index = (new PsdLayerManager(image)).indexOf(layer);
                if (index >= 0) {
                    throw new AdjustmentException(StringFormatter.concat(new String[]{"This layer already exists in the current PsdImage at index ", IntParser.intToString(index), "."}));
                }
            }
        }
    }

    public static void checkIndex(int index, int count) {
        // An index equal to count is allowed as the append position. With 3 layers, 0 through 3
        // pass, while -1 and 4 throw.
        if (index < 0 || index > count) {
            throw new ArgumentOutOfRangeException("index", Integer.valueOf(index), StringFormatter.concat(new String[]{"The index value can't be greater than the count of layers or lower than 0. The layers count is ", IntParser.intToString(count)}));
        }
    }

    private LayerChecks() {
    }
}
