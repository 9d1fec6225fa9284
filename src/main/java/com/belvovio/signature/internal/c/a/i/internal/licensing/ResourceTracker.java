/*
 * Keeps a process-wide map from bitmap objects to trackers, each wrapping the BrushPatternRenderer
 * used when that bitmap's pixels are rendered. register finds the outermost Image of the given
 * source, reads its tag and context id, and tries to build a pattern renderer from the tag,
 * falling back to a default renderer. createRenderer draws the tag's text lines into a temporary
 * bitmap and packs them into a one-bit mask for a PatternBrushA. Callers register a bitmap, fetch
 * its tracker with get, call the render methods, and unregister it to drop the entry.
 */
package com.belvovio.signature.internal.c.a.i.internal.licensing;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.BrushPatternRenderer;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PatternBrush;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PatternBrushA;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PixelFilter;

public class ResourceTracker {
    private final BrushPatternRenderer renderer;
    /**
     * Tag of the outermost source image, passed only to renderRawData together with contextId.
     */
    private final Object source;
    private int contextId;
    /**
     * Static and shared across threads; every access is made inside synchronized on lock.
     */
    private static final HashTable registry = new HashTable();
    private static final Object lock = new Object();

    /**
     * Leaves source null and contextId 0, so renderRawData receives no source data.
     */
    public ResourceTracker(BrushPatternRenderer renderer) {
        this.renderer = renderer;
        this.source = null;
    }

    private ResourceTracker(BrushPatternRenderer renderer, Object source, int contextId) {
        this.renderer = renderer;
        this.source = source;
        this.contextId = contextId;
    }

    /**
     * A null source, a source that is not an Image, or a tag rejected by createRenderer all lead
     * to a default BrushPatternRenderer; actualSource and contextId are still kept when only the
     * renderer falls back.
     */
    public static void register(Object bitmap, Object source) {
        BrushPatternRenderer renderer = null;
        Object actualSource = null;
        int contextId = 0;

        if (source != null) {
            Image image = findImage(source);
            if (image != null) {
                actualSource = image.getTag();
                contextId = image.getContextId();

                renderer = createRenderer(TypeHelper.asType(actualSource, TaggedValue.class));
            }
        }

        if (renderer == null) {
            renderer = new BrushPatternRenderer();
        }

        ResourceTracker tracker = new ResourceTracker(renderer, actualSource, contextId);

        // The tracker is built outside the lock; only the map update is guarded.
        synchronized (lock) {
            registry.add6(bitmap, tracker);
        }
    }

    public static ResourceTracker get(Object bitmap) {
        synchronized (lock) {
            return (ResourceTracker) registry.lookup(bitmap);
        }
    }

    public static void unregister(Object bitmap) {
        synchronized (lock) {
            registry.removeKey(bitmap);
        }
    }

    public final void render(IObjectWithBounds owner, Rectangle bounds, ArgbStore srcData, IColorPalette palette, PixelFilter filter) {
        this.renderer.renderWithBounds(srcData, bounds, owner, palette, filter);
    }

    /**
     * Wraps the int array in IntArrayWrapper so it goes through the same renderWithBounds call as
     * render.
     */
    public final void renderInts(IObjectWithBounds owner, Rectangle bounds, int[] srcData, IColorPalette palette, PixelFilter filter) {
        this.renderer.renderWithBounds(new IntArrayWrapper(srcData), bounds, owner, palette, filter);
    }

    public void renderLongs(IObjectWithBounds owner, Rectangle bounds, long[] srcData, IColorPalette palette, PixelFilter filter) {
        this.renderer.renderWithBoundsLongs(srcData, bounds, owner, palette, filter);
    }

    public void renderRawData(IObjectWithBounds owner, Rectangle bounds, byte[] rawData, RawDataSettings settings, PixelFilter filter) {
        this.renderer.renderRawData(rawData, settings, bounds, owner, filter, this.source, this.contextId);
    }

    public void renderBitmap(Bitmap2 targetBitmap, IColorPalette palette, PixelFilter filter) {
        this.renderer.renderImage(targetBitmap, palette, filter);
    }

