/*
 * Applies an 8-bit mask to the alpha of ARGB pixels, either to an int pixel block through process
 * or to another byte mask through multiplyMask. The constructor fixes the mask bytes, their
 * rectangle, the value used outside that rectangle and the operation. The mask can come from a
 * layer record, from a raw byte array, or from the alpha of pixels loaded by another loader. Both
 * paths index row by row and read mask bytes only where the given rectangle overlaps the mask
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

public class MaskedPixelLoader implements IPartialArgb32PixelLoader {
    private BlendOperation blendOperation;
    private byte defaultMask;
    private byte[] maskData;
    /**
     * Starts empty. The layer constructors leave it empty when the layer is null or has empty
     * bounds, and the blending paths then do nothing.
     */
    private Rectangle maskBounds = new Rectangle();

    public MaskedPixelLoader(LayerRecord thisLayer, Rectangle bounds) {
        this(thisLayer, bounds, false);
    }

    public MaskedPixelLoader(LayerRecord thisLayer, Rectangle bounds, boolean mask) {
        // When this check fails, blendOperation stays null, so process and multiplyMask leave
        // their input unchanged.
        if (thisLayer != null && !thisLayer.getBounds().isEmpty()) {
            // The mask position is made relative to bounds. A layer at (50, 40) with bounds
            // starting at (20, 30) gives a mask at (30, 10), keeping the layer's size.
            this.maskBounds = new Rectangle(
                    thisLayer.getBounds().getLeft() - bounds.getLeft(),
                    thisLayer.getBounds().getTop() - bounds.getTop(),
                    thisLayer.getBounds().getWidth(),
                    thisLayer.getBounds().getHeight());

            if (mask) {
                // With mask set, the location is replaced by the top-left corner of bounds, so the
                // example above would sit at (20, 30).
                this.maskBounds.setLocation(new Point(bounds.getLeft(), bounds.getTop()));
            }

            // The blend mode byte becomes the mask value outside the layer's rectangle, and the
            // clipping byte picks the operation.
            this.defaultMask = thisLayer.getBlendMode();
            this.blendOperation = selectBlendOperation(thisLayer.getClipping());
            this.maskData = thisLayer.getChannelData();
        }
    }

    public MaskedPixelLoader(byte[] mask, Rectangle maskBounds) {
        maskBounds.CloneTo(this.maskBounds);
        this.blendOperation = MULTIPLY_ALPHA;
        // A default of 0 under multiplication makes every pixel outside the mask rectangle fully
        // transparent.
        this.defaultMask = 0;
        this.maskData = mask;
    }

    public MaskedPixelLoader(IRasterImageArgb32PixelLoader backgroundMask, Rectangle bounds) {
        PartialPixelLoader maskLoader = new PartialPixelLoader();
        bounds.CloneTo(this.maskBounds);
        // The other loader's pixels for these bounds are collected first, and only their alpha
        // bytes are kept as the mask.
        backgroundMask.loadPartialArgb32Pixels(bounds.Clone(), maskLoader);
        this.blendOperation = MULTIPLY_ALPHA;
        this.defaultMask = 0;
        this.maskData = extractAlpha(maskLoader.getPixels());
    }

    @Override
    public final void process(Rectangle rect, int[] pixels, Point imgPoint, Point pcPoint)
    {
        // The null check comes first, so maskData is read only when a constructor has set an
        // operation.
        if (blendOperation != null && maskData.length > 0) {
            blendWithMask(pixels, rect, maskData, maskBounds, defaultMask, blendOperation);
        }
    }

    public final void multiplyMask(Rectangle rect, byte[] mask) {
        final byte[] d = maskData;
        final Rectangle b = this.maskBounds.Clone();
        final byte def = defaultMask;
        if (blendOperation == null || b.isEmpty()) {
            return;
        }
        final Rectangle resBounds = Rectangle.intersect(b, rect);

        for (int x = rect.getLeft(); x < rect.getRight(); x++) {
            for (int y = rect.getTop(); y < rect.getBottom(); y++) {
                // i indexes the output block row by row using rect's width, and j indexes the mask
                // using the mask's own width. Only positions inside the intersection read mask
                // data, so j stays inside the mask.
                int i = x - rect.getLeft() + (y - rect.getTop()) * rect.getWidth();
                byte newValue;
                if (x >= resBounds.getLeft() && x < resBounds.getRight() && y >= resBounds.getTop() && y < resBounds.getBottom()) {
                    int j = x - b.getLeft() + (y - b.getTop()) * b.getWidth();
                    newValue = d[j];
                } else {
                    newValue = def;
                }
                // This is a scaled multiply: a mask of 128 on an existing 200 gives 200*128/255 =
                // 100.
                mask[i] = (byte) ((newValue & 0xFF) * (mask[i] & 0xFF) / 255);
            }
        }

    }

    private static byte[] extractAlpha(int[] pixels) {
        byte[] result = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The alpha is the top byte, so 0x80FF0000 yields 0x80.
            result[i] = (byte) ((pixel >> 24) & 0xFF);
        }

        return result;
    }

    private static void blendWithMask(int[] pixels, Rectangle rect, byte[] d, Rectangle b, byte def, BlendOperation blendOp) {
        if (b.isEmpty()) {
            return;
        }

        final Rectangle resBounds = Rectangle.intersect(b, rect);

        for (int x = rect.getLeft(); x < rect.getRight(); x++) {
            for (int y = rect.getTop(); y < rect.getBottom(); y++) {
                int i = x - rect.getLeft() + (y - rect.getTop()) * rect.getWidth();
                byte maskval;
                if (x >= resBounds.getLeft() && x < resBounds.getRight() && y >= resBounds.getTop() && y < resBounds.getBottom()) {
                    int j = x - b.getLeft() + (y - b.getTop()) * b.getWidth();
                    maskval = d[j];
                } else {
                    maskval = def;
                }
                pixels[i] = blendOp.blend(pixels[i], maskval);
            }
        }
    }

    interface BlendOperation {
        int blend(int left, byte right);
    }

    private static final BlendOperation MULTIPLY_ALPHA = new BlendOperation() {
        @Override
        public int blend(int left, byte right) {
            // Alpha becomes mask times alpha over 255, and red, green and blue pass through
            // unchanged; alpha 200 under a mask of 128 becomes 100.
            return (int) ((((byte) (((right & 0xFF) * ((left >> 24) & 0xFF)) / 255))
                    & 0xFF) << 24)
                    | (int) ((((byte) ((left >> 16) & 0xFF)) & 0xFF) << 16)
                    | (int) ((((byte) ((left >> 8) & 0xFF)) & 0xFF) << 8)
                    | (int) ((((byte) ((left) & 0xFF)) & 0xFF));
        }
    };

    private static final BlendOperation REPLACE_ALPHA = new BlendOperation() {
        @Override
        public int blend(int left, byte right) {
            // The mask byte replaces the alpha outright, and the colour bytes are kept.
            return (right & 0xFF) << 24
                    | (((left >> 16) & 0xFF)
                    << 16)
                    | (((left >> 8) & 0xFF)
                    << 8)
                    | (((left) & 0xFF));
        }
    };

    private static BlendOperation selectBlendOperation(byte clipping) {
        BlendOperation result;
        // Only a clipping value of 8 selects replacement; every other value multiplies.
        if (clipping == 8) {
            result = REPLACE_ALPHA;
        } else {
            result = MULTIPLY_ALPHA;
        }
        return result;
    }
}
