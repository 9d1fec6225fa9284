/*
 * Runs a sequence of filter executors over raster layers, either by recording them on a
 * smart-object layer or by rendering pixels through them. applyFilters rejects unsupported layer
 * types and appends each filter's data to a smart object's filter list. For other layers it loads
 * ARGB pixels, passes them through applyFiltersToBitmap and saves the result. applyFiltersToBitmap
 * is the shared core: each enabled filter that yields a renderer replaces the bitmap in turn, so
 * order matters. applyFiltersToLayers runs the same chain over a layer's mask and its channels
 * with ids -2 and -3, converting 8-bit gray to opaque ARGB and back around each pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.smartfilters;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.drawing3.UnrasterizedLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentLayer;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.rendering.BasePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.rendering.OneBppIndexedSource;
import com.belvovio.signature.internal.c.a.i.internal.filtermodels.PathExecutor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerRecord;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.c.a.i.internal.smartobject.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Contains static helper methods for applying filters to image layers.
 *
 */
public final class FilterApplier {

    /**
     * Applies the given filters to certain image.
     *
     * @param image The image to apply the filters to.
     * @param filters The filters.
     */
    public static void applyFilters(RasterImage image, PathExecutor... filters) {
        // A null or empty filter list returns before the type check, so even unsupported layers
        // pass without an exception.
        if (filters == null || filters.length == 0) {
            return;
        }

        checkLayerSupported(image);

        // Smart objects keep the filters as data appended to their list, and their pixels are left
        // untouched.
        if (TypeHelper.isInstanceOf(image, SmartObjectLayer.class)) {
            List filtersArray = ((SmartObjectLayer) image).getLayerTreeInfo().getFilters();
            for (PathExecutor filter : filters) {
                filtersArray.addItem(filter.getFilterData());
            }

            return;
        }

        // Pixels are loaded from the image bounds but saved with the bitmap's bounds, which a
        // renderer may change.
        int[] pixels = image.loadArgb32Pixels(image.getBounds());

        BasePathRenderer bitmap = new BasePathRenderer(pixels, image.getBounds());

        bitmap = applyFiltersToBitmap(bitmap, filters);

        image.saveArgb32Pixels(bitmap.getBounds(), bitmap.getPixels());
    }

    /**
     * Applies the given filters to certain bitmap.
     *
     * @param bitmap The bitmap to apply the filters to.
     * @param filters The filters.
     * @return The filtered bitmap.
     */
    public static BasePathRenderer applyFiltersToBitmap(BasePathRenderer bitmap, PathExecutor... filters) {
        if (filters == null || filters.length == 0) {
            return bitmap;
        }

        // Each renderer receives the previous one's output; disabled filters and filters for which
        // createRenderer returns null are skipped.
        for (PathExecutor filter : filters) {
            if (filter.isEnabled()) {
                ShapePathRenderer renderer = OneBppIndexedSource.createRenderer(filter);
                if (renderer != null) {
                    bitmap = renderer.apply(bitmap);
                }
            }
        }

        return bitmap;
    }

    /**
     * Applies the given filters to the layer mask data and to the layer channels with ids -2 and -3.
     *
     * @param layer The layer to apply the filters to.
     * @param filters The filters.
     */
    public static void applyFiltersToLayers(PsdLayer layer, PathExecutor... filters) {
        if (filters == null || filters.length == 0) {
            return;
        }

        LayerRecord mask = layer.getLayerMask();

        // The mask's gray bytes are widened to ARGB so they can go through the same pipeline as
        // colour pixels.
        BasePathRenderer bitmap = new BasePathRenderer(grayToArgb(mask.getChannelData()), mask.getBounds());
        bitmap = applyFiltersToBitmap(bitmap, filters);

        mask.setChannelData(argbToGray(bitmap.getPixels()));
        mask.setBounds(bitmap.getBounds());

        for (PsdResourceBlock block: layer.getChannels()) {
            // Only channels with ids -2 and -3 are filtered; every other channel is left as it is.
            if ((block.getId() == -2) || (block.getId() == -3)) {
                // Uses the mask bounds, which were already replaced with the filtered bounds
                // above, and each pass here overwrites them again.
                bitmap = new BasePathRenderer(grayToArgb(block.getName()), mask.getBounds());
                bitmap = applyFiltersToBitmap(bitmap, filters);

                block.setName(argbToGray(bitmap.getPixels()));
                // The filtered gray array is stored through both setName and setData, and the key
                // is reset to 0.
                block.setData(block.getName());
                block.setKey((short) 0);
                mask.setBounds(bitmap.getBounds());
            }
        }
    }

    private static void checkLayerSupported(RasterImage image) {
        // Transform groups and unrasterized layers throw an ArgumentException naming the layer's
        // runtime type; adjustment layers are rejected below.
        if (TypeHelper.isInstanceOf(image, TransformGroup.class) || TypeHelper.isInstanceOf(image, UnrasterizedLayer.class)) {
            throw new ArgumentException(StringFormatter.format(StringFormatter.concat(new String[]{"Can't apply a smart filter to the layer of type '{0}'. ", "This layer must be rasterized or converted to a smart object before proceeding."}), new Object[]{TypeUtils.getType(image).getName()}));
        }
        if (TypeHelper.isInstanceOf(image, AdjustmentLayer.class)) {
            throw new ArgumentException(StringFormatter.format("Smart filters is not support to the layer of type '{0}'.", new Object[]{TypeUtils.getType(image).getName()}));
        }
    }


    private static int[] grayToArgb(byte[] gray) {
        int[] argb = new int[gray.length];
        for (int i = 0; i < gray.length; ++i) {
            // Masking with 0xFF prevents sign extension: byte -128 becomes 128, giving the opaque
            // pixel 0xFF808080.
            argb[i] = 0xFF000000 | ((gray[i] & 0xFF) << 16) | ((gray[i] & 0xFF) << 8) | (gray[i] & 0xFF);
        }

        return argb;
    }

    private static byte[] argbToGray(int[] argb) {
        byte[] gray = new byte[argb.length];
        for (int i = 0; i < argb.length; ++i) {
            int r = (argb[i] >> 16) & 0xFF;
            int g = (argb[i] >> 8) & 0xFF;
            int b = argb[i] & 0xFF;

            // Luminance weights summing to 1, so gray pixels round-trip: 128 gives 27.2128 +
            // 91.5456 + 9.2416, about 128.0. Math.min caps the result at 255.
            gray[i] = TypeHelper.toByte(Math.min(0.2126 * r + 0.7152 * g + 0.0722 * b, 255.0));
        }

        return gray;
    }

    /**
     * Hide constructor.
     */
    private FilterApplier() {
    }
}