    /**
     * Returns null unless the tag passes the checksum test and carries a valid kind-1 payload laid
     * out as ObjectIds.parseSpec reads it: text bytes, Float size, Integer width and height, then
     * optional font name bytes, alignment and line alignment.
     */
    private static BrushPatternRenderer createRenderer(TaggedValue patternTag) {
        BrushPatternRenderer result = null;

        if (patternTag != null) {
            int[] p = new int[] {
                    1193222,
                    9068029,
                    2,

                    157404678,
                    3,

                    67885733,
                    1024,
                    863
            };

            int expected = p[0] + p[1] * p[2] + 1;
            expected ^= p[3] / p[4];
            expected ^= p[5] - p[6] + p[7];

            // the tag is only used when its checksum matches
            if ((patternTag.hashCode() ^ expected) == patternTag.checksum) {
                Object[] pattern = TypeHelper.asType(patternTag.payload, Object[].class);
                int patternType = patternTag.kind;

                if (pattern != null && pattern.length > 3 && patternType == 1) {
                    if (!TypeHelper.isType(pattern[0], byte[].class) || // text
                            !TypeHelper.isType(pattern[1], Float.class) || // font size
                            !TypeHelper.isType(pattern[2], Integer.class) || // width
                            !TypeHelper.isType(pattern[3], Integer.class)) { // height
                        return null;
                    }

                    // Text and font name bytes are stored XORed; each byte is XORed back with the
                    // same constant, and the byte cast keeps only the low eight bits.
                    byte[] encryptedText = TypeHelper.castTo(pattern[0], byte[].class);
                    byte[] textBytes = new byte[encryptedText.length];
                    for (int i=0; i<encryptedText.length; i++) {
                        textBytes[i] = (byte)((encryptedText[i] & 0xFF) ^ 0x01A1);
                    }

                    String text = Encoding2.getTextEncoding().getString(textBytes, 0, textBytes.length);
                    float fontSize = TypeHelper.unbox(pattern[1], float.class);
                    int width = TypeHelper.unbox(pattern[2], int.class);
                    int height = TypeHelper.unbox(pattern[3], int.class);

                    if (text.length() > 0 && fontSize > 0 && width > 0 && height > 0) {
                        // Platform line separators are first turned into \n so one split character
                        // covers both; each piece becomes one drawn line.
                        String[] lines = StringFormatter.splitAny(StringFormatter.replace(text, Environment2.getNewLine(), "\n"), new char[] {'\n'});

                        // Defaults for the optional entries; as in parseSpec, an entry of the
                        // wrong type is ignored.
                        String fontName = "Arial";
                        int alignment = 1;
                        int lineAlignment = 1;
                        if (pattern.length >= 5 && TypeHelper.isType(pattern[4], byte[].class)) {
                            byte[] fontNameBytes = TypeHelper.castTo(pattern[4], byte[].class);
                            byte[] fontNameBytesNormalized = new byte[fontNameBytes.length];
                            for (int i=0; i<fontNameBytes.length; i++) {
                                fontNameBytesNormalized[i] = (byte)((fontNameBytes[i] & 0xFF) ^ 0x01A1);
                            }
                            fontName = Encoding2.getTextEncoding().getString(fontNameBytesNormalized, 0, fontNameBytesNormalized.length);
                        }
                        if (pattern.length >= 6 && TypeHelper.isType(pattern[5], Integer.class)) {
                            alignment = TypeHelper.unbox(pattern[5], int.class);
                        }
                        if (pattern.length >= 7 && TypeHelper.isType(pattern[6], Integer.class)) {
                            lineAlignment = TypeHelper.unbox(pattern[6], int.class);
                        }

                        // Nested try/finally blocks make every dispose call run even when
                        // measuring or drawing throws.
                        Bitmap2 temp = new Bitmap2(width, height);
                        try {
                            GraphicsCanvas canvas = GraphicsCanvas.create(temp);
                            try {
                                canvas.setCompositeRule(1);
                                canvas.setPaint3(Color2.getWhite());

                                GdiFont font = new GdiFont(fontName, fontSize, 0, 3);
                                try {
                                    // Each line is measured once; the sizes are kept for layout
                                    // and their heights summed to place the block vertically.
                                    double totalHeight = 0;
                                    SizeF2[] measuredSizes = new SizeF2[lines.length];
                                    for (int i = 0; i < lines.length; i++) {
                                        SizeF2 measuredSize = canvas.measureText(lines[i], font);
                                        measuredSizes[i] = measuredSize.copy();
                                        totalHeight += measuredSize.getHeight();
                                    }

                                    StringFormat2 format = new StringFormat2();
                                    format.setAlignment(alignment);

                                    double currentHeight = 0;
                                    // Vertical start of the text block: 1 centers it, 2 puts it at
                                    // the bottom, any other value leaves it at the top. Example:
                                    // height 100 with two lines of height 20 gives totalHeight 40,
                                    // so case 1 starts at 30 and draws the lines at 30 and 50,
                                    // while case 2 starts at 60.
                                    switch (lineAlignment) {
                                        case 1:
                                            currentHeight = (height - totalHeight) / 2;
                                            break;
                                        case 2:
                                            currentHeight = height - totalHeight;
                                            break;
                                    }

                                    PaintSource paint = new PaintSource(Color2.getBlack());
                                    try {
                                        for (int i = 0; i < lines.length; i++) {
                                            // Each line gets a rectangle as wide as the bitmap and
                                            // as tall as its own measured height; horizontal
                                            // placement inside it comes from format's alignment.
                                            RectangleF2 layoutRect = new RectangleF2(0, (float)currentHeight, width, measuredSizes[i].getHeight());
                                            currentHeight += measuredSizes[i].getHeight();
                                            canvas.drawString(lines[i], font, paint, layoutRect, format);
                                        }
                                    } finally {
                                        paint.dispose();
                                    }
                                } finally {
                                    font.dispose();
                                }

                                Pen2 pen = new Pen2(Color2.getBlack(), 1.0F);
                                try {
                                    // Called with a one-pixel black pen over width-1 by height-1,
                                    // so the last pixel row and column are included.
                                    canvas.clearRect(pen, 0, 0, width - 1, height - 1);
                                } finally {
                                    pen.dispose();
                                }
                            } finally {
                                // The canvas is disposed before packBits reads the bitmap's
                                // pixels.
                                canvas.dispose();
                            }

                            PatternBrush brush = new PatternBrushA();
                            // The mask has no row padding, so width and height are what give it
                            // its layout.
                            brush.setData(packBits(temp, width, height));
                            brush.setWidth(width);
                            brush.setHeight(height);

                            result = new BrushPatternRenderer(brush);
                        } finally {
                            temp.dispose();
                        }
                    }
                }
            }
        }

        return result;
    }

