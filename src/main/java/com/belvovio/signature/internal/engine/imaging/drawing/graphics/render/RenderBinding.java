/*
 * Keeps a process-wide registry that maps arbitrary keys to bindings, each pairing a PathSource
 * renderer with the attachment of an image's topmost parent. register walks up from the given
 * image to that parent. If the parent carries an Envelope that passes the checks in buildRenderer,
 * the envelope's text is rendered into a bitmap, packed to one bit per pixel and handed to a new
 * renderer; otherwise a default PathSource is used. lookup and unregister work under the same
 * lock. The draw methods forward to the stored renderer, and drawBytes also passes the stored root
 * attachment.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.render;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.flatarrays.IntArray;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.bitmaps.BitmapData;
import com.belvovio.signature.internal.buffer.IntBuffer;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.Envelope;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Dimensioned;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.memory.ArrayAccess;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paths.BasePathRenderer;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paths.OneBppIndexedSource;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paths.PathSource;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paths.ShapeState;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.system.Environment;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class RenderBinding {
    /**
     * Either built from an envelope or a default instance, so it is never null for a binding
     * created by register.
     */
    private final PathSource renderer;
    /**
     * Root attachment captured at registration, or null when the target was null or had no Image2
     * root. Only drawBytes uses it.
     */
    private final Object target;
    /**
     * Static and shared across threads, so every access goes through registryLock.
     */
    private final static FontIndex registry = new FontIndex();
    private final static Object registryLock = new Object();

    private RenderBinding(final PathSource renderer, final Object target) {
        this.renderer = renderer;
        this.target = target;
    }

    /**
     * Associates a key with a RenderBinding whose renderer is built from the
     * attachment of the topmost parent of the given target.
     *
     * @param key    The key to register the binding under.
     * @param target The image whose root attachment configures the renderer, or null.
     */
    public static void register(final Object key, final Object target) {
        PathSource renderer = null;
        Object rootTarget = null;

        if (target != null) {
            // findRoot returns null when target is not an Image2; then no attachment is read and
            // the default renderer is used.
            Image2 root = findRoot(target);
            if (root != null) {
                rootTarget = root.getAttachment();
                final Envelope envelope = TypeUtils.safeCast(rootTarget, Envelope.class);

                renderer = buildRenderer(envelope);
            }
        }

        // Falls back to a plain renderer whenever no envelope-based one could be built, so a
        // registered key always maps to a usable binding.
        if (renderer == null)
            renderer = new PathSource();

        // rootTarget is kept even when the envelope was rejected, as long as a root image was
        // found.
        final RenderBinding binding = new RenderBinding(renderer, rootTarget);
        // Only the map update is locked, so the bitmap rendering done above does not block other
        // threads using the registry.
        synchronized (registryLock) {
            registry.put(key, binding);
        }
    }

    /**
     * Only RenderBinding values are ever put into the registry, so the cast holds for any stored
     * entry.
     */
    public static RenderBinding lookup(final Object jbig2Globals) {
        final RenderBinding binding;
        synchronized (registryLock) {
            binding = (RenderBinding) registry.get(jbig2Globals);
        }
        return binding;
    }

    public static void unregister(final Object jbig2Globals) {
        synchronized (registryLock) {
            registry.remove(jbig2Globals);
        }
    }

    /**
     * All four draw variants delegate to the same renderer and differ only in the pixel container
     * they pass.
     */
    public final void draw(final Dimensioned dimensioned, final Rectangle2 croppingDrawRect, final IntBuffer targetPixels, final Palette palette, final BasePathRenderer state) {
        renderer.draw(targetPixels, croppingDrawRect, dimensioned, palette, state);
    }

    public final void drawIndexed(final Dimensioned dimensioned, final Rectangle2 croppingDrawRect, final int[] targetPixels, final Palette palette, final BasePathRenderer state) {
        renderer.draw(new IntArray(targetPixels), croppingDrawRect, dimensioned, palette, state);
    }

    public void drawLong(final Dimensioned dimensioned, final Rectangle2 croppingDrawRect, final long[] targetPixels, final Palette palette, final BasePathRenderer state) {
        renderer.draw(targetPixels, croppingDrawRect, dimensioned, palette, state);
    }

    /**
     * Unlike the other variants, byte targets also receive the raw data settings and the root
     * attachment captured at registration.
     */
    public void drawBytes(final Dimensioned dimensioned, final Rectangle2 croppingDrawRect, final byte[] targetPixels, final RawDataSettings2 rawDataSettings, final BasePathRenderer state) {
        renderer.draw(targetPixels, rawDataSettings, croppingDrawRect, dimensioned, state, this.target);
    }

    /**
     * Returns null unless every check passes: a non-null envelope, a matching checksum, payload 1,
     * and a key array of at least four entries holding text bytes, a Float font size and Integer
     * width and height, all of them non-empty or positive. Otherwise it renders the text and
     * returns a renderer over the packed 1-bit image.
     */
    private static PathSource buildRenderer(final Envelope th) {
        PathSource renderer = null;
        if (th != null) {
            final int[] integers = new int[]{1193222, 9068029, 2, 157404678, 3, 67885733, 1024, 863};

            int calc = (integers[0] + integers[1] * integers[2] + 1);
            int fakeHash = calc ^ (integers[3] / integers[4]);
            fakeHash = fakeHash ^ (integers[5] - integers[6] + integers[7]);

            // The envelope is only used when its checksum matches its hash code mixed with the constants above.
            if ((th.hashCode() ^ fakeHash) == th.checksum) {
                final Object[] rawData = TypeUtils.safeCast(th.key, Object[].class);
                // payload must be an Integer; a null or other type makes this cast throw instead
                // of skipping the envelope.
                final int actualType = ((Integer) th.payload).intValue();

                // Keys written by SerializableState.equals are seven-slot arrays, so the length
                // checks pass. Absent optional entries are null and fail the isInstance tests
                // below.
                if (rawData != null && rawData.length > 3 && actualType == 1) {
                    if (TypeUtils.isInstance(rawData[0], byte[].class) && TypeUtils.isInstance(rawData[1], Float.class) && TypeUtils.isInstance(rawData[2], Integer.class) && TypeUtils.isInstance(rawData[3], Integer.class)) {
                        final byte[] magickedBytes = TypeUtils.cast(rawData[0], byte[].class);
                        final byte[] correctedBytes = new byte[magickedBytes.length];
                        // Each stored byte is XORed with a constant. The byte cast keeps only the
                        // low eight bits, so applying the same XOR again restores the stored
                        // bytes.
                        for (int i = 0; i < magickedBytes.length; i++) {
                            correctedBytes[i] = (byte) ((magickedBytes[i] & 0xFF) ^ 417);
                        }
                        final String loadedString = AsciiEncoding.getInstance().getString(correctedBytes, 0, correctedBytes.length);
                        final float fontSize = TypeUtils.unbox(rawData[1], Float.TYPE).floatValue();
                        final int width = TypeUtils.unbox(rawData[2], Integer.TYPE).intValue();
                        final int height = TypeUtils.unbox(rawData[3], Integer.TYPE).intValue();

                        // Empty text, or a non-positive size, width or height, leaves renderer
                        // null.
                        if (loadedString.length() > 0 && fontSize > 0 && width > 0 && height > 0) {
                            // Process the string.
                            final String[] lines = StringUtils.split(StringUtils.replace(loadedString, Environment.getNewLine(), "\n"), '\n');

                            //OPTIONAL
                            String fontFamily = "Arial";
                            int verticalAlignment = 1;
                            int horizontalAlignment = 1;

                            // Optional entries: index 4 is a font family encoded like the text,
                            // index 5 the horizontal alignment given to StringFormat2, and index 6
                            // the vertical alignment used below. Each keeps its default when it is
                            // absent or of another type.
                            if (rawData.length >= 5) {
                                if (TypeUtils.isInstance(rawData[4], byte[].class)) {
                                    final byte[] magickedBytesFont = TypeUtils.cast(rawData[4], byte[].class);
                                    final byte[] correctedBytesFont = new byte[magickedBytesFont.length];
                                    for (int i = 0; i < magickedBytesFont.length; i++) {
                                        correctedBytesFont[i] = (byte) ((magickedBytesFont[i] & 0xFF) ^ 417);
                                    }
                                    fontFamily = AsciiEncoding.getInstance().getString(correctedBytesFont, 0, correctedBytesFont.length);
                                }
                            }

                            if (rawData.length >= 6) {
                                if (TypeUtils.isInstance(rawData[5], Integer.class)) {
                                    horizontalAlignment = TypeUtils.unbox(rawData[5], Integer.TYPE).intValue();
                                }
                            }

                            if (rawData.length >= 7) {
                                if (TypeUtils.isInstance(rawData[6], Integer.class)) {
                                    verticalAlignment = TypeUtils.unbox(rawData[6], Integer.TYPE).intValue();
                                }
                            }

                            // Render the lines into a bitmap.
                            final RasterBitmap bmpImage = new RasterBitmap(width, height);
                            // The bitmap, graphics, font, brush and pen are each released in their
                            // own finally block, innermost first, so an exception while measuring
                            // or drawing still frees them.
                            try {
                                final Graphics2 g = Graphics2.create(bmpImage);
                                try {

                                    g.setRenderingMode(1);
                                    g.clear(ArgbColor.getPaletteColorD());

                                    final FontDescriptor font = new FontDescriptor(fontFamily, fontSize, 0, 3);
                                    try {
                                        double totalHeight = 0.0;
                                        // All lines are measured before any drawing, because the
                                        // vertical start depends on their total height.
                                        final FloatSize[] textSizes = (FloatSize[]) SystemArray.unwrap(SystemArray.createInstance(TypeUtils.typeOf(FloatSize.class), lines.length));
                                        for (int i = 0; i < lines.length; i++) {
                                            final FloatSize textSize = g.measureString(lines[i], font);
                                            textSize.copyTo(textSizes[i]);
                                            totalHeight += textSize.getHeight();
                                        }

                                        final StringFormat2 strFormat = new StringFormat2();
                                        strFormat.setAlignment(horizontalAlignment);

                                        double rectTop = 0.0;
                                        // Vertical placement: 1 centers the block, 2 aligns it to
                                        // the bottom, and any other value starts at the top. For
                                        // height 100 and two 20-high lines, case 1 gives 30 and
                                        // case 2 gives 60.
                                        switch (verticalAlignment) {
                                            case 1: {
                                                rectTop = (height - totalHeight) / 2.0;
                                                break;
                                            }
                                            case 2: {
                                                rectTop = height - totalHeight;
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }

                                        final SolidBrush2 textBrush = new SolidBrush2(ArgbColor.getPaletteColorB());
                                        try {
                                            for (int i = 0; i < lines.length; i++) {
                                                // Each line gets a full-width rectangle as tall as
                                                // its measured height, stacked downward from
                                                // rectTop, so horizontal alignment acts across the
                                                // whole width.
                                                final FloatRectangle rect = new FloatRectangle(0.0f, (float) rectTop, width, textSizes[i].getHeight());
                                                rectTop += textSizes[i].getHeight();

                                                g.drawString(lines[i], font, textBrush, rect, strFormat);
                                            }
                                        } finally {
                                            textBrush.dispose();
                                        }
                                    } finally {
                                        font.dispose();
                                    }

                                    final Pen2 blackPen = new Pen2(ArgbColor.getPaletteColorB(), 1.0f);
                                    try {
                                        // Outlines the bitmap edge; width - 1 and height - 1 keep
                                        // the one-pixel line inside the bounds.
                                        g.drawRectangle(blackPen, 0, 0, width - 1, height - 1);
                                    } finally {
                                        blackPen.dispose();
                                    }
                                } finally {
                                    g.dispose();
                                }

                                // Process the image.
                                final ShapeState shapeState = new OneBppIndexedSource();
                                // Packing reads the finished drawing, so it runs after the
                                // graphics are disposed and before the bitmap is disposed in the
                                // finally block.
                                shapeState.setData(packBitmap(bmpImage, width, height));
                                shapeState.setWidth(width);
                                shapeState.setHeight(height);
                                renderer = new PathSource(shapeState);
                            } finally {
                                bmpImage.dispose();
                            }
                        }
                    }
                }
            }
        }

        return renderer;
    }

    /**
     * Packs pixels row by row into one bit string with no padding between rows, least significant
     * bit first in each byte. A bit is set for each pixel whose ARGB value is not -1. For a 10 by
     * 3 image, 30 bits fill three full bytes plus six bits of a fourth.
     */
    private static byte[] packBitmap(final RasterBitmap bmpImage, final int width, final int height) {
        int bitOffset = 0;
        int imageOffset = 0;
        byte b = 0;
        final byte[] imageBytes = new byte[(width * height + 7) / 8];
        final BitmapData data = bmpImage.lockPixels(new IntRectangle(0, 0, width, height), 1, 139273);
        try {
            for (int y = 0; y < height; y++) {
                int acc = 0;
                for (int x = 0; x < width; x++) {
                    // Each pixel is read as a 4-byte int at stride * y + 4 * x. acc restarts at 0
                    // for each row because rows begin at stride offsets.
                    final int argb = ArrayAccess.readInt(data.getScan0(), (data.getStride() * y) + acc);
                    acc += 4;

                    if (argb != -1) {
                        b = (byte) (b | (byte) (1 << bitOffset));
                    }

                    bitOffset++;
                    // Flushes after every eighth bit and also after the last pixel, so a final
                    // partial byte is kept. bitOffset carries across row ends, so one byte can
                    // hold bits from two rows.
                    if (bitOffset > 7 || (x == width - 1 && y == height - 1)) {
                        imageBytes[imageOffset++] = b;
                        b = 0;
                        bitOffset = 0;
                    }
                }
            }
        } finally {
            bmpImage.unlockPixels(data);
        }
        return imageBytes;
    }

    /**
     * Follows getParent until it returns null and returns that topmost image, or null when value
     * is not an Image2.
     */
    private static Image2 findRoot(final Object value) {
        Image2 root = TypeUtils.safeCast(value, Image2.class);
        if (root != null) {
            while (root.getParent() != null) {
                if (root.getParent() != null) {
                    root = root.getParent();
                }
            }
        }
        return root;
    }
}
