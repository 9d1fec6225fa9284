/*
 * Turns a selection mask into a grayscale mask whose edge fades out instead of stopping sharply.
 * feather checks the settings and then either converts the mask directly or builds an instance
 * that walks the selection bounds grown by the brush size. Pixels opaque in the source become 255.
 * Pixels that are not opaque but lie inside an inflated copy of the mask get a value blended from
 * their neighbours under a disc-shaped weighted kernel, which is built once and reused for every
 * pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.feathering;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.magicwand.imagemasks.FeatheringSettings;
import com.belvovio.signature.internal.c.a.i.magicwand.imagemasks.IImageMask;
import com.belvovio.signature.internal.c.a.i.magicwand.imagemasks.ImageGrayscaleMask;
import com.belvovio.signature.internal.c.a.i.magicwand.imagemasks.ImageMask;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class Feathering {
    private final ImageMask mask;
    /**
     * A value of 1 selects the plain neighbour average in blendOpacity, and any other non-zero
     * value selects the boosted blend; 0 never reaches an instance.
     */
    private final int mode;
    /**
     * Kernel radius in pixels; always positive here, since feather throws on a negative size and
     * returns early on zero.
     */
    private final int size;

    private Feathering(ImageMask mask, FeatheringSettings settings) {
        this.mask = mask;
        this.mode = settings.getMode();
        this.size = settings.getSize();
    }

    public static ImageGrayscaleMask feather(ImageMask mask) {
        return feather(mask, (FeatheringSettings) null);
    }

    public static ImageGrayscaleMask feather(ImageMask mask, FeatheringSettings settings) {
        if (settings == null) {
            settings = new FeatheringSettings();
        }
        // The size is checked first, so a negative size throws even when the mode would have
        // skipped feathering.
        if (settings.getSize() < 0) {
            throw new ArgumentOutOfRangeException("Feathering brush size cannot be negative.", new ArgumentOutOfRangeException("settings"));
        } else if (settings.getMode() == 0 || settings.getSize() == 0) {
            return ImageGrayscaleMask.a(mask);
        } else {
            return new Feathering(mask, settings).computeFeathering();
        }
    }

    private ImageGrayscaleMask computeFeathering() {
        // Starting from the plain conversion means pixels outside the working rectangle, or
        // outside the inflated selection, keep their original values.
        ImageGrayscaleMask res = ImageGrayscaleMask.a((IImageMask) this.mask);
        Rectangle workingRect = getExpandedBounds(this.size);
        List<WeightedOffset> kernel = buildKernel(this.size);
        // The inflation works on a deep copy so this.mask, still read by the loop and by
        // blendOpacity, keeps its original edge; for size 5 the copy is inflated by the integer
        // form of 7.071.
        ImageMask selection = TypeHelper.castAs(this.mask.deepClone(), ImageMask.class);
        selection.inflate(Convert2.toInt32(Double.valueOf(((double) this.size) * 1.4142d)));
        int endY = workingRect.getBottom();
        int startX = workingRect.getLeft();
        int endX = workingRect.getRight();
        for (int y = workingRect.getTop(); y < endY; y++) {
            for (int x = startX; x < endX; x++) {
                if (this.mask.isOpaque(x, y)) {
                    res.set_Item(x, y, (byte) -1);
                } else if (selection.isOpaque(x, y)) {
                    res.set_Item(x, y, blendOpacity(x, y, kernel));
                }
            }
        }
        return res;
    }

    private Rectangle getExpandedBounds(int pixels) {
        Rectangle workingRect = this.mask.getSelectionBounds();
        workingRect.inflate(pixels, pixels);
        workingRect.intersect(this.mask.getBounds());
        return workingRect;
    }

    /**
     * Sums the opacity of each kernel neighbour that lands inside the mask, once plainly and once
     * times its weight, so both means cover in-bounds neighbours only. Default mode example: a
     * plain mean of 100 and a weighted mean of 120 give min(max(200, 240), 255) = 240.
     */
    private byte blendOpacity(int x, int y, List<WeightedOffset> kernel) {
        int opacitySum = 0;
        int opacityAccepted = 0;
        int weightSum = 0;
        int weightAccepted = 0;
        int width = this.mask.getWidth();
        int height = this.mask.getHeight();
        Iterator<WeightedOffset> it = kernel.iterator();
        while (it.hasNext()) {
            WeightedOffset col = it.next();
            if (x + col.dx >= 0 && x + col.dx < width && y + col.dy >= 0 && y + col.dy < height) {
                byte dc = this.mask.getByteOpacity(x + col.dx, y + col.dy);
                weightSum += col.weight * (dc & 255);
                weightAccepted += col.weight;
                opacitySum += dc & 255;
                opacityAccepted++;
            }
        }
        // Guards the divisions below when no offset lands inside the mask; both sums are then 0
        // and the result is 0.
        if (opacityAccepted == 0) {
            opacityAccepted = 1;
        }
        if (weightAccepted == 0) {
            weightAccepted = 1;
        }
        switch (this.mode) {
            case 1:
                return (byte) (opacitySum / opacityAccepted);
            default:
                return (byte) Math.min(Math.max((opacitySum * 2) / opacityAccepted, (weightSum * 2) / weightAccepted), 255);
        }
    }

    // Offsets inside a disc of the given radius; the two innermost rings get the largest weights.
    private static List<WeightedOffset> buildKernel(int size) {
        List<WeightedOffset> res = new List<>();
        for (int y = size * -1; y <= size; y++) {
            int maxX = TypeHelper.castToInt(Math.sqrt((double) ((size * size) - (y * y))));
            for (int x = maxX * -1; x <= maxX; x++) {
                int offsetType = Math.max(MathUtils.abs(y), MathUtils.abs(x));
                int weight;
                // The ring index is the Chebyshev distance, and the centre is ring 0. For size 3
                // the weights are centre 4, ring 1 30, ring 2 15, ring 3 1.
                switch (offsetType) {
                    case 1:
                        weight = size * 10;
                        break;
                    case 2:
                        weight = size * 5;
                        break;
                    default:
                        weight = (size + 1) - offsetType;
                        break;
                }
                res.addItem(new WeightedOffset(x, y, weight));
            }
        }
        return res;
    }
}