    // One bit per pixel, set for every pixel that is not 0xFFFFFFFF.
    private static byte[] packBits(Bitmap2 canvas, int width, int height) {
        // Bits run on across rows with no per-row padding, lowest bit first, and the size rounds
        // up: 10x3 pixels need (30+7)/8 = 4 bytes, the last holding 6 bits. If only pixels 0 and 2
        // of a byte's eight are non-white, that byte is 0x05.
        byte[] result = new byte[(width * height + 7) / 8];
        int pos = 0;
        int index = 0;
        byte bits = 0;

        // Pixels are read as 4-byte ints from the locked data, each row starting at y times the
        // lock's stride rather than at y*width*4.
        BitmapLock imageLock = canvas.lockRegion(new IntRect(0, 0, width, height), 1, 139273);
        try {
            for (int y = 0; y < height; y++) {
                int p = 0;
                for (int x = 0; x < width; x++) {
                    int rawPixel = NativeMemory.readIntAt(imageLock.getData(), y * imageLock.getStride() + p);
                    p += 4;

                    // Only exactly 0xFFFFFFFF counts as background, so any other pixel, including
                    // a grey edge pixel, sets a bit.
                    if (rawPixel != 0xFFFFFFFF) {
                        bits |= (1 << index);
                    }

                    index += 1;
                    // Flushes after eight bits, and at the very last pixel so a partial final byte
                    // is kept.
                    if (index > 7 || (x == width - 1 && y == height - 1)) {
                        result[pos++] = bits;
                        index = 0;
                        bits = 0;
                    }
                }
            }
        } finally {
            // setRegionLock gets the lock in finally, so it runs even when a read throws.
            canvas.setRegionLock(imageLock);
        }

        return result;
    }

    /**
     * Like ObjectIds.rootTag, climbs getContainer to the outermost image; returns null when source
     * is not an Image.
     */
    private static Image findImage(Object source) {
        Image result = TypeHelper.asType(source, Image.class);
        if (result != null) {
            while (result.getContainer() != null) {
                if (result.getContainer() != null) {
                    result = result.getContainer();
                }
            }
        }

        return result;
    }
}
